/*
 * Calls create_remote_xls_file to link an XLS file name to a file id, binding both as named
 * parameters on the given connection.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

/*
    Stores the XLS file name for a report file.
 */
public class UpdateXlsFileInfoDAO {

    private static final String SQL = 
    "{ call pe_result_manager.create_remote_xls_file(@file_id, @xls_file_name) }";
    
    public static final void execute(Connection con, String fileId, String xlsFileName) {
        WmSqlCall call = new WmSqlCall(SQL);
        call.bind("file_id", fileId);
        call.bind("xls_file_name", xlsFileName);
        // No result processor is given and the result is discarded, so nothing comes back to the
        // caller.
        call.execute(con, null);
    }
}
