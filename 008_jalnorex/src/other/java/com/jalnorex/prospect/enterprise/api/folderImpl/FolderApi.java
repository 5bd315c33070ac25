package com.jalnorex.prospect.enterprise.api.folderImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class FolderApi {
    
    /**
     * A Logger that can be used to write messages to the log
     */
    private final Logger _logger = LogHelper.getLogger(getClass());
    
    /**
     * Oracle error codes raised by the folder packages; folderSQLException maps each to a
     * localized message key.
     */
    private final int _invalidFolderId = 20101;
    private final int _invalidPathLength = 20102;
    private final int _duplicateName = 20103;
    private final int _noSlash = 20105;
    private final int _noPermissions = 20106;
    private final int _pathNotFound = 20107;
    
    /**
     * This method will get all folders from tables
     * 
     * @param conn
     *        a valid connection to the database
     * @return a set of all folder type documents 
     * @throws LocalizedException
     */
    public Folder[] getAllFolders(Connection conn) throws LocalizedException {
        final String proc = "getAllFolders: ";
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
        HashMap folderMap = new HashMap();
        try {
            
            long start = System.currentTimeMillis();
            sql = "SELECT name, folder_path, user_name, description, id, retain, retainDays, inheritRetention " +
                  "FROM pm_folder_vw";
            
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            
            Folder f;
            String desc;
            WmFolderKey pk;
            while (rs.next()) {
                f = new Folder();
                f.setName(rs.getString(1));
                f.setPath(rs.getString(2));
                f.setUserName(rs.getString(3));
                desc = rs.getString(4);
                f.setDescription(desc);
                pk = new WmFolderKey(rs.getInt(5));
                f.setFolderPk(pk);
                // Any value other than "Y", including NULL, reads as false.
                f.setRetain("Y".equals(rs.getString(6)));
                int retainDays = rs.getInt(7);
                // getInt returns 0 for NULL, so wasNull must be checked right after it to tell "no
                // value" (-1) from a real 0.
                f.setRetainDays(rs.wasNull() ? -1 : retainDays);
                f.setInheritRetention("Y".equals(rs.getString(8)));
                folderMap.put(pk, f);
            }
            
            // Permissions are looked up only when at least one folder was read, skipping a query
            // with an empty key set.
            if (!folderMap.isEmpty()) {
            	DocumentApi perm = new DocumentApi();
            	perm.getDocumentPermissions(conn, folderMap, "Folder");
            }
            
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);
                _logger.debug(proc + ", dbRead (ms): "+ delta);
            }
            
        } catch (SQLException e) {
            _logger.error(proc + sql);
            folderSQLException(proc, e);
        } finally {
            // Runs on both success and failure; folderSQLException always throws or hands off, so
            // the result array is built only on the normal path.
            WmSqlUtil.closeObjects(s, rs);
        }
        
        Folder[] result = new Folder[folderMap.size()];
        Collection values = folderMap.values();
        values.toArray(result);
        return result;
    }
    
    /**
     * This method will get a list of folders from table
     * 
     * @param conn -- connection to the database
     * @param sourceFolder -- folder to be use as begin point to retrieve from tables
     * @param isRecursive -- true means that get sub-folders, false no sub-folders
     * @return array of folder documents 
     * @throws LocalizedException
     */
    public Folder[] getAllFolders(Connection conn, String sourceFolder, boolean isRecursive) throws LocalizedException {
        
        final String proc = "getAllFolders: ";
        String baseDirSearch = sourceFolder;
        
        // A trailing slash is added, so "/a" becomes the LIKE pattern "/a/", an exact match apart
        // from any '*' or '_' wildcards it holds.
        if (sourceFolder.charAt(sourceFolder.length()-1) != '/') {
            baseDirSearch += '/';
        }
        
        if (isRecursive) {
            // Recursive search matches every path that starts with sourceFolder followed by a
            // slash, so "/a" matches "/a/" and "/a/b/" but not "/ab/".
            baseDirSearch += "%";
        }
       
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
        HashMap folderMap = new HashMap();
        try {
            
            long start = System.currentTimeMillis();            
            sql = "SELECT name, folder_path, user_name, description, id, retain, retainDays, inheritRetention " +
                  "FROM pm_folder_vw WHERE folder_path LIKE ?";
            
            s = conn.prepareStatement(sql);
            s.setString(1, baseDirSearch.replace('*', '%'));
            rs = s.executeQuery();
            
            Folder f;
            String desc;
            WmFolderKey pk;
            while (rs.next()) {
                f = new Folder();
                f.setName(rs.getString(1));
                f.setPath(rs.getString(2));
                f.setUserName(rs.getString(3));
                desc = rs.getString(4);
                f.setDescription(desc);
                pk = new WmFolderKey(rs.getInt(5));
                f.setFolderPk(pk);
                f.setRetain("Y".equals(rs.getString(6)));
                int retainDays = rs.getInt(7);
                f.setRetainDays(rs.wasNull() ? -1 : retainDays);
                f.setInheritRetention("Y".equals(rs.getString(8)));
                folderMap.put(pk, f);
            }
            
            if (!folderMap.isEmpty()) {
            	DocumentApi perm = new DocumentApi();
            	perm.getDocumentPermissions(conn, folderMap, "Folder");
            }
            
            // Unlike the overload without a filter, timing is measured and logged even when debug
            // is off.
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + ", dbRead (ms): "+ delta);
            
        } catch (SQLException e) {
            _logger.error(proc + sql);
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        
        Folder[] result = new Folder[folderMap.size()];
        Collection values = folderMap.values();
        values.toArray(result);
        return result;
    }
    
    /**
     * Find a WmFolderKey for a folder path.
     * 
     * @param conn
     *        a valid connection to the WashDB
     * @param path
     *        the full folder path
     * @return a WmFolderKey, or null if the folder could not be found
     * @throws LocalizedException 
     */
    public WmFolderKey fetchFolderKey(Connection conn, String path)
    throws LocalizedException 
    {
        final String proc = "fetchFolderKey: ";
        WmFolderKey result = null;
        String sql = null;
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            sql = "{ ? = call pe_folder.FS_LookupFolderByPath(?) } ";
            s = conn.prepareCall(sql);
            s.registerOutParameter(1, Types.INTEGER);
            s.setString(2, path);
            s.execute();
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + "dbCall (ms): " + delta);
            // A NULL function result means no folder has that path, and the method then returns
            // null, not an exception.
            int folderId = s.getInt(1);
            if (!s.wasNull()) {
                result = new WmFolderKey(folderId);
            }
        } catch (SQLException e) {
            _logger.error(proc+sql+" bind vars = "+
                "1: "+path+"\n");
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        return result;
    }

    /**
     * This method will fetch a folder path given the folder key
     * 
     * @param conn a valid connection to the WashDB
     * @param folderPk the key of the folder
     * @return the full folder path
     * @throws LocalizedException 
     */
    public String fetchFolderPath(Connection conn, WmFolderKey folderPk)
    throws LocalizedException 
    {
        final String proc = "fetchFolderPath: ";
        // Stays "" only if folderSQLException returns without throwing; a NULL from the function
        // gives null.
        String result = "";
        String sql = null;
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            sql = "{ ? = call pe_folder.FS_LookupPathbyFolderID(?) } ";
            s = conn.prepareCall(sql);
            s.registerOutParameter(1, Types.VARCHAR);
            // folderPk must not be null; it is dereferenced before the call and again in the error
            // log.
            s.setInt(2, folderPk.getId());
            s.execute();
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + "dbCall (ms): " + delta);
            result = s.getString(1);

        } catch (SQLException e) {
            _logger.error(proc+sql+" bind vars = "+
                "1: "+folderPk.getId()+"\n");
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        return result;
    }
    
    /**
     * This method will create a folder structure given the folder path
     * 
     * @param conn a valid connection to the WashDB
     * @param folderPath the full folder path
     * @param userName the user name 
     * @return the WmFolderKey of the created folder
     * @throws LocalizedException if the folder path is invalid
     */
    public WmFolderKey createFolderByPath(Connection conn, String folderPath, 
        String userName) throws LocalizedException 
    {
        final String proc = "createFolder: ";
        int folderId = -1;
        String sql = null;
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            _logger.debug(proc+"folderPath = "+folderPath +
                " userName "+userName);
            sql = "{ ? = call pe_result_manager.create_folder_hierarchy(?, ?) }";
            s = conn.prepareCall(sql);
            s.registerOutParameter(1, Types.INTEGER);
            s.setString(2, folderPath);
            s.setString(3, userName);
            s.execute();
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + "dbCall (ms): " + delta);
            // A NULL id is turned into an invalid path error. That LocalizedException is not a
            // SQLException, so it passes through the catch to the caller.
            folderId = s.getInt(1);
            if (s.wasNull()) {
                throw new LocalizedException(
                        "folder.invalid_folder_path", folderPath);
            }
        } catch (SQLException e) {
            _logger.error(proc+sql+" bind vars = "+
                "1: "+folderPath+"\n"+
                "2: "+userName+"\n");
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        return new WmFolderKey(folderId);
    }
    
    /**
     * This method will import a list of folders
     * 
     * @param conn -- connection to the database
     * @param folders -- array of folders to be imported
     * @param docs --  hash containing those folders that already exist in database
     * @return a collection of added folders
     * @throws LocalizedException
     */
    public Folder[] importFolders(Connection conn, Folder[] folders, HashMap docs) throws LocalizedException {
        final String proc = "importFolders: ";
        String sql = "{ call pe_result_manager.import_folder_hierarchy(?, ?) }";
        CallableStatement s = null;
        ArrayList list = new ArrayList();
        try {
            long start = System.currentTimeMillis();
            String folderName;
            int count = 0;
            s = conn.prepareCall(sql);
            for (int i=0; i<folders.length; i++) {
                // The key is cleared before the name is built and the folder returned, so returned
                // folders carry no key from the source.
                folders[i].clearKey();
                folderName = folders[i].makeFullName();
                if (docs.get(folderName) == null) {
                    s.setString(1, folderName);
                    s.setString(2,folders[i].getUserName());
                    s.addBatch();                            
                    _logger.debug(proc + "added folder " + folderName);
                    list.add(folders[i]);
                } else {
                    _logger.debug(proc + "folder " + folderName + " already exist");
                }
                // The check comes before the increment, so the first flush happens after 51
                // iterations and later ones every 50. Skipped folders still count, so a flush may
                // send an empty batch.
                if (count == 50) {
                    s.executeBatch();
                    count = 0;
                }
                count ++;
            }
            // Sends the remaining rows; if none are queued, an empty batch is run.
            s.executeBatch();
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + "dbCall (ms): " + delta);
        } catch (SQLException e) {
            _logger.error(proc+sql+"\n" + "ERROR CODE: " + e.getErrorCode() + "\nERROR MESSAGE: " + e.getMessage());
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        Folder[] importedFolders = new Folder[list.size()];
        list.toArray(importedFolders);
        // Runs after the hierarchy batch and outside its try block, so retention is applied only
        // to folders that were just created, and only once the creating statement is closed.
        importFolderAutoPurgeProperties(conn, importedFolders, docs);
        return importedFolders;
    }
    
    /**
     * This method will import folder auto-purge properties
     * 
     * @param conn a connection to the WashDB
     * @param folders list of folder whose properties are to be updated
     * @param docs object that determines whether folder already exists in the database
     * @throws LocalizedException
     */
    public void importFolderAutoPurgeProperties(Connection conn, Folder[] folders, HashMap docs) throws LocalizedException {
        final String proc = "importFolderAutoPurgeProperties: ";
        String sql = "{ call pe_browser_api.update_folder_retention(?, ?, ?, ?, ?) }";
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            String folderName;
            int count = 0;
                s = conn.prepareCall(sql);
                for (int i=0; i<folders.length; i++) {
                    // Filters on the same docs map as importFolders, so folders already in the
                    // database keep their retention settings.
                    folders[i].clearKey();
                    folderName = folders[i].makeFullName();
                    if (docs.get(folderName) == null) {
                        s.setString(1, folders[i].getPath());
                        s.setString(2,folders[i].getName());
                        // -1, the "not set" value, is passed to the procedure as is, not as NULL.
                        s.setInt(3, folders[i].getRetainDays());
                        s.setString(4, folders[i].isRetain() ? "Y" : "N");
                        s.setString(5, folders[i].isInheritRetention() ? "Y" : "N");
                        s.addBatch();
                        _logger.debug(proc + "added folder " + folderName);
                    } else {
                        _logger.debug(proc + "folder " + folderName + " already exists");
                    }
                    // The increment comes first, so exactly 50 iterations make each batch.
                    // Existing folders count without adding rows.
                    if (++count == 50) {
                        s.executeBatch();
                        count = 0;
                    };
                }
            s.executeBatch();
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + "dbCall (ms): " + delta);
        } catch (SQLException e) {
            _logger.error(proc+sql+"\n" + "ERROR CODE: " + e);
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
    }
    
    /**
     * This method will update folder auto-purge properties
     * 
     * @param conn a connection to the database
     * @param folders list of folders with properties that are to be updated
     * @throws LocalizedException
     */
    public void updateFolderAutoPurgeProperties(Connection conn, Folder[] folders) throws LocalizedException {
        final String proc = "updateFolderAutoPurgeProperties: ";
        String sql = "{ call pe_browser_api.update_folder_retention(?, ?, ?, ?, ?) }";
        CallableStatement s = null;
        try {
            long start = System.currentTimeMillis();
            String folderName;
            int count = 0;
                s = conn.prepareCall(sql);
                for (int i=0; i<folders.length; i++) {
                    folders[i].clearKey();
                    folderName = folders[i].makeFullName();
                        s.setString(1, folders[i].getPath());
                        s.setString(2,folders[i].getName());
                        s.setInt(3, folders[i].getRetainDays());
                        s.setString(4, folders[i].isRetain() ? "Y" : "N");
                        s.setString(5, folders[i].isInheritRetention() ? "Y" : "N");
                        s.addBatch();
                        _logger.debug(proc + "added folder " + folderName);
                        if (++count == 50) {
                            s.executeBatch();
                            count = 0;
                        };
                }
            s.executeBatch();
            long end = System.currentTimeMillis();
            int delta = (int)(end - start);
            _logger.debug(proc + "dbCall (ms): " + delta);
        } catch (SQLException e) {
            _logger.error(proc+sql+"\n" + "ERROR CODE: " + e);
            folderSQLException(proc, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
    }
    
    /**
     * This will process the SQLException and turn it into
     * a LocalizedException for handling errors from oracle
     * 
     * @param proc the name of the procedure from which the call was made
     * @param e the SQLException which occurred
     * @throws LocalizedException
     */
    protected void folderSQLException(String proc, SQLException e) throws LocalizedException {
        String msg = "";

        switch (e.getErrorCode()) {
            case _invalidFolderId:
                _logger.error(proc +"Invalid folder id");
                throw new LocalizedException("folder.invalid_folder_id");
            case _invalidPathLength:
                _logger.error(proc +"Path is either longer than 2k, NULL or 0 length");
                throw new LocalizedException("folder.invalid_path_length");
            case _duplicateName:
                _logger.error(proc +"Name has already been used by another document");
                throw new LocalizedException("folder.duplicate_name");
            case _noSlash:
                _logger.error(proc +"/ is not at the beginning of the path");
                throw new LocalizedException("folder.no_slash_beginning");
            case _noPermissions:
                _logger.error(proc +"No permissions to alter or create folder");
                throw new LocalizedException("folder.no_permissions");
            case _pathNotFound:
                _logger.error(proc +"Path not found");
                throw new LocalizedException("folder.path_not_found");
            default:
                WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
    }


}
