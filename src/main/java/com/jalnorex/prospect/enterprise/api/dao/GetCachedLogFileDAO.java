/*
 * Calls pe_result_manager.get_remote_log_file with a file id and returns the file name it hands
 * back through file_name, which is registered as a VARCHAR output parameter.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class GetCachedLogFileDAO {

    private static final String SQL = "{ @file_name = call pe_result_manager.get_remote_log_file(@file_id) }" ;
    private static WmSqlCallResultProcessor _rh = new ResultHandler();

    public static final String execute(Connection conn, String fileId) {
        final WmSqlCall call = new WmSqlCall(SQL);

        // input params
        call.bind("file_id", fileId);

        // output params
        call.registerOutParameter("file_name", Types.VARCHAR);

        return (String) call.execute(conn, _rh);
    }

    private static class ResultHandler implements WmSqlCallResultProcessor
    {
        public Object processCallResults(CallableStatement call) throws SQLException {
            return call.getString(1);
        }
    }
}
