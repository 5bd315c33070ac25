package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.handlers.ReportContextHandler;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;
import com.jalnorex.prospect.enterpriseRP.api.ReportSession;

import org.apache.log4j.Logger;

/**
 * Subclasses assign the dictionary and supply setContext; setup stores the result before calling
 * setContext, so setContext can read it through getResult.
 */
public abstract class AbstractReportSessionImpl implements ReportSession
{
	private static Logger logger                  = LogHelper.getLogger(AbstractReportSessionImpl.class);
	private ReportResult  reportResult            = null;
	
	/**
	 * Must be assigned before setupReportContext is called, since that method calls
	 * setReportDefinitionContext on it.
	 */
	protected WmProspectDictionary dictionary = null;
	
	/**
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportSession#getResult()
	 */
	public ReportResult getResult()
	throws ReportException
	{
		// Returns null until setup has succeeded once.
		return reportResult;
	}
	
	/**
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportSession#setup(com.jalnorex.prospect.enterpriseRP.api.ReportContext, com.jalnorex.prospect.enterpriseRP.api.ReportResult)
	 */
	public void setup ( 
				ReportContext context, 
				ReportResult  result 
		)
	throws ReportException 
	{
		
		// null parameters are not considered valid parameters.
		if (context == null)
		{
			// Both checks run before any field is assigned, so a rejected call leaves the
			// previously stored result in place.
			throw new ReportException(getClass() + "#setup: the specified context value cannot be null");
		}
		if (result == null)
		{
			throw new ReportException(getClass() + "#setup: the specified result value cannot be null");
		}
		
		// setup the intermediate result set.
		reportResult = result;
		
		// setup implementations required variables with in the context.
		setContext (context);			
	}
	
	/**
	 * this method is to be overrided for setting up the implementation specific context parameters
	 * @param context	the context that provides the required meta data and intermediate data.
	 */
	protected abstract void setContext ( ReportContext context );
	
	/**
	 * setups report context for this report session.
	 * 
	 * @param reportDef the specified report definition value
	 * @throws LocalizedException thrown by the function when it fails to setup the report
	 * session.
	 */
	protected void setupReportContext ( WmReportDefValue reportDef )
	throws LocalizedException
	{
		
		// The context is built from this dictionary and the definition, then set on the same
		// dictionary.
		ReportDefinitionContext reportContext = 
			ReportContextHandler.getReportDefinitionContext (
							dictionary, reportDef);
		
		// set the definition in the dictionary.
		dictionary.setReportDefinitionContext(reportContext);
	}
    
	/**
	 * Not all type of report sessions need to do this yet the enterprise
	 * will need to call setAddTimestamps().  Rather than cast the interface
	 * we put a no-op
	 */
    public void setAddTimestamps(boolean addTimestamps)
	{
    }
}
