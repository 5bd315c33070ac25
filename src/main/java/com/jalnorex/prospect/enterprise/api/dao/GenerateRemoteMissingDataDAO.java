/*
 * Runs the xwm_avail_data.missingData stored procedure for a date range, optionally narrowed to
 * one file type, through WmSqlCall with named @ placeholders. The result processor returns a
 * constant and execute returns nothing, so the call is made only for its effect in the database.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;

public class GenerateRemoteMissingDataDAO {
    private static final WmSqlCallResultProcessor _rp = new ResultProcessor();
    
    /**
     * Convenience overload that passes the shared no-op cancelable from WmNullCancelable.
     */
    public static void execute(Connection conn,
                               Timestamp startDate,
                               Timestamp endDate,
                               String fileType)
    {
        execute(conn, startDate, endDate, fileType, WmNullCancelable.singleton());
    }

    public static void execute(Connection conn,
                               Timestamp startDate,
                               Timestamp endDate,
                               String fileType,
                               WmCancelable cancelable)
    {
        // A null fileType selects the two-argument form, and file_type is bound only when the call
        // text contains that placeholder.
        final String sql;

        if(fileType == null) {
            sql = "{call xwm_avail_data.missingData(@start_date,@end_date)}";
        } else {
            sql = "{call xwm_avail_data.missingData(@start_date,@end_date,@file_type)}";
        }

        WmSqlCall sc = new WmSqlCall(sql, cancelable);

        // Each Timestamp is passed as a java.sql.Date built from the same millisecond value.
        sc.bind("start_date", new Date(startDate.getTime()));
        sc.bind("end_date", new Date(endDate.getTime()));

        if(fileType != null) {
            sc.bind("file_type", fileType);
        }

        sc.execute(conn, _rp);

    }

    private static final class ResultProcessor implements WmSqlCallResultProcessor
    {
        public Object processCallResults(CallableStatement call) throws SQLException
        {
            return new Integer( 1 );
        }
    }
}
