/*
 * Reads, stores and deletes automatic download settings through JDBC on a Connection the caller
 * supplies. Create, update and import all bind a RemoteAutoDownload to one stored procedure call,
 * and delete binds a data source name and schedule id to another. Reads run one of two joined
 * SELECTs and map each row to a new setting. Each method closes only the statements and result
 * sets it opens. SQL failures are logged with the bound values and passed to
 * WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.autoDownloadImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class RemoteAutoDownloadDAO
{
   private static final Logger _logger = LogHelper.getLogger(RemoteAutoDownloadDAO.class);
   
   /**
    * The five placeholders are bound in order: data source name, schedule id, result folder path
    * or id, auto-organize string, and the backload flag as Y or N.
    */
   private static final String UPDATE_AUTODOWNLOAD_PROC_CALL = "{ call pe_result_manager.update_auto_downloaded_setting(?, ?, ?, ?, ?) } ";
   /**
    * Reads one data source. Its name is only a bind variable, not a selected column, so mapping
    * starts at the schedule id. The joins through pm_document and pm_folder are inner joins, so a
    * setting whose result folder id has no matching document and folder row is not returned.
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
    * Same columns and joins as the single-source query, with b.datasource_name added as the first
    * column and no name filter.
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
       * Binds the data source name and the schedule id, the two key parts of a setting.
       */
      private static final String DELETE_AUTODOWNLOAD_PROC_CALL = "{ call pe_result_manager.delete_auto_downloaded_setting(?, ?) } ";
   
   /**
    * The datasource name is part of the key, so its
    * part of this object.
    * 
    * @param rad            The remote automatic download settings.
    *       
    */
   public boolean createRemoteAutoDownload(Connection connection, RemoteAutoDownload rad)
     throws LocalizedException
   {
      // Create and update both go through createUpdateRemoteAutoDownload with the same binds.
      return createUpdateRemoteAutoDownload(connection, rad);
   }
   
   
   public boolean updateRemoteAutoDownload(Connection connection, RemoteAutoDownload rad)
     throws LocalizedException
   {
      return createUpdateRemoteAutoDownload(connection, rad);
   }


   /**
    * Stores every valid setting of the given array.
    * 
    * @param imported         The automatic download settings to be imported.
    * 
    * @return                 The number of imported settings.
    */
   public int importRemoteAutoDownload(Connection connection, RemoteAutoDownload[] imported)
      throws LocalizedException
    {
      // A null array is rejected outright, while null elements below are skipped without any log
      // entry.
      if (imported == null)
      {
         throw new IllegalArgumentException("importRemoteAutoDownload: null import array");
      }

      int nImported = 0;

      for (int i = 0; i < imported.length; i++)
      {
         RemoteAutoDownload rad = imported[i];
         if (rad != null)
         {
            if (rad.isValid())
            {
               // The boolean result is not checked, so nImported counts the valid settings handed
               // to the call. Example: an array holding a null, a setting with schedule id -1 and
               // one valid setting returns 1.
               createUpdateRemoteAutoDownload(connection, rad);
               ++nImported;
            }
            else if (_logger.isDebugEnabled())
            {
                _logger.debug("importRemoteAutoDownload: invalid setting: " + rad);
            }
         }
      }

      if (_logger.isDebugEnabled())
      {
          _logger.debug("importRemoteAutoDownload: imported " + nImported
            + " out of " + imported.length + " settings");
      }

      return nImported;
    }


   /**
    * Creates or updates the automatic download setting.
    * 
    * @param rad                     The remote automatic download settings.
    * 
    * @return                        true if the call succeeded, false otherwise.
    */
   public boolean createUpdateRemoteAutoDownload(Connection connection,
     RemoteAutoDownload rad)
     throws LocalizedException
   {
      // Set to true only once execute completes; false is returned only if handleSQLException
      // returns instead of throwing.
      boolean success = false;

      CallableStatement callableStatement = null;

      try
      {
         long start = System.currentTimeMillis();

         callableStatement = connection.prepareCall(UPDATE_AUTODOWNLOAD_PROC_CALL);

         // i tracks the placeholder position so that the third slot can take either a string or an
         // int while the later binds stay at positions 4 and 5.
         int i = 1;
         callableStatement.setString(i++, rad.getDatasource());
         callableStatement.setInt(i++, rad.getScheduleId());
         if (rad.getResultFolderPath() != null)
         {
            //Bind the folder path when known, the folder id otherwise.
            callableStatement.setString(i++, rad.getResultFolderPath());
         }
         else
         {
            callableStatement.setInt(i++, rad.getResultFolderId());
         }
         callableStatement.setString(i++, rad.getAutoOrganize());
         // Stored as Y or N; buildRemoteAutoDownloads turns only Y back into true, so any other
         // stored value, null included, reads as false.
         callableStatement.setString(i++, rad.isBackload() ? "Y" : "N");

         callableStatement.execute();

         if (_logger.isDebugEnabled())
         {
            long end = System.currentTimeMillis();
            int delta = (int) (end - start);

            _logger.debug(UPDATE_AUTODOWNLOAD_PROC_CALL + "dbCall (ms): " + delta);
         }

         success = true;
      }
      catch (SQLException e)
      {
         _logger.error(UPDATE_AUTODOWNLOAD_PROC_CALL
           + " bind vars = "
           + " 1: " + rad.getDatasource() + "\n"
           + " 2: " + rad.getScheduleId() + "\n"
           + " 3: " + rad.getResultFolderId() + "\n"
           + " 4: " + rad.getAutoOrganize() + "\n"
           + " 5: " + rad.isBackload() + "\n");
         handleSQLException(UPDATE_AUTODOWNLOAD_PROC_CALL, e, rad);
      }
      finally
      {
         // Runs on success and on failure so the statement is released, while the connection stays
         // open for the caller.
         WmSqlUtil.closeStatement(callableStatement);
      }

      return success;
   }
   
   /**
    * Reads the automatic download settings of the given data source.
    */
   public List getRemoteAutoDownload(Connection connection, WmDataSourcePk serverKey) throws LocalizedException
   {
	   // Only the name in the key is used to filter rows.
	   String dsName = serverKey.getName();
	   return readDB(connection, dsName);
   }

   /**
    * Reads the automatic download settings of all data sources.
    */
   public List getAllRemoteAutoDownload(Connection connection) throws LocalizedException
   {
	   // A null name selects the all-sources query in readDB and makes buildRemoteAutoDownloads
	   // read the name from each row.
	   return readDB(connection, null);
   }

   private List readDB(Connection connection, String dsName) throws LocalizedSQLException
   {
      // Stays null if the query fails and the handler returns, so callers can receive null rather
      // than an empty list.
      List radList = null;

      PreparedStatement stmt = null;
      ResultSet rs = null;

      String sql = null;
      String bind = "";
      
      try
      {
         long start = System.currentTimeMillis();

         if (dsName != null)
         {
        	 //The data source name is NOT part of the returned columns.
	         sql = RemoteAutoDownloadDAO.SELECT_AUTODOWNLOAD_ROWS;
	         stmt = connection.prepareStatement(sql);
	         stmt.setString(1, dsName);
	         bind = ", bind=" + dsName;
         }
         else
         {
	         sql = RemoteAutoDownloadDAO.SELECT_ALL_AUTODOWNLOAD_ROWS;
	         stmt = connection.prepareStatement(sql);
         }

         rs = stmt.executeQuery();

         radList = buildRemoteAutoDownloads(rs, dsName);

         long end = System.currentTimeMillis();
         // Elapsed time is computed on every read but logged only at debug level.
         int delta = (int) (end - start);

         if (_logger.isDebugEnabled())
         {
   	      _logger.debug(sql + bind
   	        + ", dbRead (ms): " + delta);
         }

      }
      catch (SQLException e)
      {
    	  _logger.error("FAILED SQL: " + sql + bind);
          WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
      }
      finally
      {
         // Closes both the statement and the result set, whether or not the read succeeded.
         WmSqlUtil.closeObjects(stmt, rs);
      }

      return radList;
   }
     
   /**
    * 
    * @param resultSet          The select result set.
    * @param dsName             The data source name if a single data source is read.
    *       
    * @return                   The remote automatic download settings.
    * 
    * @throws SQLException                     
    */
   private List buildRemoteAutoDownloads(ResultSet resultSet, String dsName) throws SQLException
   {
      List settings = new LinkedList();
            
      // Each row becomes a new setting appended in result-set order; with no rows the list is
      // empty, not null.
      while (resultSet.next())
      {
         RemoteAutoDownload rad = new RemoteAutoDownload();

         int index = 1;
         //The data source name column is only selected when all data sources are read.
         rad.setDatasource(dsName == null ? resultSet.getString(index++) : dsName);

         rad.setScheduleId(resultSet.getInt(index++));
         rad.setResultFolderId(resultSet.getInt(index++));
         rad.setAutoOrganize(resultSet.getString(index++));
         rad.setBackload("Y".equals(resultSet.getString(index++)));
         // The path from FS_LookupPathbyFolderID is set last, and setResultFolderPath strips
         // trailing slashes, so a path read back can differ from the one that was bound.
         rad.setResultFolderPath(resultSet.getString(index++));
         settings.add(rad);
      }

      return settings;
   }


    /**
    * Delete the auto-download setting for the specification.
    * 
    * @param serverKey       The key of the PE data source.
    * @param rad             The automatic download.
    *       
    * @return               Always true.
    */
   public boolean deleteRemoteAutoDownload(Connection connection,
     WmDataSourcePk serverKey,
     RemoteAutoDownload rad)
     throws LocalizedException
   {
      CallableStatement callableStatement = null;

      try
      {
         long start = System.currentTimeMillis();

         callableStatement = connection.prepareCall(DELETE_AUTODOWNLOAD_PROC_CALL);
         // The data source comes from serverKey, not from rad, so only the schedule id of rad is
         // used.
         callableStatement.setString(1, serverKey.getName());
         callableStatement.setInt(2, rad.getScheduleId());

         callableStatement.execute();

         if (_logger.isDebugEnabled())
         {
            long end = System.currentTimeMillis();
            int delta = (int) (end - start);

            _logger.debug(DELETE_AUTODOWNLOAD_PROC_CALL + "dbCall (ms): " + delta);
         }
      }
      catch (SQLException e)
      {
         _logger.error(DELETE_AUTODOWNLOAD_PROC_CALL
           + " bind vars = "
           + " 1: " + "datasource=" + serverKey.getName() + "\n"
           + " 2: " + "scheduleid=" + rad.getScheduleId() + "\n");
         // If the handler returns instead of throwing, the method still reports true, as on
         // success.
         WmApiUtil.handleUnexpectedSQLException(DELETE_AUTODOWNLOAD_PROC_CALL, e, _logger);
         return true;
      }
      finally
      {
         WmSqlUtil.closeStatement(callableStatement);
      }

      return true;
   }


   private void handleSQLException(String proc, SQLException e,
     RemoteAutoDownload autoDownloadSettings) throws LocalizedException
   {
      WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
   }
}
