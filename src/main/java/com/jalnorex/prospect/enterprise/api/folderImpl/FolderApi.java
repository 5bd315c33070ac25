/*
 * Reads, creates and imports folder records over a caller-supplied JDBC Connection, using queries
 * on the pm_folder_vw view and calls to stored database routines. The three read methods build a
 * Folder from the same eight columns for each row. They collect the folders in a HashMap keyed by
 * WmFolderKey, pass that map to DocumentApi.getDocumentPermissions, and then copy its values into
 * the returned array. The create methods call stored functions that return a folder id, and one of
 * them re-reads the new folder through getFolder. Imports and retention updates send batched
 * procedure calls, and every SQLException goes through folderSQLException. Each method closes only
 * its own statement and result set, never the connection.
 */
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
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state beyond the logger and the error-code constants, so one instance can
 * serve any number of calls; the Connection, and any commit or rollback on it, stays with the
 * caller.
 */
public class FolderApi
{
    //================================= Instance Variables ===================================
    private final       Logger      _logger             = LogHelper.getLogger(this.getClass ());
    /**
     * Vendor error codes that the stored routines raise, compared with SQLException.getErrorCode()
     * in folderSQLException; each code maps to one message key there, and any other code goes to
     * the default branch.
     */
    private final       int         _invalidFolderId    = 20101;
    private final       int         _invalidPathLength  = 20102;
    private final       int         _duplicateName      = 20103;
    private final       int         _noSlash            = 20105;
    private final       int         _noPermissions      = 20106;
    private final       int         _pathNotFound       = 20107;

    //================================= Public Methods =======================================
    public Folder [] getAllFolders(Connection connection) throws LocalizedException
    {
        String  method      = "getAllFolders: ";
        String  query       = "";
        int     etime       = 0;
        long    stime;
        ResultSet           results     = null;
        PreparedStatement   statement   = null;
        Folder              folder      = null;
        Folder []           folderList  = null;
        WmFolderKey         folderKey   = null;
        // Keyed by folder key, so a repeated id from the view would replace the earlier Folder;
        // HashMap iteration order is undefined, so the returned array has no guaranteed order.
        HashMap             map         = new HashMap();

        try {
            stime = System.currentTimeMillis ();
            query = "SELECT name, folder_path, user_name, description, id, retain, retainDays, inheritRetention FROM pm_folder_vw";
            statement = connection.prepareStatement (query);

            results = statement.executeQuery ();

            while (results.next ())
            {
                folder = new Folder ();
                folder.setName (results.getString (1));
                folder.setPath (results.getString (2));
                folder.setUserName (results.getString (3));
                folder.setDescription (results.getString (4));

                folderKey = new WmFolderKey (results.getInt (5));

                folder.setFolderPk(folderKey);
                // Only the exact string "Y" yields true; "y", "N" and SQL NULL all yield false.
                folder.setRetain("Y".equals(results.getString(6)));
                int tmpInt = results.getInt(7);
                // getInt returns 0 for SQL NULL, so wasNull must be checked right after it: a NULL
                // retainDays becomes -1, while a stored 0 stays 0.
                folder.setRetainDays(results.wasNull() ? - 1 : tmpInt);
                folder.setInheritRetention("Y".equals(results.getString(8)));

                // add to map
                map.put (folderKey,folder);
            }

            // Skips the permissions call when the view returned no rows, so an empty map is never
            // passed to DocumentApi.
            if(! map.isEmpty ())
            {
               new DocumentApi().getDocumentPermissions(connection,map,"Folder");
            }

            etime = (int) (System.currentTimeMillis () - stime);
            _logger.debug(method + ", dbRead (ms): " + etime);
        }
        catch (SQLException e2)
        {
            _logger.error (method + query);
            // Known codes throw a LocalizedException here; if the default handler returns instead,
            // execution continues past the finally block and returns whatever folders were read
            // before the failure.
            folderSQLException (method,e2);

        }
        finally
        {
            WmSqlUtil.closeObjects (statement,results);
        }

        // Presizing the array to map.size() lets toArray fill it in place rather than allocate a
        // new one.
        folderList = new Folder[map.size()];
        map.values().toArray(folderList);
        return folderList;
    }

    public Folder getFolder (Connection connection, String folderPath) throws LocalizedException
    {
        String            method      = "getFolder(): ";
        String            query       = "";
        int               etime       = 0;
        long              stime       = 0;
        PreparedStatement statement   = null;
        ResultSet         results     = null;
        Folder            folder      = null;
        WmFolderKey       folderKey   = null;
        Folder []         folderList  = null;
        HashMap           map         = new HashMap();

        // Normalises the path before it is split: "a//b/" becomes "/a//b/", then "/a/b/", then
        // "/a/b". Because replaceAll matches do not overlap, three slashes in a row collapse only
        // to two. A null folderPath throws NullPointerException here, before any database work.
        if(!folderPath.startsWith("/")){
          folderPath = "/" + folderPath;
        }
        //remove occurences of the substring "//"
        folderPath = folderPath.replaceAll("//", "/");
        // remove trailing slash, if any.
        if(folderPath.endsWith("/")){
          // With the input "/", this leaves an empty string; lastIndexOf then returns -1, so both
          // path and name below become "".
          folderPath = folderPath.substring(0, folderPath.length()-1);
        }

        // Splits at the last slash, and the parent part keeps its trailing slash to match stored
        // folder_path values: "/a/b" gives path "/a/" and name "b".
        String path       = folderPath.substring (0,folderPath.lastIndexOf ( '/' ) +1);
        String name       = folderPath.substring (folderPath.lastIndexOf ( '/' ) +1);

        if (_logger.isDebugEnabled()) {
            _logger.debug(method + "Searching for folder [" + name + "] in base directory [" + path + "]");
        }

        try {
            stime       = System.currentTimeMillis ();
            // Both columns are compared through upper(), so the lookup ignores case; "/A/" with
            // "B" finds the same row as "/a/" with "b".
            query = "SELECT name, \n       folder_path, \n       user_name, \n       description, \n       id, \n       retain, \n       retainDays, \n       inheritRetention \n  FROM pm_folder_vw \n WHERE upper(folder_path) = upper(?) \n   AND upper(name) = upper(?)";

            statement = connection.prepareStatement (query);
            statement.setString (1,path);
            statement.setString (2,name);

            results = statement.executeQuery ();

            // Case-insensitive matching can return several rows, for example folders named "Docs"
            // and "DOCS"; all of them are loaded and given permissions, but only one is returned.
            while (results.next ())
            {
                folder = new Folder ();
                folder.setName (results.getString (1));
                folder.setPath (results.getString (2));
                folder.setUserName (results.getString (3));
                folder.setDescription (results.getString (4));

                folderKey = new WmFolderKey (results.getInt (5));
                folder.setFolderPk(folderKey);
                folder.setRetain("Y".equals(results.getString(6)));
                int tmpInt = results.getInt(7);
                folder.setRetainDays(results.wasNull() ? - 1 : tmpInt);
                folder.setInheritRetention("Y".equals(results.getString(8)));
                map.put (folderKey,folder);
            }
            _logger.debug(method + "Found [" + map.size() + "] folder(s) matching the criteria");

            if( !map.isEmpty () )
            {
               new DocumentApi().getDocumentPermissions(connection,map,"Folder");
            }

            etime = (int) (System.currentTimeMillis () - stime);
            _logger.debug(method + ", dbRead (ms): " + etime);
        }
        catch (SQLException e2)
        {
            _logger.error (method + query);
            folderSQLException (method,e2);
        }
        finally
        {
              WmSqlUtil.closeObjects (statement,results);
        }

        folderList = new Folder[map.size()];
        map.values().toArray(folderList);
        // Returns null when nothing matched; otherwise it returns the first map value, and which
        // folder that is depends on HashMap order.
        if (folderList.length == 0){
          return null;
        } else {
          return folderList[0];
        }
    }

    /**
     * Resolves the user name to a pm_user id and then delegates to the int overload, which does
     * the actual creation.
     */
    public Folder createFolderHierarchy (Connection connection, String folderPath,  String userName) throws LocalizedException
    {
        String method       =   "createFolderHeirarchy():";
        String query        =   "";
        PreparedStatement statement = null;
        ResultSet         results   = null;

        int userId          = -1;
        //========================= get the user id from the user name
        try
        {
            query = "SELECT id \n  FROM pm_user \n WHERE name = ?";
            statement = connection.prepareStatement(query);
            statement.setString(1, userName);
            results   = statement.executeQuery ();
            // If several users share the name, the id from the last row read is kept.
            while (results.next ()) {
              userId          = results.getInt (1);
            }
            // userId starts at -1, so having no matching user (or a negative stored id) throws
            // folder.cache.bad_user. That LocalizedException is not caught by the SQLException
            // handler below, and it leaves the method after the finally block closes the
            // statement.
            if (userId < 0) {
                throw new LocalizedException("folder.cache.bad_user",userName);
            }
        }
        catch (SQLException e2)
        {
            _logger.error (method + query);
            folderSQLException(method,e2);

        }
        finally
        {
            WmSqlUtil.closeObjects (statement,results);
        }

        return createFolderHierarchy (connection, folderPath, userId);
    }

    /**
     * Calls the pe_folder.create_folder_hierarchy function with the path, the user id and two
     * fixed 'Y' arguments, then re-reads the folder so the caller gets the full record with
     * permissions.
     */
    public Folder createFolderHierarchy (Connection connection, String folderPath,  int userId) throws LocalizedException
    {
        String method       =   "createFolderHierarchy(): ";
        String dbCall       =   null;
        int    etime;
        long   stime;
        CallableStatement statement = null;
        Folder folder       = null;

        // Writes the path to standard output, not to the logger.
        System.out.println("path = " + folderPath);

        try
        {
            stime = System.currentTimeMillis();
            // In JDBC escape syntax the leading "? =" is the function result, at index 1, so the
            // path and user id bind to parameters 2 and 3.
            dbCall  =   "{ ? = call pe_folder.create_folder_hierarchy(?, ?, 'Y', 'Y' ) } ";
            statement  =   connection.prepareCall (dbCall);
            // The out parameter must be registered before execute; reading index 1 afterwards
            // depends on this.
            statement.registerOutParameter(1, Types.INTEGER);

            statement.setString(2,folderPath);
            statement.setInt(3,userId);

            statement.execute ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);
            // The value is read only so that wasNull can be checked; a NULL result leaves folder
            // as null.
            statement.getInt (1);

            if (!statement.wasNull())
            {
               // getFolder normalises folderPath again and returns null if no row matches, so a
               // non-null function result can still yield a null Folder.
               folder = getFolder(connection,folderPath);
            }
        }
        catch (SQLException e2)
        {
            _logger.error (method + dbCall + " bind vars = "
                                  + "1: [" + folderPath + "]\n"
                                  + "2: ["+ userId +"]\n");
             folderSQLException(method,e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }

        return folder;
    }

    /**
     * Looks a path up through pe_folder.FS_LookupFolderByPath and returns null when the function
     * returns SQL NULL; the path is passed as given, without the normalisation that getFolder
     * applies.
     */
    public WmFolderKey fetchFolderKey (Connection connection, String folderPath) throws LocalizedException
    {
        String method       =   "fetchFolderKey: ";
        String dbCall       =   null;
        int    etime;
        long   stime;
        CallableStatement statement = null;
        WmFolderKey folderKey  = null;

        try
        {
            stime = System.currentTimeMillis();
            dbCall  =   "{ ? = call pe_folder.FS_LookupFolderByPath(?) } ";
            statement  =   connection.prepareCall (dbCall);
            statement.registerOutParameter(1, Types.INTEGER);

            statement.setString(2,folderPath);
            statement.execute ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);
            int     folderId     =   statement.getInt (1);

            // The check must come right after getInt, because getInt reports 0 for NULL and only
            // wasNull tells a missing folder from id 0.
            if (!statement.wasNull())
            {
               folderKey = new WmFolderKey (folderId);

            }
        }
        catch (SQLException e2)
        {
            _logger.error (method + dbCall + " bind vars = "
                                  + "1: "+ folderPath +"\n");
             folderSQLException(method,e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }

        return folderKey;
    }

    /**
     * Maps a folder key back to its path through pe_folder.FS_LookupPathbyFolderID; a null
     * folderKey throws NullPointerException at the bind below, which is not an SQLException and so
     * propagates.
     */
    public String fetchFolderPath (Connection connection, WmFolderKey folderKey) throws LocalizedException
    {
        String method       =   "fetchFolderPath: ";
        String dbCall       =   null;
        int    etime;
        long   stime;
        CallableStatement statement = null;

        try
        {
            stime = System.currentTimeMillis();
            dbCall  =   "{ ? = call pe_folder.FS_LookupPathbyFolderID(?) } ";
            statement  =   connection.prepareCall (dbCall);
            statement.registerOutParameter(1, Types.VARCHAR);

            statement.setInt(2,folderKey.getId());
            statement.execute ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);

            // Returns directly from the try, and the finally block still closes the statement; a
            // NULL function result comes back as null.
            return statement.getString(1);
        }
        catch (SQLException e2)
        {
            _logger.error (method + dbCall + " bind vars = "
                                  + "1: "+ folderKey.getId() +"\n");
             folderSQLException(method,e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }

        // Reached only when folderSQLException returns without throwing, so a failed lookup then
        // yields an empty string.
        return "";
    }

    /**
     * Creates a folder path through pe_result_manager.create_folder_hierarchy, which takes the
     * user name itself rather than a pm_user id.
     */
    public WmFolderKey createFolderByPath (Connection connection, String folderPath,  String userName) throws LocalizedException
    {
        String method       =   "createFolder: ";
        String dbCall       =   null;
        int    etime;
        long   stime;
        CallableStatement statement = null;
        int folderId        = -1;

        try {
            stime = System.currentTimeMillis();
            _logger.debug(method + "folderPath = " + folderPath + " userName " + userName);
            dbCall       =   "{ ? = call pe_result_manager.create_folder_hierarchy(?, ?) }";
            statement  =   connection.prepareCall (dbCall);
            statement.registerOutParameter(1, Types.INTEGER);

            statement.setString(2,folderPath);
            statement.setString(3,userName);

            statement.execute ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);
            folderId = statement.getInt (1);
            // A NULL result throws folder.invalid_folder_path; being a LocalizedException, it
            // bypasses the SQLException catch.
            if (statement.wasNull())
            {

                throw new LocalizedException("folder.invalid_folder_path",folderPath);
            }
        }
        catch(SQLException e2){
            _logger.error (method + dbCall + " bind vars = "
                                  + "1: "+ folderPath +"\n"
                                  + "2: " + userName +"\n");
            folderSQLException(method,e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }

        // folderId keeps its initial -1 only when folderSQLException returned without throwing, so
        // the key then holds -1.
        return new WmFolderKey(folderId);
    }

    /**
     * folderHash holds the full names of folders that already exist; only folders absent from it
     * are created. The created folders are returned and then passed on for their retention
     * settings.
     */
    public Folder[] importFolders (Connection connection, Folder[] folders, HashMap folderHash) throws LocalizedException
    {
        String method       =   "importFolders: ";
        String dbCall       =   "{ call pe_result_manager.import_folder_hierarchy(?, ?) }";
        int    etime;
        long   stime;
        CallableStatement statement = null;
        Folder[] impFolders = null;
        ArrayList imported = new ArrayList();

        try {
            stime = System.currentTimeMillis();
            int     count       =   0;
            String  folderName  =   null;

            statement  =   connection.prepareCall (dbCall);

            for(int i=0 ; i < folders.length ; i++) {
                // Clears the key on the caller's Folder object, so the input array is changed as a
                // side effect.
                folders[i].clearKey();
                folderName  =   folders[i].makeFullName ();

                if(folderHash.get(folderName) == null) {
                    statement.setString(1,folderName);
                    statement.setString(2,folders[i].getUserName ());
                    statement.addBatch ();
                    _logger.debug(method + "added folder " + folderName);
                    imported.add(folders[i]);
                }
                else {
                    _logger.debug(method + "folder " + folderName + " already exist");
                }

                // count is checked before it is incremented, and it counts skipped folders too.
                // With 120 input folders, the first flush runs at index 50 and holds up to 51
                // calls, the next at index 100 holds up to 50, and the rest goes at the end.
                if (count   ==  50) {
                    statement.executeBatch ();
                    count   =   0;
                }

                count++;
            }
            // Sends the calls added since the last flush.
            statement.executeBatch ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);
        }
        catch(SQLException e2) {
            _logger.error (method + dbCall +
                    "\nERROR CODE: " + e2.getErrorCode() +
                    "\nERROR MESSAGE: " + e2.getMessage());
            folderSQLException(method,e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }

        // imported holds exactly the folders that were added to the batch, in input order.
        impFolders = new Folder [imported.size()];
        imported.toArray(impFolders);

        // folderHash is not updated by the import, so every imported folder passes the same null
        // check again and gets its retention settings written.
        importFolderAutoPurgeProperties(connection, impFolders, folderHash);

        return impFolders;
    }

    /**
     * Writes the retention settings for each folder whose full name is absent from folderHash,
     * batching pe_browser_api.update_folder_retention calls.
     */
    public void importFolderAutoPurgeProperties (Connection connection, Folder[] folders, HashMap folderHash) throws LocalizedException
    {
        String method       =   "importFolderAutoPurgeProperties: ";
        String dbCall       =   "{ call pe_browser_api.update_folder_retention(?, ?, ?, ?, ?) }";
        int    etime;
        long   stime;
        CallableStatement statement = null;

        try {
            stime = System.currentTimeMillis();
            int     count       =   0;
            String  folderName  =   null;

            statement  =   connection.prepareCall (dbCall);

            for(int i=0 ; i < folders.length ; i++) {
                folders[i].clearKey();
                folderName  =   folders[i].makeFullName ();

                if(folderHash.get(folderName) == null) {
                    statement.setString(1,folders[i].getPath());
                    statement.setString(2,folders[i].getName());
                    // A retainDays of -1, which the read methods use for a NULL column, is sent as
                    // the integer -1.
                    statement.setInt(3,folders[i].getRetainDays());
                    statement.setString(4, folders[i].isRetain() ? "Y" : "N");
                    statement.setString(5, folders[i].isInheritRetention() ? "Y" : "N");
                    statement.addBatch ();
                    _logger.debug(method + "added folder " + folderName);
                } else {
                    _logger.debug(method + "folder " + folderName + " already exists");
                }

                // The pre-increment flushes after exactly 50 loop iterations (skipped folders
                // included), so 120 folders give flushes at 50 and 100, and the final call sends
                // the rest.
                if (++ count   ==  50) {
                    statement.executeBatch ();
                    count   =   0;
                }
            }
            statement.executeBatch ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);
        }
        catch(SQLException e2) {
            _logger.error (method + dbCall +
                    "\nERROR CODE: " + e2);
            folderSQLException(method, e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }
    }

    //================================= Non-Public Methods ===================================
    protected void folderSQLException(String prefix,SQLException sqlException) throws LocalizedException
    {
        // Turns the vendor error code into a LocalizedException message key. Each known case logs
        // and then throws, so no case falls through into the next.
        int     errCode = sqlException.getErrorCode ();

        // The final int fields can serve as case labels because they are constant variables
        // initialised with constant expressions.
        switch (errCode){
            case _invalidPathLength:
            {
                _logger.error (prefix+"Path is either longer than 2k, NULL or 0 length");
                throw new LocalizedException("folder.invalid_path_length");
            }
            case _invalidFolderId:
            {
                _logger.error (prefix+"Invalid folder id");
                throw new LocalizedException("folder.invalid_folder_id");
            }
            case _duplicateName:
            {
                _logger.error (prefix+"Name has already been used by another document");
                throw new LocalizedException("folder.duplicate_name");
            }
            case _noSlash:
            {
                _logger.error (prefix+"/ is not at the beginning of the path");
                throw new LocalizedException("folder.no_slash_beginning");
            }
            case _noPermissions:
            {
                _logger.error (prefix+"No permissions to alter or create folder");
                throw new LocalizedException("folder.no_permissions");
            }
            case _pathNotFound:
            {
                _logger.error (prefix+"Path not found");
                throw new LocalizedException("folder.path_not_found");
            }
            default:
               // Any other code goes to the shared handler together with the method prefix and
               // logger; the callers' code after this call runs only if the handler returns.
               WmApiUtil.handleUnexpectedSQLException(prefix, sqlException, _logger);
        }
    }

    /**
     * get all folders
     */
    public Folder [] getAllFolders (Connection connection, String parentPath, boolean descendants) throws LocalizedException
    {
        // Unlike getFolder, this lookup uses LIKE without upper(), so its case sensitivity depends
        // on the database.
        String  method      = "getAllFolders: ";
        String  query       = "";
        String  path        = null;
        int     etime       = 0;
        long    stime;

        ResultSet         results     = null;
        PreparedStatement statement   = null;
        Folder            folder      = null;
        WmFolderKey       folderKey   = null;

        // descendants match any path below the parent, otherwise only the parent folder itself.
        // A slash is appended because folder_path values end in "/", so "/a" becomes "/a/". An
        // empty parentPath throws StringIndexOutOfBoundsException here.
        path = parentPath;
        // Without descendants and with no '*', the pattern "/a/" has no wildcard, so the LIKE
        // works as equality on folder_path.
        if (parentPath.charAt(parentPath.length() - 1) != '/') {
            path = path + '/';
        }
        if (descendants) {
            // With descendants, "/a" becomes the LIKE pattern "/a/%", which matches "/a/" and
            // every folder_path below it, but not "/ab/".
            path = path + "%";
        }

        Folder [] folderList  = null;
        HashMap map         =  new HashMap();
        try {
            stime = System.currentTimeMillis ();
            query += "SELECT name, folder_path, user_name, description, id, retain, retainDays, inheritRetention FROM pm_folder_vw WHERE folder_path LIKE ?";
            statement = connection.prepareStatement (query);
            statement.setString (1,path.replace('*', '%'));

            results    = statement.executeQuery ();

            while (results.next ())
            {
                folder = new Folder ();
                folder.setName (results.getString (1));
                folder.setPath (results.getString (2));
                folder.setUserName (results.getString (3));
                folder.setDescription (results.getString (4));

                folderKey = new WmFolderKey (results.getInt (5));

                folder.setFolderPk(folderKey);
                folder.setRetain("Y".equals(results.getString(6)));
                int tmpInt = results.getInt(7);
                folder.setRetainDays(results.wasNull() ? - 1 : tmpInt);
                folder.setInheritRetention("Y".equals(results.getString(8)));

                // add to map
                map.put (folderKey,folder);
            }

            // As in the other read methods, the permissions lookup runs only when at least one
            // folder was found.
            if(!map.isEmpty())
            {
               new DocumentApi().getDocumentPermissions(connection,map,"Folder");
            }

            etime = (int) (System.currentTimeMillis () - stime);
            _logger.debug(method + ", dbRead (ms): " + etime);
        }
        catch (SQLException e2)
        {
            _logger.error (method + query);
            folderSQLException (method,e2);

        }
        finally
        {
             WmSqlUtil.closeObjects (statement,results);
        }

        folderList = new Folder[map.size()];
        map.values().toArray(folderList);

        return folderList;
    }

    /**
     * Writes the retention settings for every folder given, with no folderHash filter, batching
     * the same procedure call as the import path. The makeFullName value is used only for the
     * debug log.
     */
    public void updateFolderAutoPurgeProperties (Connection connection, Folder[] folders) throws LocalizedException
    {
        String method       =   "updateFolderAutoPurgeProperties: ";
        String dbCall       =   "{ call pe_browser_api.update_folder_retention(?, ?, ?, ?, ?) }";
        int    etime;
        long   stime;
        CallableStatement statement = null;

        try {
            stime = System.currentTimeMillis();
            int     count       =   0;
            String  folderName  =   null;

            statement  =   connection.prepareCall (dbCall);

            for(int i=0 ; i < folders.length ; i++) {
                // clearKey changes the caller's Folder objects; the key is not sent to the
                // procedure, which identifies each folder by path and name.
                folders[i].clearKey();
                folderName  =   folders[i].makeFullName ();

                    statement.setString(1,folders[i].getPath());
                    statement.setString(2,folders[i].getName());
                    statement.setInt(3,folders[i].getRetainDays());
                    statement.setString(4, folders[i].isRetain() ? "Y" : "N");
                    statement.setString(5, folders[i].isInheritRetention() ? "Y" : "N");
                    statement.addBatch ();
                    _logger.debug(method + "added folder " + folderName);

                // The pre-increment flushes after exactly 50 folders, and the final executeBatch
                // sends any remainder, up to 49 calls.
                if (++ count   ==  50) {
                    statement.executeBatch ();
                    count   =   0;
                }
            }
            statement.executeBatch ();
            etime = (int) (System.currentTimeMillis() - stime);
            _logger.debug(method + "dbCall (ms): " + etime);
        }
        catch(SQLException e2) {
            _logger.error (method + dbCall +
                    "\nERROR CODE: " + e2);
            folderSQLException(method, e2);
        }
        finally {
            WmSqlUtil.closeStatement (statement);
        }
    }

}
