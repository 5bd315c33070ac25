/*
 * Stores, reads and deletes automatic download settings for remote schedules through JDBC.
 * Creation, update and import all end in createUpdateRemoteAutoDownload, which calls one stored
 * procedure. Reads go through readDB, which picks a filtered or unfiltered query, and then through
 * buildRemoteAutoDownloads, which maps each row to a RemoteAutoDownload. Each method takes a
 * Connection from the caller and closes only the statements and result sets it opens. Any
 * SQLException is passed to WmSqlUtil.handleUnexpectedSQLException together with the SQL text and
 * the statement.
 */
package com.jalnorex.prospect.enterprise.api.autoDownloadImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class RemoteAutoDownloadDAO
  {
    // Constants
    //
    private final static Logger _logger = LogHelper.getLogger(RemoteAutoDownloadDAO.class);

    /**
     * The five placeholders are bound in order: datasource name, schedule ID, result folder (as a
     * path string or a folder ID), auto-organize string, and backload flag.
     */
    private static final String UPDATE_AUTODOWNLOAD_PROC_CALL =
        "{ call pe_result_manager.update_auto_downloaded_setting(?, ?, ?, ?, ?) } ";
    
    /**
     * buildRemoteAutoDownloads reads columns by position, so the select list order matters. This
     * query leaves out the datasource name because that name is bound as the parameter. The folder
     * path in the last column is looked up for the folder joined through pm_document, whose
     * document_id matches result_folder_id.
     */
    private static final String SELECT_AUTODOWNLOAD_ROWS = 
        "SELECT a.remote_schedule_id,\n" +
        "       a.result_folder_id,\n" +
        "       a.auto_organize_str,\n" +
        "       a.backload,\n" +
        "       pe_folder.FS_LookupPathbyFolderID(f.id)\n" +
        "  FROM pe_auto_downloaded_settings a,\n" +
        "       pe_datasource b,\n" +
        "       pm_document d,\n" +
        "       pm_folder f\n" +
        " WHERE a.datasource_id = b.datasource_id\n" +
        "   AND b.datasource_name = ?\n" +
        "   AND d.document_fk = f.id\n" +
        "   AND d.document_id = a.result_folder_id"; 

    /**
     * This is the same select as the filtered query, but with datasource_name as an extra first
     * column and no name filter. Adding or reordering columns here needs a matching change in
     * buildRemoteAutoDownloads.
     */
    private static final String SELECT_ALL_AUTODOWNLOAD_ROWS = 
        "SELECT b.datasource_name,\n" +
        "       a.remote_schedule_id,\n" +
        "       a.result_folder_id,\n" +
        "       a.auto_organize_str,\n" +
        "       a.backload,\n" +
        "       pe_folder.FS_LookupPathbyFolderID(f.id)\n" +
        "  FROM pe_auto_downloaded_settings a,\n" +
        "       pe_datasource b,\n" +
        "       pm_document d,\n" +
        "       pm_folder f\n" +
        " WHERE a.datasource_id = b.datasource_id\n" +
        "   AND d.document_fk = f.id\n" +
        "   AND d.document_id = a.result_folder_id"; 
    

    /**
     * The two placeholders are the datasource name and the schedule ID.
     */
    private static final String DELETE_AUTODOWNLOAD_PROC_CALL =
        "{ call pe_result_manager.delete_auto_downloaded_setting(?, ?) } ";
    
    /**
     * Default Constructor
     */
    public RemoteAutoDownloadDAO()
    {
      super();
    }

    /**
     * This API stores the specified RemoteAutoDownload object in the DB.
     */
    public boolean createRemoteAutoDownload(Connection conn, RemoteAutoDownload remoteAutoDownload)
      throws LocalizedException
    {
      // This takes the same path as updateRemoteAutoDownload, so the same procedure call runs for
      // both. Whether a row is inserted or changed is not decided in this class.
      return createUpdateRemoteAutoDownload(conn, remoteAutoDownload);
    }
    
    /**
     * This API updates the specified RemoteAutoDownload object in the DB. 
     */
    public boolean updateRemoteAutoDownload(Connection conn, RemoteAutoDownload remoteAutoDownload)
      throws LocalizedException
    {
      return createUpdateRemoteAutoDownload(conn, remoteAutoDownload);
    }
    
    /**
     * This API imports the specified RemoteAutoDownload array in the DB.
     */
    public int importRemoteAutoDownload(Connection conn, RemoteAutoDownload[] remoteAutoDownloads)
      throws LocalizedException
    {
      // A null array raises an unchecked IllegalArgumentException rather than a
      // LocalizedException.
      if (remoteAutoDownloads == null)
      {
        throw new IllegalArgumentException("importRemoteAutoDownload: null import array");
      }
      
      int numImported = 0;
      
      for (int i=0; i<remoteAutoDownloads.length; i++)
      {
        RemoteAutoDownload cur = remoteAutoDownloads[i];
        
        // Null entries are skipped without a log message. Invalid entries (blank datasource or
        // schedule ID -1) are logged at debug level. For example, an array of three with one null
        // and one invalid entry returns 1 and logs "1 out of 3".
        if (cur == null)  continue;
        
        if (cur.isValid()) 
        { 
          // numImported is increased after the call no matter what boolean it returns.
          createUpdateRemoteAutoDownload(conn, cur); 
          numImported++;
        }
        else _logger.debug("importRemoteAutoDownload: invalid setting: " + cur);
      }
      
      _logger.info("importRemoteAutoDownload: imported " + numImported + " out of " + remoteAutoDownloads.length + " settings");
      
      return numImported;
    }
    
    /**
     * This helper method creates or updates the specified RemoteAutoDownload object in the DB.
     */
    public boolean createUpdateRemoteAutoDownload(Connection conn, RemoteAutoDownload remoteAutoDownload)
      throws LocalizedException
    {
      boolean success = false;
      
      PreparedStatementWrapper pstmt = null;
      
      try
      {
        long t1 = System.currentTimeMillis();
        
        pstmt = new PreparedStatementWrapper(conn.prepareCall(UPDATE_AUTODOWNLOAD_PROC_CALL));
        
        int argIdx = 1;
        
        pstmt.setString(argIdx++, remoteAutoDownload.getDatasource());
        pstmt.setInt(argIdx++, remoteAutoDownload.getScheduleId());
        
        // The third procedure argument takes the path string when a path is set, and otherwise the
        // integer folder ID. That ID is 0 if it was never set. Paths reach this point with any
        // trailing '/' already stripped by the setter.
        if (remoteAutoDownload.getResultFolderPath() != null)
        {
          pstmt.setString(argIdx++, remoteAutoDownload.getResultFolderPath());
        }
        else
        {
          pstmt.setInt(argIdx++, remoteAutoDownload.getResultFolderId());
        }
        
        pstmt.setString(argIdx++, remoteAutoDownload.getAutoOrganize());
        // The flag is encoded as "Y" or "N". buildRemoteAutoDownloads decodes only "Y" as true.
        pstmt.setString(argIdx++, remoteAutoDownload.isBackload() ? "Y" : "N");
        
        pstmt.execute();
        
        // success becomes true only once execute has returned without an exception. If the SQL
        // handler returns instead of throwing, the method returns false.
        success = true;
        
        if (_logger.isDebugEnabled())
        {
          int deltaT = (int)(System.currentTimeMillis() - t1);
          _logger.debug(UPDATE_AUTODOWNLOAD_PROC_CALL + " dbCall (ms): " + deltaT);
        }
      }
      catch (SQLException e)
      {
        WmSqlUtil.handleUnexpectedSQLException(
            "createUpdateRemoteAutoDownload: ", e, UPDATE_AUTODOWNLOAD_PROC_CALL, pstmt, _logger);
      }
      finally
      {
        // The statement is closed on both the success and the error path. The Connection stays
        // open for the caller.
        WmSqlUtil.closeStatement(pstmt);
      }
      
      return success;
    }

    /**
     * This method gets all RemoteAutoDownload(s) for this dataSource.
     */
    public List getRemoteAutoDownload(Connection conn, WmDataSourcePk dataSourcePk)
      throws LocalizedException
    {
      // VALIDATION: none done
      //
      return readDB(conn, dataSourcePk.getName());
    }

    /**
     * This method gets all RemoteAutoDownload(s) in the system.
     */
    public List getAllRemoteAutoDownload(Connection conn)
      throws LocalizedException
    {
      // A null name makes readDB choose the unfiltered query, which also returns each row's
      // datasource name.
      return readDB(conn, null);
    }
    
    /**
     * This helper method gets the RemoteAutoDownload(s) of the given dataSource,
     * or all of them in the system if no dataSource name is given.
     */
    private List readDB(Connection conn, String dataSourceName)
      throws LocalizedSQLException
    {
        List results = null;

        PreparedStatementWrapper pstmt = null;
        ResultSet rs = null;

        String query = null;

        try
        {
          // Read auto download settings

          long t1 = System.currentTimeMillis();

          if (dataSourceName != null)
          {
            query = SELECT_AUTODOWNLOAD_ROWS;
            pstmt = new PreparedStatementWrapper(conn.prepareStatement(query));
            // The name is the only bind parameter, and it matches b.datasource_name exactly.
            pstmt.setString(1, dataSourceName);
          }
          else
            {
              query = SELECT_ALL_AUTODOWNLOAD_ROWS;
              pstmt = new PreparedStatementWrapper(conn.prepareStatement(query));
            }
            

          rs = pstmt.executeQuery();

          // The name is passed along so the builder knows whether column 1 holds the datasource
          // name or the schedule ID.
          results = buildRemoteAutoDownloads(rs, dataSourceName);

          if (_logger.isDebugEnabled())
          {
            int deltaT = (int) (System.currentTimeMillis() - t1);

            _logger.debug("readDB: " + " (ms): " + deltaT);
          }
        }
        catch (SQLException e)
        {
          WmSqlUtil.handleUnexpectedSQLException("readDB: ", e, query, pstmt,
              _logger);
        }
        finally
        {
          WmSqlUtil.closeObjects(pstmt, rs);
        }

        // results is still null if an SQLException was caught and the handler returned instead of
        // throwing.
        return results;
      }
    
    /**
     * This helper method handles the ResultSet.
     */
    private List buildRemoteAutoDownloads(ResultSet rs, String dataSourceName)
    throws SQLException
    {
      List results = new LinkedList();
      
      while(rs.next())
      { 
        // curIdx moves forward once per column read. With the unfiltered query the columns are
        // name=1, schedule=2, folder ID=3, auto-organize=4, backload=5, path=6. With the filtered
        // query, the name comes from the argument and every other index shifts down by one.
        int curIdx = 1;
        
        RemoteAutoDownload entry = new RemoteAutoDownload();
        
        entry.setDatasource(dataSourceName != null ? dataSourceName : rs.getString(curIdx++));
        entry.setScheduleId(rs.getInt(curIdx++));
        entry.setResultFolderId(rs.getInt(curIdx++));
        entry.setAutoOrganize(rs.getString(curIdx++));
        // Any value other than "Y", including SQL NULL, gives false.
        entry.setBackload("Y".equals(rs.getString(curIdx++)));
        // The path is set last, through the setter that strips trailing slashes. Every setter call
        // also clears the entry's cached hash code.
        entry.setResultFolderPath(rs.getString(curIdx++));
        
        results.add(entry);
      }
      
      return results;
    }
    
    /**
     * This API deletes the specified RemoteAutoDownload object from the DB.
     */
    public boolean deleteRemoteAutoDownload(Connection conn, WmDataSourcePk dataSourcePk,
                                            RemoteAutoDownload remoteAutoDownload)
      throws LocalizedException
    {
      // Unlike createUpdateRemoteAutoDownload, success starts as true and never changes, so the
      // method returns true whenever it returns normally.
      boolean success = true;
      
      PreparedStatementWrapper pstmt = null;
      
      try
      {
        long t1 = System.currentTimeMillis();
            
        pstmt = new PreparedStatementWrapper(conn.prepareCall(DELETE_AUTODOWNLOAD_PROC_CALL));
        
        int argIdx = 1;
        
        // The datasource name comes from dataSourcePk, not from the setting's own datasource
        // field. Only the schedule ID is taken from remoteAutoDownload.
        pstmt.setString(argIdx++, dataSourcePk.getName());
        pstmt.setInt(argIdx++, remoteAutoDownload.getScheduleId());
        
        pstmt.execute();
        
        if (_logger.isDebugEnabled())
        {
          int deltaT = (int)(System.currentTimeMillis() - t1);
          _logger.debug(DELETE_AUTODOWNLOAD_PROC_CALL + " dbCall (ms): " + deltaT);
        }
      }
      catch (SQLException e)
      {
        WmSqlUtil.handleUnexpectedSQLException(
            "deleteRemoteAutoDownload: ", e, DELETE_AUTODOWNLOAD_PROC_CALL, pstmt, _logger);
      }
      finally
      {
        // This closes the statement whether or not the call failed, and leaves the Connection
        // open.
        WmSqlUtil.closeStatement(pstmt);
      }
      
      return success;
    }
  }
