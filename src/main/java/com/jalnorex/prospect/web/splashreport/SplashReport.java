package com.jalnorex.prospect.web.splashreport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.math.LinearRegression;
import com.jalnorex.common.math.LinearRegressionIterator;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.common.util.iterator.DateHourIteratorFilterAdapter;
import com.jalnorex.common.util.iterator.DateRangeIteratorAdapter;
import com.jalnorex.prospect.common.dataseries.ColumnHeader;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.enterprise.api.WmApiField;

import flashgateway.Gateway;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs splash reports, keeping one report session per HTTP session id.
 * Callable from Flex as well as through doesSessionExist() and close(...).
 */
public class SplashReport
{
    private static Log _log = LogFactory.getLog(SplashReport.class);

    /**
     * Report sessions keyed by HTTP session id.
     */
    protected static Map _map = new Hashtable();
    
    public SplashReport()
    {
    }

    /** Get a session for use by this report. */
    protected SplashReportSession getSession(HttpSession httpSession, SplashReportParameters reportParameters)
    {
        if (null == httpSession)
        {
            throw new IllegalArgumentException();
        }
        
        String id = httpSession.getId();
        _log.debug("getSession for id: " + id);
        SplashReportSession session = (SplashReportSession)_map.get(id);

        // The parameters are used only when a new report session is created; an existing one keeps
        // its own until setReportParameters is called.
        if(session == null)
        {
            session = new SplashReportSession(reportParameters);
            _map.put(id, session);
        }
        return session;
    }

    /** Method called to cleanup a flex call */
    public void closeFlex()
    {
        // Uses the HTTP request of the current Flex gateway call, so this works only inside such a
        // call.
        SplashReport.close(Gateway.getHttpRequest().getSession());        
    }
    
    /**
     * Closes the report session of the given HTTP session and purges any other expired report sessions.
     *
     * @param httpSession The session to remove - basically tells the backing SplashReport to de-reference the session.
     */
    public static synchronized void close(HttpSession httpSession)
    {
        if (null == httpSession)
        {
            throw new IllegalArgumentException();
        }        
        String id = httpSession.getId();
        _log.debug("close for id: " + id);
        SplashReportSession session = (SplashReportSession)_map.remove(id);
        if(session != null)
        {
            session.closeSession();
        }
        
        // Lets go try to clean out other things too since we could also hit this as a way to make sure
        // sessions are being cleaned up.
        Calendar nowDate = Calendar.getInstance();  // All sessions which expired before this time get purged

        // Removal goes through the iterator, since removing from the map while iterating would
        // break the iteration.
        synchronized (_map)
        {
            Iterator it = _map.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                SplashReportSession reportSession = (SplashReportSession)entry.getValue();

                // The expiration date is reset every time the report parameters are set
                if (nowDate.after(reportSession.getExpirationDate()))
                {
                    reportSession.closeSession();
                    it.remove();
                }
            }
        }
    }

    /** Check to see if the session exists in the map. */
    public synchronized boolean doesSessionExist(HttpServletRequest httpRequest)
    {
        if (null == httpRequest)
        {
            throw new IllegalArgumentException();
        }        
        // getSession() creates an HTTP session if none exists, so this never returns true for a
        // request without one only because its session was missing.
        String id = httpRequest.getSession().getId();
        return (_map.get(id) != null);
    }

    public Dataset runReportFlex(SplashReportParameters reportParameters, int hours, int days, int weeks, String entityName, String fieldName)
      throws LocalizedException, RemoteException
    {
        return runReport(reportParameters, hours, days, weeks, entityName, fieldName, Gateway.getHttpRequest().getSession());
    }
    
    /** Generate a report for the given entity and field.
     *  @param reportParameters
     *  @param hours number of hours to use in report.
     *  @param entityName entity name for report
     *  @param fieldName field name for report
     */
    public synchronized Dataset runReport(SplashReportParameters reportParameters, int hours, int days, int weeks, String entityName, String fieldName, HttpSession httpSession)
      throws LocalizedException, RemoteException
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("reportParameters=<" + reportParameters + ">");
            _log.debug("hours=<" + hours + ">");
            _log.debug("days=<" + days + ">");
            _log.debug("weeks=<" + weeks + ">");
            _log.debug("entityName=<" + entityName + ">");
            _log.debug("fieldName=<" + fieldName + ">");
        }

        // At least one of hours, days or weeks must be positive.
        if(hours <= 0 && days <= 0 && weeks <= 0)
        {
            _log.warn("Invalid date range.");
            throw new LocalizedException("splash.report.invalid_date_range");
        }
        if(entityName == null || fieldName == null)
        {
            _log.warn("Invalid field selection.");
            throw new LocalizedException("splash.report.invalid_field");
        }

        _log.info("runReport(" + entityName + "." + fieldName + ")");
        
        SplashReportSession reportSession = getSession(httpSession, reportParameters);
        // Resets the fifteen-minute expiry and forces the bean setup to run again on this report.
        reportSession.setReportParameters(reportParameters);
        // A null last occurrence falls back to now.
        Date startDate = reportParameters.getLastOccurrence();
        
        Dataset data = reportSession.runReport(startDate, hours, days, weeks, new WmApiField(entityName, fieldName));

        computeRegressions(startDate, data, hours, days, weeks);
        
        _log.info(	"runReport() " + data.getDatasetType() + " " + data.getRowCount());
        return data;
    }

    private void computeRegressions(Date incidentDate,
                                      Dataset data,
                                      int hours, int days, int weeks)
    {
        // Go ahead and precompute the regressions that will be needed on the server so that
        // its not done everytime the scope bar is loaded or for every tile.
        //
        // Regressions are stored as columns in the data set.  The column name must be unique
        // so compound names are created that reflect the source column.  The fields in the
        // ColumnHeader tell which column that regression should be drawn on.
        //
        // A descriptor of the linear regression is stored in the ColumnHeader.extra field.

        _log.info("computeRegressions()");

        // Without any timestamps no regression is computed and the dataset is returned unchanged.
        if (data.getSeriesIterator("tstamp") != null && data.getSeriesIterator("tstamp").hasNext())
        {
            Calendar earliestDate = Calendar.getInstance();
            // Example: at 14:35 this gives 13:25, truncated below to 13:00, the latest end any
            // window may use.
            earliestDate.add(Calendar.MINUTE, -70); // Most recent timestamps don't get displayed so lets make sure not to use them.

            Calendar truncEarliestDate = WmTimeUtil.trunc(earliestDate, Calendar.HOUR_OF_DAY);            

            Calendar incidentCal = Calendar.getInstance();
            if (incidentDate != null)
            {
                incidentCal.setTime(incidentDate);
            }

            int incidentHour = incidentCal.get(Calendar.HOUR_OF_DAY); // 0 to 23 where 0 = midnight

            //************************************************
            // 8 hour range
            //************************************************

            Calendar end8Hours = (Calendar)incidentCal.clone();
            // Example: an incident at 09:20 becomes 10:00, so the 8-hour window is 02:00 to 10:00
            // and includes the incident hour.
            end8Hours.add(Calendar.HOUR_OF_DAY, 1); // Lets make it easier to deal with next hour of a day instead of current hour of a day.
            end8Hours = WmTimeUtil.trunc(end8Hours, Calendar.HOUR_OF_DAY); // trunc to the hour

            if (end8Hours.after(truncEarliestDate))
            {
                end8Hours = truncEarliestDate; // Or go back to the current date
            }

            // Lets go back 8 hours
            Calendar start8Hours = (Calendar)end8Hours.clone();
            start8Hours.add(Calendar.HOUR_OF_DAY, -8);

            //************************************************
            // 24 hour range
            //************************************************

            Calendar end24Hrs = (Calendar)incidentCal.clone(); // Start 24 hours after incident
            end24Hrs.add(Calendar.HOUR_OF_DAY, 24);
            // Example: an incident at 09:20 on a day ends at midnight starting the day after next,
            // covering the whole following day.
            end24Hrs = WmTimeUtil.trunc(end24Hrs, Calendar.DATE); // trunc to the day

            // A window that would reach into the recent, undisplayed period is moved back to end
            // at the cutoff instead.
            if (end24Hrs.after(truncEarliestDate))
            {
                end24Hrs = truncEarliestDate; // Or go back to the current date
            }

            // Lets go back 24 hours
            Calendar start24Hrs = (Calendar)end24Hrs.clone();
            start24Hrs.add(Calendar.HOUR_OF_DAY, -24);

            // Regression columns are added while iterating; this relies on getColumns returning a
            // list that tolerates that.
            for(ColumnHeader chHeader : (List<ColumnHeader>)data.getColumns())
            {
                String columnName = chHeader.getName();
                if ("tstamp".equals(columnName))
                {
                    continue;
                }

                // If the user selected more than one hour, then we want to create a regression which represents
                // that hour of the day
                if (hours > 1 || days > 1 || weeks > 1)
                {
                    LinearRegression rgTimeRange = new LinearRegression();
                    rgTimeRange.setFirstScaling(true);
                    rgTimeRange.addPoints(
                        new DateRangeIteratorAdapter(
                            new DateHourIteratorFilterAdapter(data.getSeriesIterator("tstamp"), incidentHour),
                            null, 
                            truncEarliestDate.getTime()), 
                        data.getSeriesIterator(columnName) 
                    );

                    rgTimeRange.computeRegression();

                    // At least two points are needed for a line; otherwise no column is added.
                    if (rgTimeRange.getCount() > 1)
                    {
                        LinearRegressionIterator regressionIterator = new LinearRegressionIterator(
                            rgTimeRange,
                            new DateRangeIteratorAdapter(
                                new DateHourIteratorFilterAdapter(data.getSeriesIterator("tstamp"), incidentHour),
                                null, 
                                truncEarliestDate.getTime())
                        );

                        // The R0$, R1$ and R2$ prefixes keep regression column names unique per
                        // source column.
                        String regName = "R0$" + columnName;
                        //Create the column on the dataset
                        ColumnHeader newColHeader = data.addColumn(regName, regressionIterator);
                        SplashRegressionDescriptor descriptor = new SplashRegressionDescriptor(regName, columnName, rgTimeRange);
                        descriptor.setDescription("Incident Hour " + incidentHour + " Trend");                          
                        newColHeader.setExtra(descriptor);
                        newColHeader.setSourceColumn(chHeader.getSourceColumn());
                    }
                }

                // If less than 2 hours was selected, then skip the 8 and 24 hour regressions
                if (hours < 2)
                {
                    continue;
                }

                LinearRegression rg8Hours = new LinearRegression();
                rg8Hours.setFirstScaling(true);
                rg8Hours.addPoints(
                    new DateRangeIteratorAdapter(data.getSeriesIterator("tstamp"),
                                                            start8Hours.getTime(),
                                                            end8Hours.getTime()),
                    data.getSeriesIterator(columnName) 
                );

                rg8Hours.computeRegression();            

                if (rg8Hours.getCount() > 1)
                {
                    LinearRegressionIterator regressionIterator = 
                        new LinearRegressionIterator(
                            rg8Hours,
                            new DateRangeIteratorAdapter(data.getSeriesIterator("tstamp"),
                                    start8Hours.getTime(),
                                    end8Hours.getTime())
                        );

                    String regName = "R1$" + columnName;
                    //Create the column on the dataset
                    ColumnHeader newColHeader = data.addColumn(regName, regressionIterator);
                    SplashRegressionDescriptor descriptor = new SplashRegressionDescriptor(regName, columnName, rg8Hours);
                    descriptor.setDescription("Incident 8-Hour Trend");
                    newColHeader.setExtra(descriptor);
                    newColHeader.setSourceColumn(chHeader.getSourceColumn());
                }

                LinearRegression rg24Hrs = new LinearRegression();
                rg24Hrs.setFirstScaling(true);
                rg24Hrs.addPoints(
                    new DateRangeIteratorAdapter(data.getSeriesIterator("tstamp"),
                                                            start24Hrs.getTime(),
                                                            end24Hrs.getTime()),
                    data.getSeriesIterator(columnName) 
                );

                rg24Hrs.computeRegression();            

                if (rg24Hrs.getCount() > 1)
                {
                    LinearRegressionIterator regressionIterator = 
                        new LinearRegressionIterator(
                            rg24Hrs,
                            new DateRangeIteratorAdapter(data.getSeriesIterator("tstamp"),
                                    start24Hrs.getTime(),
                                    end24Hrs.getTime())
                        );

                    String regName = "R2$" + columnName;
                    //Create the column on the dataset
                    ColumnHeader newColHeader = data.addColumn(regName, regressionIterator);
                    SplashRegressionDescriptor descriptor = new SplashRegressionDescriptor(regName, columnName, rg24Hrs);
                    descriptor.setDescription("24-hour Trend");
                    newColHeader.setExtra(descriptor);
                    newColHeader.setSourceColumn(chHeader.getSourceColumn());
                }
            }

            _log.info("computeRegressions() done");
        }
        else
        {
            _log.info("computeRegressions() no data");
        }           
    }
}
