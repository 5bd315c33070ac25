/*
 * Answers data availability queries without a server by generating segments on the fly.
 * dataAvailability walks a Calendar from the request's start date toward its end date in steps
 * chosen by step, producing one fully available segment per step for the request's entity and file
 * type. The row label is a static field set by initDataModelFromRequest, so every instance shares
 * it. The EJB lifecycle methods return null, an empty array or nothing.
 */
package com.jalnorex.prospect.web.tools.fakedataaccessapi;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityApi;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.servlet.http.HttpServletRequest;

/**
 * The in-memory data availability session the Tools tab uses when the system property
 * DATA_AVAILABILITY_TESTING_MODE is set: one row, named after the requesting user, whose
 * segments cover the requested dates at the requested reporting interval, all with full data.
 */
public class DataAvailabilitySessionImpl implements DataAvailabilitySession {

    /**
     * Shared by all instances and requests; the last non-null remote user passed to
     * initDataModelFromRequest names the row for every later call.
     */
    private static String _rowDescription = "test data";

    public static void initDataModelFromRequest(HttpServletRequest request) {
        // A request without an authenticated user leaves the previous label in place.
        if (request.getRemoteUser() != null) {
            _rowDescription = request.getRemoteUser();
        }
    }

    public DataAvailabilityRequest createDataAvailabilityRequest() {
        return new DataAvailabilityRequest();
    }

    public DataAvailabilityRow[] dataAvailability(DataAvailabilityRequest request) {
        List segments = new ArrayList();
        Calendar cal = Calendar.getInstance();
        cal.setTime(request.getStartDate());
        // A segment is made whenever its begin is before the end date, so the last segment may run
        // past it: 00:00 to 00:45 in half hours gives 00:00-00:30 and 00:30-01:00. A start at or
        // after the end gives a row with no segments.
        while (cal.getTime().before(request.getEndDate())) {
            Date begin = cal.getTime();
            // The step must come after begin is captured and before the segment is built, because
            // cal then holds that segment's end.
            step(cal, request.getReportingInterval());
            segments.add(new DataAvailabilityRowSegment(begin, cal.getTime(), request.getEntity(),
                    request.getFileType(), null, DataAvailabilityApi.FULL_DATA));
        }
        return new DataAvailabilityRow[] { new DataAvailabilityRow(_rowDescription,
                (DataAvailabilityRowSegment[]) segments.toArray(new DataAvailabilityRowSegment[segments.size()])) };
    }

    /**
     * Any interval other than the six listed advances ten minutes. Calendar.add clamps month
     * steps, so 31 January plus one month lands on the last day of February.
     */
    private static void step(Calendar cal, int interval) {
        switch (interval) {
        case DataAvailabilityApi.MONTH_REPORTING_INTERVAL: cal.add(Calendar.MONTH, 1); break;
        case DataAvailabilityApi.WEEK_REPORTING_INTERVAL: cal.add(Calendar.DATE, 7); break;
        case DataAvailabilityApi.DAY_REPORTING_INTERVAL: cal.add(Calendar.DATE, 1); break;
        case DataAvailabilityApi.HOUR_REPORTING_INTERVAL: cal.add(Calendar.HOUR_OF_DAY, 1); break;
        case DataAvailabilityApi.HALF_HOUR_REPORTING_INTERVAL: cal.add(Calendar.MINUTE, 30); break;
        case DataAvailabilityApi.QUARTER_HOUR_REPORTING_INTERVAL: cal.add(Calendar.MINUTE, 15); break;
        default: cal.add(Calendar.MINUTE, 10); break;
        }
    }

    public WmFileType[] getRemoteFileTypes(WmDataSourcePk dataSource) {
        return new WmFileType[0];
    }

    public EJBHome getEJBHome() {
        return null;
    }

    public Object getPrimaryKey() {
        return null;
    }

    public void remove() {
    }

    public Handle getHandle() {
        return null;
    }

    public boolean isIdentical(javax.ejb.EJBObject other) {
        // Identity is reference equality, since this object has no primary key or handle.
        return other == this;
    }
}
