package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.api.ReportPostProcessor;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;

import org.apache.log4j.Logger;

/**
 * Abstract class that can be extended to provide implementations of the ReportPostProcessor
 * interface.
 * 
 *
 */
public abstract class AbstractReportPostProcessorImpl implements ReportPostProcessor {

	private static Logger logger = LogHelper.getLogger(AbstractReportPostProcessorImpl.class);
	private ReportResult reportResult                                 = null;
	
	
	/*
	 * (non-Javadoc)
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportPostProcessor#getResult()
	 */
	public ReportResult getResult()
	throws ReportException
	{
		// Returns null until setup has succeeded once.
		return reportResult;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportPostProcessor#setup(com.jalnorex.prospect.enterpriseRP.api.ReportContext, com.jalnorex.prospect.enterpriseRP.api.ReportResult)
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
		// The result is stored before setContext is called, so an implementation's setContext can
		// already read it through getResult.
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
	 * @throws ReportException
	 */
	protected abstract void setContext ( ReportContext context )
	throws ReportException;
}
