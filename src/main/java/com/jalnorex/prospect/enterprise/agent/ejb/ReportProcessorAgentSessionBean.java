package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.framework.Activity;
import com.jalnorex.prospect.enterprise.agent.reportProcessor.ReportCancellationHelper;
import com.jalnorex.prospect.enterprise.agent.reportProcessor.ReportProcessorAgent;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;

public class ReportProcessorAgentSessionBean extends LocalAgentSessionBean
{
	private static final long serialVersionUID = 795150468722796998L;

	private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
	private static final ReportCancellationHelper _cancellationHelper = new ReportCancellationHelper();

	/**
	 * required by spec
	 */
	public void ejbCreate()
	{
		super.ejbCreate();
	}

	/**
	 * This allows the Report Processor to handle the situation where it is waiting for an MSDE report to complete
	 * and the user cancels the report from the Analysis Engine
	 */
	public void cancel(Activity activity)
	{
		// Cancels the framework activity first, then any pending or running report on the remote
		// side.
		super.cancel(activity);

		// cancels any pending or in progress MSDE report
		_cancellationHelper.cancel(activity);
	}

	/**
	 * Execute the process
	 */
	public void process(AgentEnv env)
	{
		// Used to track the data source from which we will be retrieving the data.
		// Required to determine if it is a local (on the Application server) or
		// remote (on the MSDE box) data source
		boolean isEnterpriseReport = false;

		try
		{
			// Decided before the report runs so the finally block knows how to report timings even
			// if processing fails.
			isEnterpriseReport = isE2EReport(env);

			new ReportProcessorAgent(env, getLocalConnection()).processReport();
		}
		catch (LocalizedException le)
		{
			// Report Processors do not retry. If the activity failed, simply mark it as failed and log the error reason

			throw new AgentNoRetryException(le.getKey(), le.getArguments());
		}
		finally
		{
			// send the collected metadata back to the agent framework

			env.endLocalQueryMeasurement();
			// Both measurements are ended unconditionally, even if isE2EReport failed before
			// starting one.
			env.endRemoteQueryMeasurement();

			if (isEnterpriseReport)
			{
				// For an enterprise report, local and remote time are summed into the local figure
				// and the remote figure is -1.
				env.setQueryTimes(env.getLocalQueryTime() + env.getRemoteQueryTime(), -1);
			}
			else
			{
				env.setQueryTimes();
			}
		}
	}

	/**
	 * This agent will use a different connection if the data resides on the Application server (Enterprise data source)
	 * vs. on a remote server (any other data source type). This method will determine which type of data source we are
	 * dealing with
	 * 
	 * @param env
	 * @return boolean
	 * @throws LocalizedException
	 */

	private boolean isE2EReport(AgentEnv env) throws LocalizedException 
	{
		env.startLocalQueryMeasurement();
		
		WmDataSourcePk pk = new WmDataSourcePk(env.getActivityDetails().getDataSourceName());
		WmDataSourcePk enterprisePk = _dsApi.getEnterpriseDataSourcePk(getLocalConnection());
		
		env.endLocalQueryMeasurement();
		// The report is an enterprise one only when its data source key equals the enterprise data
		// source key.
		return enterprisePk.equals(pk);
	}
}
