/*
 * Validates report inputs, runs a SplashReport against the caller's HTTP session, and turns its
 * checked failures into OEMException. It records whether a report session was already kept for
 * that HTTP session before running. Afterwards it closes the session only if this call created it,
 * so one-off calls leave none behind while existing sessions keep their state.
 */
package com.jalnorex.prospect.web;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.enterprise.api.interfaces.oem.OEMException;
import com.jalnorex.prospect.web.splashreport.SplashReport;
import com.jalnorex.prospect.web.splashreport.SplashReportParameters;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportHelper 
{
    private static Log LOG = LogFactory.getLog(ReportHelper.class);

    public ReportHelper()
    {
    }

    /** Generate a report for the given entity and field.
     *  @param reportParameters
     *  @param hours number of hours to use in report.
     *  @param entityName entity name for report
     *  @param fieldName field name for report
     */
    public static Dataset runReport(SplashReportParameters reportParameters, int hours, int days, int weeks, String entityName, String fieldName, HttpServletRequest request)    
      throws OEMException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("reportParameters=<" + reportParameters + ">");
            LOG.debug("hours=<" + hours + ">");
            LOG.debug("days=<" + days + ">");
            LOG.debug("weeks=<" + weeks + ">");
            LOG.debug("entityName=<" + entityName + ">");
            LOG.debug("fieldName=<" + fieldName + ">");
            LOG.debug("request=<" + request + ">");
        }
        
        // Only the object arguments are checked here; a range where hours, days and weeks are all
        // zero or less is rejected later by SplashReport.runReport.
        if ((reportParameters == null) || (entityName == null) || (fieldName == null) || (request == null))
        {
            throw new OEMException("Required report parameter is null");
        }
        
        SplashReport report = new SplashReport();
        // This must be read before running, because SplashReport.getSession adds the map entry, so
        // a later check would always find one.
        boolean doesSessionExist = report.doesSessionExist(request);
        try
        {
            return report.runReport(reportParameters, hours, days, weeks, entityName, fieldName, request.getSession());
        }
        catch (RemoteException e)
        {
            throw new OEMException(e.getMessage());
        }
        catch (LocalizedException e)
        {
            throw new OEMException(e.getMessage());
        }
        finally 
        {
            // The finally block runs after success and after any exception, including unchecked
            // ones such as EJBException. SplashReport.close also purges other expired report
            // sessions.
            if (!doesSessionExist)
            {
                SplashReport.close(request.getSession());
            }    
        }
    }
}
