/*
 * Forwards each splash instance report call to one SplashInstanceReportBeanImpl, which is created
 * in ejbCreate and dropped in ejbRemove. Business methods swap the logging context to
 * SPLASHREPORT, log the call name, delegate, then put back the previous context in a finally
 * block, so the reset happens even when the delegate throws. Lifecycle callbacks log before and
 * after delegating. Every other method dereferences the delegate, so ejbCreate must run first.
 */
package com.jalnorex.prospect.enterpriseRP.ejb;

import com.jalnorex.common.ejb.AbstractSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterpriseRP.api.SplashInstanceReportApiBase;
import com.jalnorex.prospect.enterpriseRP.bean.SplashInstanceReportBeanImpl;

import java.util.Date;

/**
 * Session bean that delegates splash instance report calls to a
 * SplashInstanceReportBeanImpl, running each call under the
 * SPLASHREPORT log context.
 *	
 */
public class SplashInstanceReportSessionBean extends AbstractSessionBean implements SplashInstanceReportApiBase
{
	private static final long 		serialVersionUID = -2449505991898208238L;
	public static final String 		CONTEXT = "SPLASHREPORT"; 
	/**
	 * Package-private delegate that holds all report state; it is null before ejbCreate and after
	 * ejbRemove.
	 */
	SplashInstanceReportBeanImpl	_impl;

    public SplashInstanceReportSessionBean() 
    { 
    	super();
    }

    //----------------------------------------------------------------------------------------------
    // Session Bean interface
    //----------------------------------------------------------------------------------------------
    public void ejbCreate() 
	{ 
		_logger.warn("ejbCreate");
    	_impl = new SplashInstanceReportBeanImpl();
    }

    @Override
    public void ejbRemove() 
	{ 
		_logger.warn("ejbRemove");
		
		_impl.ejbRemove();
		// Clearing the reference means any later call on this instance dereferences null.
		_impl = null;
		
		_logger.warn("ejbRemove - done");
	}

    @Override
    public void ejbActivate() 
    { 
		_logger.warn("ejbActivate");
    	// Only LocalizedException is caught: it is logged as a warning and activation goes on, but
    	// the "done" line is skipped.
    	try
    	{
			_impl.ejbActivate();
			_logger.warn("ejbActivate - done");
    	}
    	catch( LocalizedException ex )
    	{
			_logger.warn("ejbActivate", ex);
    	}
    }
    
    @Override
    public void ejbPassivate() 
    { 
		_logger.warn("ejbPassivate");
    	_impl.ejbPassivate();
		_logger.warn("ejbPassivate - done");
    }
    
    public void initialize( WmDataSourcePk pk, WmApiEntity focalEntity )
        throws LocalizedException
    {
		// The value returned here is handed back to setContext in the finally block, which
		// restores the caller's context after the call.
		String context = LogHelper.setContext(CONTEXT);
    	try {
    		_logger.warn("initialize");
    		_impl.initialize( pk, focalEntity );
    	} finally {
    		LogHelper.setContext(context);
    	}	
    }

    public void setDtScope( WmDateTimeScope dtScope )
        throws LocalizedException
    {
		String context = LogHelper.setContext(CONTEXT);
		try {
    		_logger.warn("setDtScope");
    		_impl.setDtScope(dtScope);
		} finally {
			LogHelper.setContext(context);
		}	
    }

    /**
     * Same logging pattern as the other overload; how the start date and the hour, day and week
     * counts become a scope is left to the delegate.
     */
    public void setDtScope(Date startDt,int hours, int days, int weeks)
        throws LocalizedException
    {
		String context = LogHelper.setContext(CONTEXT);
		try {
			_logger.warn("setDtScope");
			_impl.setDtScope( startDt, hours, days, weeks );
		} finally {
			LogHelper.setContext(context);
		}	
    }

    public void setInstanceId(int instanceId)
        throws LocalizedException
    {
		String context = LogHelper.setContext(CONTEXT);
		try {
			_logger.warn("setInstanceId");
			_impl.setInstanceId(instanceId);
		} finally {
			LogHelper.setContext(context);
		}	        	
    }

    public Dataset run(WmApiField field)
        throws LocalizedException
    {
    	// z is only read after the try completes normally; if the delegate throws, the exception
    	// propagates once the context is restored.
    	Dataset z; 
		
    	String context = LogHelper.setContext(CONTEXT);
		try {
			_logger.warn("run");
			z = _impl.run(field);
		} finally {
			LogHelper.setContext(context);
		}
		
		return( z );
    }

    public Dataset run(WmApiField[] fields)
        throws LocalizedException
    {
    	Dataset z; 
		
		String context = LogHelper.setContext(CONTEXT);
		try {
			_logger.warn("run");
			z = _impl.run(fields); 
		} finally {
			LogHelper.setContext(context);
		}
		
		return( z );
    }

    /**
     * Unlike the other calls, cancel writes no log line and declares no checked exception.
     */
    public void cancel()
    {
		String context = LogHelper.setContext(CONTEXT);
		try {
			_impl.cancel();
		} finally {
			LogHelper.setContext(context);
		}	        	
    }
}
