package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.Connection;

/**
 * Returns the minimum report period system value.
 *
 */
public class GetMinReportPeriodDAO extends GetSystemValueIntDAO {

    /**
     * Empty constructor
     */
    public GetMinReportPeriodDAO() {
        // 7 is passed as the default to the parent and is also the fallback used by the static
        // execute below.
        super( "MinReportPeriod", 7 );
    }

    /**
     * Query the database to obtain the MinReportPeriod system value.
     *
     * @param con The db connection to use
     * @return The minimum report period, or 7 if it is unknown
     */
    public static int execute( Connection con )
    {
        return execute( con, WmNullCancelable.singleton() );
    }

    private static int execute( Connection con, WmCancelable cancelable )
    {
        // get things prepared and execute
        int retValue = GetSystemValueIntDAO.execute( con, cancelable, "MinReportPeriod" );

        // -1 means the value is unknown
        if (retValue == -1)
            // fall back to the default
            return 7;

        // all is well
        return retValue;
    }// execute()

}
