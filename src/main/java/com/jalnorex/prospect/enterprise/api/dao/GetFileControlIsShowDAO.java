/*
 * Reports whether the connected schema has an IS_SHOW column on WM_FILE_CONTROL. It counts
 * matching rows in user_tab_cols and returns true only when that count is 1. execute rejects a
 * null connection, tags the SQL through WmSqlUtil, logs it at debug level, and reads the count
 * through a fresh RemoteResultHandler.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Given an Oracle connection, determines if the IS_SHOW column exists on
 * the WM_FILE_CONTROL table or not.
 */
public class GetFileControlIsShowDAO {
    private static final Logger _logger =
        LogHelper.getLogger(GetFileControlIsShowDAO.class);

    /**
     * The names are in upper case because Oracle stores unquoted identifiers that way in its
     * dictionary views.
     */
    private static final String REMOTE_SQL =
        "SELECT COUNT(*) FROM user_tab_cols utc \n" +
        "  WHERE utc.table_name = 'WM_FILE_CONTROL' \n" +
        "  AND utc.column_name = 'IS_SHOW'";

    public static final boolean execute(Connection remoteConnection,
                                     WmCancelable cancelable) {

        if (remoteConnection == null) {
            throw new NullPointerException(
                "GetFileControlIsShowDAO: null remote connection");
        }

        String sql = WmSqlUtil.tagSql(REMOTE_SQL,
                               "Get IS_SHOW: " + WmSqlUtil.getDefaultTag());

         if (_logger.isDebugEnabled()) {
             _logger.debug("is show sql = \n" + sql);
         }

         // The handler always returns a Boolean, false when there are no rows, and toString and
         // booleanValue below depend on that.
         Boolean isShow = (Boolean)
             new WmSqlQuery(sql, cancelable).
                                   execute(remoteConnection,
                                           new RemoteResultHandler());

         if (_logger.isDebugEnabled()) {
             _logger.debug("returning = " + isShow.toString());
         }

         return isShow.booleanValue();
    }

    private static final class RemoteResultHandler
                                         implements WmSqlResultProcessor {
        public Object processResult(ResultSet rs)
                             throws SQLException {

            Boolean isShow = new Boolean(false);

            // COUNT(*) returns one row, and the loop keeps the last row's value. Any count other
            // than 1 gives false.
            while (rs.next()) {
                isShow = new Boolean(rs.getInt(1) == 1);
            }

            return isShow;
        }
    }
}
