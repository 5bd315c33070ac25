/*
 * Reads, creates and deletes report result records over JDBC, against the pe_report_results_vw
 * view and the pe_result_manager stored procedures. Each read method maps rows by column position
 * into WmReportResults objects and collects them in a HashMap keyed by WmReportResultsPk. When
 * that map is not empty, it is passed to DocumentApi.getDocumentPermissions with the type "Report
 * Result", and the map's values come back as an array. Writes bind six fields of each result to
 * import_results, either one call at a time or in batches. Deletion first resolves the result's
 * path to a folder key. Every method takes a caller-supplied Connection and hands its statements
 * to WmSqlUtil for closing in a finally block.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ReportResultsApi {
    /**
     * Built from getClass(), so a subclass logs under its own class name.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());

    public ReportResultsApi() {
    }

    /**
     * Loads every row of the view with no filter. Each row fills path, name, focal entity, user,
     * file name, data source and key; size, job time, local folder and name, and folder key stay
     * unset. The array order follows HashMap iteration, not query order. Rows with equal keys
     * collapse into the last one read.
     */
    public WmReportResults[] getAllReportResults(Connection con) throws LocalizedException {
        
        final String methodName = "getAllReportResults: ";
        
        WmReportResults[] testArray = null;
        final HashMap reports = new HashMap();
        
        String sql= "" ;
        
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // The measured time covers the query, the row mapping and the permission lookup
            // together.
            final long start = System.currentTimeMillis();

            sql = "SELECT result_folder, result_name, focal_entity_name, user_name, filename, datasource_name, report_result_id " +
                  "FROM  pe_report_results_vw "; 
           
            stmt = con.prepareStatement(sql);
            
            rs = stmt.executeQuery();
            
            // Columns are read by position, so colIndex must advance in the same order as the
            // SELECT list.
            while (rs.next()) {
              final WmReportResults report = new WmReportResults();
              int colIndex = 1;
              report.setPath(rs.getString(colIndex++));
              report.setName(rs.getString(colIndex++));
              report.setFocalEntityName(rs.getString(colIndex++));
              report.setUserName(rs.getString(colIndex++));
              report.setFileName(rs.getString(colIndex++));
              report.setDataSourcePk(new WmDataSourcePk(rs.getString(colIndex++)));
              final WmReportResultsPk reportPk = new WmReportResultsPk(rs.getInt(colIndex++));
              report.setReportResultsPk(reportPk);
              reports.put(reportPk,report);
            }

            
            // Skipped for an empty map, so no permission lookup runs when the view has no rows.
            if (!reports.isEmpty()) {
                DocumentApi docApi = new DocumentApi();
                docApi.getDocumentPermissions(con, reports, "Report Result");
            }


            final int dbDelta = (int) (System.currentTimeMillis() - start);
            if (_logger.isDebugEnabled())
                _logger.debug(methodName + ", dbRead (ms): " + dbDelta);
            

        } catch (SQLException e) {
            _logger.debug(methodName + sql);
            WmSqlUtil.handleUnexpectedSQLException(methodName, e, _logger);
        } finally {
           WmSqlUtil.closeObjects(stmt, rs);
        }
        
        // Sized from the map, so the array has one slot per distinct key and is empty, not null,
        // when nothing was read.
        testArray = new WmReportResults[reports.size()];
        reports.values().toArray(testArray);

        return testArray;

    }

    /**
     * Get Report Results which satisfy the source folder and search pattern.
     * Folder and name patterns use '*' as the wildcard, turned into SQL '%' before binding.
     * A trailing '/' is added when missing, e.g. "/a" gives "/a/", and recursive search then
     * appends '%' so every subfolder of sourceFolder matches, e.g. "/a/%" (not "/ab/").
     */
    public WmReportResults[] getAllReportResults(Connection conn, String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException {
        HashMap map = new HashMap();
        String baseDirSearch = sourceFolder;
        // sourceFolder must be non-null and non-empty, because charAt(length - 1) on an empty
        // string throws StringIndexOutOfBoundsException.
        if (sourceFolder.charAt(sourceFolder.length() - 1) != '/') baseDirSearch += '/';
        if (isRecursive) baseDirSearch += '%';

        // Ten columns are selected, but only columns 1 to 7 and 9 are read by position below.
        // result_folder appears twice, and the slash filter reads it by name.
        String sql = "SELECT result_folder, result_name, focal_entity_name, user_name, filename, datasource_name, report_result_id, report_id, folder_id, result_folder FROM  pe_report_results_vw where result_folder LIKE ? AND result_name LIKE ?";

        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = conn.prepareStatement(sql);
            s.setString(1, baseDirSearch.replace('*', '%'));
            s.setString(2, searchPattern.replace('*', '%'));
            rs = s.executeQuery();
            // Counted after any '%' was appended, which adds no separators. For "/a", the search
            // is "/a/" with 2 slashes, so a non-recursive search skips a row in "/a/b/", which has
            // 3.
            int baseDirSlashes = StringUtils.countMatches(baseDirSearch, "/");
            while (rs.next()) {
                // With wildcards in the folder, LIKE can match deeper folders as well; only a
                // folder with as many '/' separators as the searched directory is a direct match.
                if (!isRecursive
                        && StringUtils.countMatches(rs.getString("result_folder"), "/") != baseDirSlashes) {
                    continue;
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
                // Only this read sets the folder key, taken from folder_id in column 9.
                res.setFolderPk(new WmFolderKey(rs.getInt(9)));
                map.put(pk, res);
            }
            if (!map.isEmpty()) {
                DocumentApi perm = new DocumentApi();
                perm.getDocumentPermissions(conn, map, "Report Result");
            }
        } catch (SQLException e) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getAllReportResults: " + sql);
            }
            WmSqlUtil.handleUnexpectedSQLException("getAllReportResults: ", e, _logger);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        WmReportResults[] result = new WmReportResults[map.size()];
        map.values().toArray(result);
        return result;
    }

    /**
     * Finds one result by folder path and case-insensitive name. The database resolves the path to
     * a folder id through pe_folder.fs_lookupfolderbypath. Unlike the other reads, this one also
     * fills size in bytes and the local folder and report name.
     */
    public WmReportResults getReportResult(String path, String resultName, Connection con) throws LocalizedException {

      final String methodName = "getReportResult(): ";      
      final HashMap reports = new HashMap();     
      String sql= "" ;
      
      PreparedStatement stmt = null;
      ResultSet rs = null;
      
      // The path is made to start and end with '/', e.g. "reports/q1" becomes "/reports/q1/".
      if (! path.startsWith("/")) {
        path = "/"+path;
      }
      
      if (! path.endsWith("/")) {
        path = path+"/";
      }
      
      // Collapses doubled separators, e.g. "/a//b" becomes "/a//b/" above and then "/a/b/" here;
      // the result is bound as the lookup path.
      String folderId = path.replaceAll("//","/");
      _logger.info (methodName + "Attempting to get result [" + resultName + "] in folder [" + folderId + "]");
      
      try {
          final long start = System.currentTimeMillis();

          sql = "SELECT result_folder, \n" +
	                "       result_name, \n" +
	                "       focal_entity_name, \n" +
	                "       size_in_bytes, \n" +
	                "       user_name, \n" +
	                "       filename, \n" +
	                "       datasource_name, \n" +
	                "       report_result_id, \n" +
	                "       local_report_folder, \n" +
	                "       local_report_name \n" +
	                "  FROM pe_report_results_vw \n" +
	                "  WHERE result_folderid = pe_folder.fs_lookupfolderbypath(?) \n" +
	                "  AND upper(result_name) = upper(?)";
          
	      if (_logger.isDebugEnabled()) {
	        _logger.debug(methodName + "Attempting to get result sql [" + sql + "] ");
	      }
                 
          stmt = con.prepareStatement(sql);
          
          stmt.setString(1, folderId);
          stmt.setString(2, resultName);
          
          rs = stmt.executeQuery();
          
          // Every matching row is mapped and gets permissions, even though only one is returned.
          while (rs.next()) {
            final WmReportResults report = new WmReportResults();
            int colIndex = 1;         
            report.setPath(rs.getString(colIndex++));
            report.setName(rs.getString(colIndex++));
            report.setFocalEntityName(rs.getString(colIndex++));
            report.setSizeInBytes(rs.getInt(colIndex++));
            report.setUserName(rs.getString(colIndex++));
            report.setFileName(rs.getString(colIndex++));
            report.setDataSourcePk(new WmDataSourcePk(rs.getString(colIndex++)));
            final WmReportResultsPk reportPk = new WmReportResultsPk(rs.getInt(colIndex++));
            report.setReportResultsPk(reportPk);
            report.setLocalFolder(rs.getString(colIndex++));
            report.setLocalReportName(rs.getString(colIndex++));
           
            reports.put(reportPk,report);
          }

          _logger.info(methodName + "Found [" + reports.size() + "] result(s) matching the criteria");

          if (!reports.isEmpty()) {
              final DocumentApi docApi = new DocumentApi();
              docApi.getDocumentPermissions(con, reports, "Report Result");
          }


          // Includes the permission lookup as well as the query.
          final int dbDelta = (int) (System.currentTimeMillis() - start);
          if (_logger.isDebugEnabled())
              _logger.debug(methodName + ", dbRead (ms): " + dbDelta);
          

      } catch (SQLException e) {
          WmSqlUtil.handleUnexpectedSQLException(methodName, e, sql,_logger);
      } finally {
         WmSqlUtil.closeObjects(stmt, rs);
      }
      
      // When several rows match, the one returned is the first in HashMap iteration order, which
      // need not be the first row from the query. No match gives null rather than an empty result.
      WmReportResults[] testArray = new WmReportResults[reports.size()];
      reports.values().toArray(testArray);

      if (testArray.length == 0) {
        return null;
      }
      else {
        return testArray[0];
      }

  }


    /**
     * Inserts one result through pe_result_manager.import_results. It binds user name, path, name,
     * file name, focal entity name and data source name in that order, which must match the
     * procedure's parameter order.
     */
    public void createReportResults(Connection con, WmReportResults reportResults) throws LocalizedException {        
        final String methodName = "createReportResults: ";
        final String sql = "{  call pe_result_manager.import_results(?, ?, ?, ?, ?, ?) }";
        PreparedStatementWrapper stmt = null;

        try {
            final long start = System.currentTimeMillis();
            
          stmt = new PreparedStatementWrapper(con.prepareCall(sql));

          int attribIndex = 1;
          stmt.setString(attribIndex++, reportResults.getUserName());
          stmt.setString(attribIndex++, reportResults.getPath());
          stmt.setString(attribIndex++, reportResults.getName());
          stmt.setString(attribIndex++, reportResults.getFileName());
          stmt.setString(attribIndex++, reportResults.getFocalEntityName());
          // getDataSourcePk() must be non-null, otherwise getName() throws NullPointerException.
          stmt.setString(attribIndex++, reportResults.getDataSourcePk().getName());
        
          stmt.execute();
          
            
            final int dbDelta = (int) (System.currentTimeMillis() - start);
            if (_logger.isDebugEnabled())
                _logger.debug(methodName + "dbCall (ms): " + dbDelta);

        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName, e, sql, stmt, _logger);
        } finally {
           WmSqlUtil.closeStatement(stmt);
        } 

    }
    /**
     * Makes the same procedure call as createReportResults, but queues each result with addBatch
     * on one CallableStatement and sends every batchSize rows.
     */
    public void importReportResults(Connection con, WmReportResults[] reportResults) throws LocalizedException {
    	final int batchSize = 50;

    	final String methodName = "createReportResults: ";
    	CallableStatement stmt = null;
    	
			try {
				final long start = System.currentTimeMillis();

				int counter = 0;
				final String sql = "{  call pe_result_manager.import_results(?, ?, ?, ?, ?, ?) }";
				
				stmt = con.prepareCall(sql);
				
				// Each element and its data source key must be non-null. An empty array adds
				// nothing, so only the final executeBatch runs.
				for (int i = 0; i<reportResults.length; i++) {
					int attribIndex = 1;
					stmt.setString(attribIndex++, reportResults[i].getUserName());
					stmt.setString(attribIndex++, reportResults[i].getPath());
					stmt.setString(attribIndex++, reportResults[i].getName());
					stmt.setString(attribIndex++, reportResults[i].getFileName());
					stmt.setString(attribIndex++, reportResults[i].getFocalEntityName());
					stmt.setString(attribIndex++, reportResults[i].getDataSourcePk().getName());
					stmt.addBatch();
					counter++;
					// With 120 results, batches are sent after the 50th and 100th rows, and the
					// final executeBatch below sends the last 20; the counter resets so each full
					// batch triggers exactly once.
					if (counter == batchSize) {
						stmt.executeBatch();
						counter = 0;
					}
				}
				// execute the last batch
				stmt.executeBatch();

	      final int dbDelta = (int) (System.currentTimeMillis() - start);
	      if (_logger.isDebugEnabled())
	        _logger.debug(methodName + "dbCall (ms): " + dbDelta);

	    } catch (SQLException e) {
	      WmSqlUtil.handleUnexpectedSQLException(methodName, e, "{  call pe_result_manager.import_results(?, ?, ?, ?, ?, ?) }", _logger);
	    } finally {
	       WmSqlUtil.closeStatement(stmt);
	    } 
    }

    /**
     * Deletes a result identified by its folder and name. The path is turned into a WmFolderKey
     * through FolderApi, and that key's numeric id plus the result name go to
     * pe_result_manager.delete_results.
     */
    public void deleteReportResult(Connection con, WmReportResults result) throws LocalizedException {
        final String methodName = "deleteReportResult: ";

        FolderApi folderApi = new FolderApi();
        // Runs before the try block, so anything it throws bypasses the SQLException handler
        // below. The returned key must be non-null for getId() further down.
        WmFolderKey folderPk = folderApi.fetchFolderKey(con, result.getPath());

        final String sql = "{  call pe_result_manager.delete_results( ?, ? ) }";

        CallableStatement stmt = null;
        
        try {
            final long start = System.currentTimeMillis();

            stmt = con.prepareCall(sql);

            stmt.setInt(1, folderPk.getId());
            stmt.setString(2, result.getName());

            stmt.execute();

            final int dbDelta = (int) (System.currentTimeMillis() - start);
            if (_logger.isDebugEnabled())
                _logger.debug(methodName + "dbCall (ms): " + dbDelta);

        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName, e, sql, _logger);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
    }

}
