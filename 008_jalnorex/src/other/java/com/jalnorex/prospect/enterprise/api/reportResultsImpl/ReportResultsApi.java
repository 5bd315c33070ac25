/*
 * Reads, imports and deletes report result records over one caller-supplied JDBC connection. Reads
 * query the pe_report_results_vw view, turn each row into a WmReportResults keyed by its result
 * key, and hand that map to DocumentApi to load permissions before it is returned as an array.
 * Writes go through stored procedures in pe_result_manager, either one call per result or as JDBC
 * batches. Statements and result sets are closed in each method's finally block, but the
 * connection is never closed here; the caller owns it, along with any commit handling.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ReportResultsApi {
    private final Logger _logger = LogHelper.getLogger(getClass());

    private java.sql.Connection conn = null;

    /**
     * The connection is kept for the object's lifetime and shared by every method.
     */
    public ReportResultsApi(Connection conn) {
        this.conn = conn;
    }

    public WmReportResults[] getAllReportResults() throws LocalizedException {
        // Keyed by result key, so the returned array follows HashMap iteration order, not the
        // query's row order.
        HashMap map = new HashMap();
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            long t1 = System.currentTimeMillis();
            sql = "SELECT result_folder, result_name, focal_entity_name, user_name, filename, datasource_name, report_result_id, report_id, folder_id FROM  pe_report_results_vw";
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            while (rs.next()) {
                WmReportResults res = new WmReportResults();
                res.setPath(rs.getString(1));
                res.setName(rs.getString(2));
                res.setFocalEntityName(rs.getString(3));
                res.setUserName(rs.getString(4));
                res.setFileName(rs.getString(5));
                // Only the data source name is available from the view, so the key is built from
                // that name.
                res.setDataSourcePk(new WmDataSourcePk(rs.getString(6)));
                WmReportResultsPk pk = new WmReportResultsPk(rs.getInt(7));
                res.setReportResultsPk(pk);
                WmReportDefPk reportPk = new WmReportDefPk(rs.getInt(8));
                res.setReportDefPk(reportPk);
                WmFolderKey folderPk = new WmFolderKey(rs.getInt(9));
                res.setFolderPk(folderPk);
                map.put(pk, res);
            }
            // Permissions are loaded in place on the mapped results; for an empty map this call is
            // skipped.
            if (!map.isEmpty()) {
                DocumentApi perm = new DocumentApi();
                perm.getDocumentPermissions(conn, map, "Report Result");
            }
        } catch (java.sql.SQLException e) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getAllReportResults: " + sql);
            }
            // SQL failures go to the shared handler; any results mapped before the failure are
            // still copied out below if control returns.
            WmApiUtil.handleUnexpectedSQLException("getAllReportResults: ", e, _logger);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        // Sizing the array to the map lets toArray fill it without allocating a second one.
        WmReportResults[] result = new WmReportResults[map.size()];
        map.values().toArray(result);
        return result;
    }

    /**
     * Returns the highest document id among scheduled results, those with a TASK_ID, of the same
     * report as the given document. On any exception the error is logged and the input id is
     * returned unchanged.
     */
    public int getLatestDocumentIdForScheduleByDocumentId(int documentId) {
        String sql = "";
        java.sql.PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // see if there are any results from this same report
            sql = " SELECT MAX(DOCUMENT_ID) FROM PE_REPORT_RESULT_DOC_VW WHERE REPORT_ID = "
                    + "(SELECT REPORT_ID FROM PE_REPORT_RESULT_DOC_VW WHERE DOCUMENT_ID = ?) AND TASK_ID IS NOT NULL";
            pst = WmSqlUtil.getPreparedStatement(conn, sql);
            pst.setInt(1, documentId);
            rs = pst.executeQuery();

            if (rs.next()) {
                // Overwrites the parameter, so the return value is either the looked-up maximum or
                // the original id.
                documentId = rs.getInt(1);
            }
        } catch (final java.sql.SQLException sqle) {
            _logger.error("Failed to get the latest reportResultId for documentId: " + documentId, sqle);
        } catch (final Exception e) {
            _logger.error("Failed to get the latest reportResultId for documentId: " + documentId, e);
        } finally {
            WmSqlUtil.close(pst, rs);
        }

        return documentId;
    }

    /**
     * A result counts as a copy when its row exists with no TASK_ID, meaning it was not produced
     * by a scheduled task. Errors are logged and reported as false.
     */
    public boolean checkIfCopy(int documentId) {
        String sql = "";
        java.sql.PreparedStatement pst = null;
        ResultSet rs = null;
        boolean isCopy = false;
        try {
            // see if the TASK_ID for the Latest ResultID is NULL
            sql = " SELECT DOCUMENT_ID FROM PE_REPORT_RESULT_DOC_VW WHERE TASK_ID IS NULL AND DOCUMENT_ID = ?";
            pst = WmSqlUtil.getPreparedStatement(conn, sql);
            pst.setInt(1, documentId);
            rs = pst.executeQuery();

            if (rs.next()) {
                isCopy = true;
            }
        } catch (final java.sql.SQLException sqle) {
            _logger.error("Failed to detirmine if this report result is a copy. ReportResultId: " + documentId, sqle);
        } catch (final Exception e) {
            _logger.error("Failed to detirmine if this report result is a copy. ReportResultId: " + documentId, e);
        } finally {
            WmSqlUtil.close(pst, rs);
        }

        return isCopy;
    }

    /**
     * Get Report Results which satisfy the source folder and search pattern.
     *
     * @param sourceFolder
     * @param searchPattern
     * @param isRecursive
     * @throws LocalizedException
     */
    public WmReportResults[] getAllReportResults(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException {
        // using sql like so add the '%'...
        HashMap map = new HashMap();
        String baseDirSearch = null;
        // Example: "/reports" becomes "/reports%" when recursive. When not recursive it becomes
        // "/reports/" once the slash below is added.
        if (isRecursive) baseDirSearch = sourceFolder + "%";
        else baseDirSearch = sourceFolder;
        // Only non-recursive searches get a trailing slash, so the folder pattern ends at a
        // separator. An empty sourceFolder throws StringIndexOutOfBoundsException at charAt(-1).
        if (sourceFolder.charAt(sourceFolder.length() - 1) != '/' && !isRecursive) baseDirSearch += '/';

        String sql = "SELECT result_folder, result_name, focal_entity_name, user_name, filename, datasource_name, report_result_id, report_id, folder_id, result_folder FROM  pe_report_results_vw where result_folder LIKE ? AND result_name LIKE ?";

        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            WmReportDefValue v = null;
            s = conn.prepareStatement(sql);
            // Both patterns accept '*' as the user wildcard and map it to SQL's '%'.
            s.setString(1, baseDirSearch.replace('*', '%'));
            s.setString(2, searchPattern.replace('*', '%'));
            rs = s.executeQuery();
            while (rs.next()) {
                // With wildcards in the folder, LIKE can match deeper folders as well; only the
                // separator count keeps the non-recursive result to one level.
                boolean isValid = false;
                if (!isRecursive) {
                    // This is to filter out the directory results because of using wild chars
                    isValid = isValid(baseDirSearch, searchPattern, rs.getString("result_folder"));
                    if (!isValid) continue;
                }
                WmReportResults res = new WmReportResults();
                res.setPath(rs.getString(1));
                res.setName(rs.getString(2));
                res.setFocalEntityName(rs.getString(3));
                res.setUserName(rs.getString(4));
                res.setFileName(rs.getString(5));
                res.setDataSourcePk(new WmDataSourcePk(rs.getString(6)));
                WmReportResultsPk pk = new WmReportResultsPk(rs.getInt(7));
                res.setReportResultsPk(pk);
                WmReportDefPk reportPk = new WmReportDefPk(rs.getInt(8));
                res.setReportDefPk(reportPk);
                WmFolderKey folderPk = new WmFolderKey(rs.getInt(9));
                res.setFolderPk(folderPk);
                // Row mapping and permission loading match the parameterless getAllReportResults.
                map.put(pk, res);
            }
            if (!map.isEmpty()) {
                DocumentApi perm = new DocumentApi();
                perm.getDocumentPermissions(conn, map, "Report Result");
            }
        } catch (java.sql.SQLException e) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getAllReportResults: " + sql);
            }
            WmApiUtil.handleUnexpectedSQLException("getAllReportResults: ", e, _logger);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        WmReportResults[] result = new WmReportResults[map.size()];
        map.values().toArray(result);
        return result;
    }

    /**
     * Compares the number of '/' separators, against the pattern after the '/' was added, e.g.
     * "/a/" accepts "/a/" but not "/a/b/", and a wildcard folder level matches names of any length.
     * criteria is not used.
     */
    private boolean isValid(String directory, String criteria, String path) {
        // only a folder with as many '/' separators as the searched directory is a direct match
        if (StringUtils.countMatches(directory, "/") != StringUtils.countMatches(path, "/")) {

            return false;
        }
        return true;
    }

    /**
     * Imports a single result through the same procedure as importReportResults, without batching.
     */
    public void createReportResults(WmReportResults results) throws LocalizedException {
        String proc = "createReportResults: ";
        WmReportDefPk reportId = results.getReportDefPk();
        String sql = null;
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            sql = "{  call pe_result_manager.import_results(?, ?, ?, ?, ?, ?, ?) }";
            s = conn.prepareCall(sql);
            s.setString(1, results.getUserName());
            s.setString(2, results.getPath());
            s.setString(3, results.getName());
            s.setString(4, results.getFileName());
            s.setString(5, results.getFocalEntityName());
            // Requires a data source key on the result; a null key throws a NullPointerException
            // here rather than a SQLException.
            s.setString(6, results.getDataSourcePk().getName());
            // A missing report definition is sent as id 0.
            s.setInt(7, reportId == null ? 0 : reportId.getId());
            s.execute();
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + "dbCall (ms): " + delta);
            }
        } catch (java.sql.SQLException e) {
            if (_logger.isDebugEnabled()) {
                // Logs every bound value at debug level, making a failed call reproducible.
                _logger.debug(proc + sql + " bind vars = " + "1: " + results.getUserName() + "2: " + results.getPath() + "\n" + "3: " + results.getName()
                        + "\n" + "4: " + results.getFileName() + "\n" + "5: " + results.getFocalEntityName() + "\n" + "6: "
                        + results.getDataSourcePk().getName() + "\n" + "7: " + (reportId == null ? 0 : reportId.getId()) + "\n");
            }
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
    }

    /**
     * Sends all results through import_results in JDBC batches of 50, each result bound exactly as
     * in createReportResults.
     */
    public void importReportResults(WmReportResults[] results) throws LocalizedException {
        String proc = "createReportResults: ";
        String sql = "{  call pe_result_manager.import_results(?, ?, ?, ?, ?, ?, ?) }";
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            int count = 0;
            s = conn.prepareCall(sql);
            for (int i = 0; i < results.length; i++) {
                WmReportDefPk reportId = results[i].getReportDefPk();
                s.setString(1, results[i].getUserName());
                s.setString(2, results[i].getPath());
                s.setString(3, results[i].getName());
                s.setString(4, results[i].getFileName());
                s.setString(5, results[i].getFocalEntityName());
                s.setString(6, results[i].getDataSourcePk().getName());
                s.setInt(7, reportId == null ? 0 : reportId.getId());
                s.addBatch();
                // Example: 120 results run batches of 50 and 50 here, and the last 20 go in the
                // executeBatch after the loop.
                if (++count == 50) {
                    s.executeBatch();
                    count = 0;
                }
            }
            // Flushes the remainder. For an empty array, or a length that is a multiple of 50,
            // nothing new has been added since the last flush.
            s.executeBatch();
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + "dbCall (ms): " + delta);
            }
        } catch (java.sql.SQLException e) {
            // Logged at warn, unlike the single-result path, so batch failures show up without
            // debug logging.
            _logger.warn(proc + sql + "\nERROR CODE: " + e.getErrorCode() + "\nERROR MESSAGE: " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
    }

    /**
     * Deletes by folder id, result name and result id, so the folder key and results key must both
     * be non-null.
     */
    public void deleteReportResult(WmReportResults result) throws LocalizedException {
        String proc = "deleteReportResult: ";
        String sql = "{  call pe_result_manager.delete_results( ?, ?, ? ) }";
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            s = conn.prepareCall(sql);
            s.setInt(1, result.getFolderPk().getId());
            s.setString(2, result.getName());
            s.setInt(3, result.getReportResultsPk().getId());

            s.execute();
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + "dbCall (ms): " + delta);
            }
        } catch (java.sql.SQLException e) {
            _logger.debug(proc + sql + "\nERROR CODE: " + e.getErrorCode() + "\nERROR MESSAGE: " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
    }

    public boolean isNameExists(String name, String resultPath) throws LocalizedException {
        // True when at least one result with this exact name exists in exactly this folder.
        return (getReportingResultsId(name, resultPath) != null);
    }

    /*
     * Checks to see if a report results name already exists under the specified resultPath
     */
    public WmReportResultsPk getReportingResultsId(String name, String resultPath) throws LocalizedException {
        final String _PROC = "getReportingResultsId";
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + " Check does the report result " + name + " already exist in " + resultPath);
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
        WmReportResultsPk pk = null;
        try {
            long t1 = System.currentTimeMillis();
            sql = "SELECT report_result_id FROM  pe_report_results_vw WHERE result_name = ?  AND result_folder = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, name);
            s.setString(2, resultPath);
            rs = s.executeQuery();
            while (rs.next()) {
                if (_logger.isDebugEnabled()) _logger.debug(_PROC + " Duplicate report result name found in the same directory. ");
                int i = rs.getInt(1);
                pk = new WmReportResultsPk(i);
            }
        } catch (java.sql.SQLException e) {
            // The failing statement is only logged at debug level; the shared handler then deals
            // with the exception.
            if (_logger.isDebugEnabled()) _logger.debug(_PROC + "Problem executing " + sql);
            WmApiUtil.handleUnexpectedSQLException("getReportingResultsId: ", e, _logger);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return pk;
    }
}
