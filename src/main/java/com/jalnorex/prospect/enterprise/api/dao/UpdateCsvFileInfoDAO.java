/*
 * Calls create_remote_csv_file to link a CSV file name to a file id, binding both as named
 * parameters on the given connection.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

/*
    Stores the CSV file name for a report file.
 */
public class UpdateCsvFileInfoDAO {

    private static final String SQL = 
    "{ call pe_result_manager.create_remote_csv_file(@file_id, @csv_file_name) }";
    
    public static final void execute(Connection con, String fileId, String csvFileName) {
        WmSqlCall call = new WmSqlCall(SQL);
        call.bind("file_id", fileId);
        call.bind("csv_file_name", csvFileName);
        // No result processor is given and the result is discarded, so nothing comes back to the
        // caller.
        call.execute(con, null);
    }
}
