package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Returns a folder ID given a folder path using a function call into the
 * PE schema.
 */
public class GetFolderIdByPathDAO {
    /**
     * JDBC call escape syntax: the function's return value is the first parameter, the path the
     * second.
     */
    private static final String SQL =
        "{@folder_id = call pe_folder.FS_LookupFolderByPath(@folder_path)}";

    private static final WmSqlCallResultProcessor _rp = new ResultProcessor();

    /**
     * @param conn an already connected connection (to PE db)
     * @param folderPath the folder path to look for
     * @return the id, or null if the call returned no value
     */
    public static Integer execute(Connection conn, String folderPath) {

        return execute(conn, folderPath, WmNullCancelable.singleton());
    }

    /**
     * @param conn an already connected connection (to PE db)
     * @param folderPath the folder path to look for
     * @param cancelator cancellation hook for the call
     * @return the id, or null if the call returned no value
     */
    public static Integer execute(Connection conn,
                                              String folderPath,
                                              WmCancelable cancelator) {

        // Checked before the call so a null path fails with a clear message instead of an SQL
        // error.
        if (folderPath == null) {
            throw new IllegalArgumentException(
                "GetFolderByPathDAO: null folderPath");
        }

        WmSqlCall call = new WmSqlCall(SQL, cancelator);

        // The out parameter must be registered before execution or its value cannot be read.
        call.registerOutParameter("folder_id", Types.INTEGER);
        call.bind("folder_path", folderPath);

        return (Integer)call.execute(conn, _rp);
    }

    ///////////////////////////////////////////////////////////////////////
    //////////////////////////// implementation ///////////////////////////
    ///////////////////////////////////////////////////////////////////////

    private static final class ResultProcessor
                                               implements WmSqlCallResultProcessor {
        public Object processCallResults(CallableStatement callableStmt)
                                  throws SQLException {
            // Index 1 is the function result, folder_id, per the order in SQL.
            int folderId = callableStmt.getInt(1);

            // getInt gives 0 for SQL NULL, so wasNull tells "no folder" apart from a real id of 0.
            return callableStmt.wasNull() ?
                null :
                new Integer(folderId);
        }
    }
}
