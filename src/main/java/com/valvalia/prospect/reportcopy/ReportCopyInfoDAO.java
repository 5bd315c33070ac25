/*
 * Looks up the report results filed under a folder path and returns their task, report, name and
 * file details as ReportCopyInfo objects. readReports runs one prepared query on a connection the
 * caller supplies, builds one object per row, and closes its statement and result set before
 * returning.
 */
package com.valvalia.prospect.reportcopy;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ReportCopyInfoDAO {
    static Logger _logger = LogHelper.getLogger( ReportCopyInfoDAO.class );

    /**
     * Selects documents of the type named REPORT RESULT (compared in upper case) whose parent is
     * the document referring to the folder that the database function resolves from the single
     * bound path parameter. Columns are read back by position, so their order here must match
     * readReports.
     */
    private static final String SQL = "SELECT rr.task_id, rr.report_id, d.name, pf.file_id, pf.filename \n"
                                   +  "FROM pm_document d, \n"
                                   +  "     pe_report_result rr, \n"
                                   +  "     pm_file pf \n"
                                   +  "WHERE rr.report_result_id = d.document_fk \n"
                                   +  "AND pf.file_id = rr.file_id \n"
                                   +  "AND d.document_type_id = ( \n"
                                   +  "    SELECT document_type_id \n"
                                   +  "    FROM pm_document_type \n"
                                   +  "    WHERE UPPER( document_type_name ) = 'REPORT RESULT' ) \n"
                                   +  "AND d.PARENT_DOC_ID in ( \n"
                                   +  "    SELECT d.document_id \n"
                                   +  "    FROM  pm_document d, \n"
                                   +  "          pm_folder f \n"
                                   +  "    WHERE f.id = pe_folder.FS_LookupFolderByPath( ? ) \n"
                                   +  "      AND d.document_fk = f.id )";

    public static ReportCopyInfo [] readReports( Connection con, String folderPath ) throws SQLException {
        String methodName = "readReports: ";
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList metaList = new ArrayList();

        try {
            long start = System.currentTimeMillis();

            stmt = con.prepareStatement( SQL );
            stmt.setString(1, folderPath);
            rs = stmt.executeQuery();

            int idx;
            while( rs.next() ) {
                // Columns are read in SELECT order: task_id, report_id, name, file_id, then
                // filename into the file path.
                idx = 1;
                ReportCopyInfo meta = new ReportCopyInfo();
                meta.setTaskId( rs.getInt( idx++ ) );
                meta.setReportId( rs.getInt( idx++ ) );
                meta.setName( rs.getString( idx++ ) );
                meta.setFileId( rs.getInt( idx++ ) );
                meta.setFilepath( rs.getString( idx++ ) );

                metaList.add( meta );
            }

            long dbReadTime = System.currentTimeMillis() - start;
            _logger.debug( methodName + ", dbRead (ms): " + dbReadTime );
        } finally {
            // Only the statement and result set are closed here; the connection stays open and
            // belongs to the caller.
            WmSqlUtil.closeObjects( stmt, rs );
        }
        
        // When no rows match, this returns an empty array, not null.
        return ( ReportCopyInfo[] ) metaList.toArray( new ReportCopyInfo [ metaList.size() ] );
    }
}
