package com.jalnorex.prospect.web.tools;

import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.tools.fakedataaccessapi.DataAvailabilitySessionImpl;

import javax.servlet.http.HttpServletRequest;

public class DataAvailabilityDAO {

//----------------------------------------------------------------------------
// C o n s t a n t s
//----------------------------------------------------------------------------
    public static final String DATA_AVAILABILITY_TESTING_MODE = "DATA_AVAILABILITY_TESTING_MODE";

    /**
     * Read once at class load; changing the system property later does not switch between fake and
     * real sessions.
     */
    private static final String USE_FAKE_DATA;
    static {
        USE_FAKE_DATA = System.getProperty(DATA_AVAILABILITY_TESTING_MODE);
    }

//----------------------------------------------------------------------------
// P u b l i c   S t a t i c  M e t h o d s
//----------------------------------------------------------------------------
    public final static DataAvailabilitySession createDataAvailabilitySession () {
        // Any value of the property, even an empty one, selects the fake in-memory session; only
        // an absent property uses the real remote session.
        return (USE_FAKE_DATA !=null) ? new DataAvailabilitySessionImpl()
                :SessionHelper.createDataAvailabilitySession();
    }
    public static void setHttpRequest(HttpServletRequest request) {
        // The request feeds the fake data model only in testing mode; otherwise the call does
        // nothing.
        if (USE_FAKE_DATA != null) {
            DataAvailabilitySessionImpl.initDataModelFromRequest(request);
        }
    }
}
