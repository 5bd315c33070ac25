package com.jalnorex.prospect.web.splashreport;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterpriseRP.api.SplashInstanceReportSession;
import com.jalnorex.prospect.enterpriseRP.api.SplashInstanceReportSessionHome;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps a SplashInstanceReportSession bean and tracks its setup and date scope,
 * so they are only sent again to the bean when they change.
 */
public class SplashReportSession
{
    private Log _log = LogFactory.getLog(SplashReportSession.class);
    
    /**
     * This is the JNDI name of the SplashInstanceReportSessionHome.
     */	
    private static final String SPLASH_INSTANCE_REPORT_JNDI_NAME = "SplashInstanceReportSessionHome";

    SplashReportParameters _reportParameters;

    boolean _performSetup = true;
    boolean _resetDate = true;
    Date _date;
    int _hours;
    int _days;
    int _weeks;
    Calendar _expirationDate = null;  // if this object is not accessed before this time is reached, then it should be cleaned up
    String _entityName;
    String _fieldName;    
    SplashInstanceReportSession _session;

    /** Constructor */
    public SplashReportSession(SplashReportParameters reportParameters)
    {
        setReportParameters(reportParameters);
    }

    public void setReportParameters(SplashReportParameters reportParameters)
    {
        _reportParameters = reportParameters;
        
        _expirationDate = Calendar.getInstance();
        
        // Each parameter update pushes expiry 15 minutes ahead; close() purges sessions past it.
        _expirationDate.add(Calendar.MINUTE, 15); // The session expires 15 minutes after the last parameter update
        _performSetup = true;
    }
    
    public Calendar getExpirationDate()
    {
      return _expirationDate;
    }

    /**
     * Any failure removing the bean is ignored; the reference is cleared regardless and the flags
     * force a full setup next time.
     */
    public void closeSession()
    {
        try
        {
            _resetDate = true;
            _performSetup = true;
            _session.remove();
        }
        catch (Exception ex) { }
        _session = null;
    }

    private void createSession() throws RemoteException
    {
        if(_session != null)
        {
            return;
        }
		
        _log.info("createSession(): " + _reportParameters.getEntityName());
        _session = createSplashInstanceReportSession();

        // A new bean has no setup or date scope yet, so both are sent on the next report.
        _resetDate = true;
        _performSetup = true;
    }

    private void setupReportSession() throws LocalizedException, RemoteException
    {
        if(_performSetup == false)
        {
            return;
        }
        _log.debug("setupReportSession(): " + _reportParameters.getEntityName());
        WmApiEntity entity = new WmApiEntity(_reportParameters.getEntityName());
        _session.initialize(null, entity);
        _session.setInstanceId(_reportParameters.getInstanceId());
        _performSetup = false;

        // After a new setup the date scope must be sent again as well.
        _resetDate = true;
    }

    private void changeDtScope(Date date, int hours, int days, int weeks) throws LocalizedException, RemoteException
    {
        // Skips the remote call only when nothing changed since the last successful send; _date is
        // read only when _resetDate is false, after a send has set it.
        if( (_resetDate == false ) &&
            (_days == days) &&
            (_hours == hours) &&
            (_weeks == weeks) &&
            _date.equals(date))
        {
            return;
        }

        _log.info("changeDtScope(): " + date);

        _resetDate = true;
        _date = date;
        _days = days;
        _hours = hours;
        _weeks = weeks;
        _session.setDtScope(_date, _hours, _days, _weeks);
        _resetDate = false;
    }

    private Dataset doReport(WmApiField field) throws LocalizedException, RemoteException
    {
        _log.info("doReport()");
        return _session.run(field);
    }

    public Dataset runReport(Date date, int hours, int days, int weeks, WmApiField field) throws LocalizedException, RemoteException
    {
        try
        {
            _log.info("runReport()");
			
            try 
            { 
                // If anything is hosed up with setting up the session, then prevent any other
                // reports from being run because the state of the pooled InstanceReportSession
                // is suspect.
                createSession();
                setupReportSession(); 
            }
            catch (LocalizedException le)
            {
                // Setup failed, so the next report starts again from setup and date scope.
                _performSetup = true;
                _resetDate = true;
                throw le;
            }
            
            try 
            { 
                changeDtScope(date, hours, days, weeks); 
                return doReport(field);
            }
            catch (LocalizedException le) 
            {
                // Force the date scope to be sent again on the next report
                _resetDate = true;
                throw le; 
            }
        }
        catch (EJBException ejbEx)
        {
            // This is the bad case where the session has died, so clean it up
            closeSession();
            
            throw ejbEx;
        }
    }

    protected SplashInstanceReportSession createSplashInstanceReportSession()
    {
        SplashInstanceReportSessionHome home = null;

        Class homeClass = SplashInstanceReportSessionHome.class;
		home = (SplashInstanceReportSessionHome)doLookup(SPLASH_INSTANCE_REPORT_JNDI_NAME, homeClass);

        // Use the home to create and return the Session.
    
        SplashInstanceReportSession session = null;
        try
        {
            session = home.create();
        }
        catch (RemoteException ex)
        {
            String msg = "Failed to communicate with SplashInstanceReportSessionHome";
            // Lookup and create failures become unchecked exceptions with the cause kept.
            throw new RuntimeException(msg, ex);
        }
        catch (CreateException ex)
        {
            String msg = "Failed to create session for SplashInstanceReportSessionHome";
            throw new RuntimeException(msg, ex);
        }
		 
		return session;
    }

	protected static EJBHome doLookup(String jndiName, Class clazz)
	{
		EJBHome home = null;
		try
		{
			home = EJBHomeFactory.getInstance().lookup(jndiName, clazz);
		}
		catch (NamingException ex)
		{
			String msg = "Failed to look up " + jndiName;
			throw new RuntimeException(msg, ex);
		}
		return home;
	}
}
