package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.dao.PreferenceDAO;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/*
 Class containing the cache used in the NG Folder Web Service. 
 Typically this class is only used by the WmFolderImpl and 
 WmDocumentImpl classes. 
 */

class WmCache 
{
    private static final WmFolderLocalDAO _dao = new WmFolderLocalDAO();
    
    private static WmCache _instance= null; // I'm using the static initializer block.
    private final Logger _logger = LogHelper.getLogger( getClass() );
    
    private Map _rootMap = Collections.synchronizedMap( new HashMap() );// key: username, value: rootKey (username, in our case is a unique key).
    private Map _folderMap = Collections.synchronizedMap( new HashMap() ); // key: folderkey, value: folder wrapper object;
    private Map _documentMap = Collections.synchronizedMap( new HashMap() ); // key: documentkey, value: document wrapper object;
    private Map _docFkPkMap = Collections.synchronizedMap( new HashMap() ); // key: foreignkey, value: documentKey;
    private Map _folderFkPkMap = Collections.synchronizedMap( new HashMap() ); // key: WmFolderKey, value: documentKey;
    
    // These stay cached until they are refreshed.
    private List _userList = null; // Cached user
    private List _groupList = null; // Cached groups
    private List _rootIdList = null; // reserved folder id
    
    private WmFolderImpl _adminRootFolder = null;
    private static final String _PUBLIC = "public";
    
    /*
     * Static initialization block.
     */
    static
    {
        _instance = new WmCache();
    }
    
    /* ----------------------------------------------------------------------------------
     * Private constructor to enforce singleton pattern.
     * ----------------------------------------------------------------------------------
     */
    private WmCache()
    {
    }
    
    /* ----------------------------------------------------------------------------------
     *  Accessor to fetch singleton instance of the WmFolderCache.
     * ----------------------------------------------------------------------------------
     */
    static WmCache getInstance()
    {
        return _instance;
    }
    
    /* ----------------------------------------------------------------------------------
     *  getPublicRoot
     * ----------------------------------------------------------------------------------
     */
    WmFolder getPublicRoot()
    throws LocalizedException
    {
        return getRootFolder( _PUBLIC );
    }
    
    /* ----------------------------------------------------------------------------------
     *  getPrivateRoot
     * ----------------------------------------------------------------------------------
     */
    WmFolder getPrivateRoot( WmUserKey userKey )
            throws LocalizedException
    {
        return getRootFolder( userKey.getName() );
    }
    
    /* ----------------------------------------------------------------------------------
     * Gets the public or private root based on whether PUBLIC folder string is passed.
     * ----------------------------------------------------------------------------------
     */
    private WmFolderImpl getRootFolder( String userName )
    throws LocalizedException
    {
        final String _PROC = "getRootFolder: ";
        
        WmFolderImpl rootFolder = null;         // Object return for caller.
        WmDocumentKey rootKey = null;           // The root key from the root map.
        
        // If the root is in the "rootMap", fetch the Root folder from the folder map.
        // This is the public or private root folder of the passed user.
        if( _rootMap.containsKey( userName ) )
        {
            rootKey = (WmDocumentKey)_rootMap.get( userName );
            rootFolder = getFolderByKey( rootKey );
            if ( rootFolder == null)
            {
                _logger.error(_PROC + "Folder for user " + userName + " not found in cache. " +
                        "The passed document key contained a value of " + rootKey.getId());

                throw new LocalizedException("folder.cache.folder_not_found_for_read");                            
            }
            // Update the last access time of the root folder.
            rootFolder.updateLastAccessedDate();
        }
        else
        {
            /* The root folder for this user is not in the cache at the moment - perhaps it is being displayed for the first time
             * or perhaps it has been purged from the cache because it has not been accessed within the cache expiry interval.
             * We need to query the database to build the root folder, then add the root node to the rootMap (which is accessed
             * using the username as the key) and finally add the folder wrapper to the folderMap (which is accessed using the 
             * folderkey (document manager id) as the key.  
             */
            if( _logger.isDebugEnabled() )
            _logger.debug(_PROC + "Folder for user \"" + userName + "\" not in the cache yet. Fetching from DB...");

            WmDocumentKey key = _dao.getRootDocumentKey( userName );
        	if (key == null) 
        	{
                _logger.error(_PROC + "Specified folder no longer exists on the server.");
                throw new LocalizedException("folder.cache.folder_not_found_for_write");
        	}
            rootFolder = _dao.fetchFolderFromDB( key );

            // If the fetch returns null, nothing is cached and null is returned to the caller.
            if (null != rootFolder)
            {                        
                // Add the private root/user root to the root map. 
                addToRootMap( rootFolder.getName(), rootFolder.getDocumentKey() );

                // Add the newly fetched root folder to the folderMap.
                addToFolderMap( rootFolder.getDocumentKey(), rootFolder );

                //Add the Folder FK in the WmFolder to the fkPkMap.
                addToFolderFkPkMap( rootFolder.getFolderForeignKey(), rootFolder.getDocumentKey() );
                // If the RootFolder's parent's (i.e. the Admin Root's) object is in the cache, need to update it so it knows
                // about this new folder as a child.
                if (_adminRootFolder != null && _adminRootFolder.getDocumentKey().equals(rootFolder.getParentKey()))
                    {
                        _adminRootFolder.addSubfolder(rootFolder);
                    }
            }
        }        
        return rootFolder;
    }

    /* ----------------------------------------------------------------------------------
     *  getAdminFolder()
     * ----------------------------------------------------------------------------------
     */
    WmFolder getAdminRoot()
    throws LocalizedException
    {
        final String _PROC = "getAdminFolder: ";
        
        if (_adminRootFolder == null)
        {
    	    if (_logger.isDebugEnabled())
    	        _logger.debug(_PROC + "Admin root folder not in the cache yet. Fetching from DB...");
    	    
    	    // The root does not exist in the cache, so it needs to be fetched from db.
    	    WmDocumentKey adminRoot = _dao.getAdminRootKey();
    	    // Throws NullPointerException on the next line if the DAO returns null for the admin
    	    // root.
    	    _adminRootFolder = _dao.fetchFolderFromDB(adminRoot);
    	    addToFolderMap(_adminRootFolder.getDocumentKey(), _adminRootFolder);
    	    
    	    // Need to add each of the user root folders to the cache.  If these get purged, need to put them back
    	    // so that the Admin Root Folder can be built from the cached structure instead of needing a new query to
    	    // the db to reload.
            List subFolders = _adminRootFolder.getSubfolders();
            // Registering each user root here lets getRootFolder find the root in the cache
            // without a root-key query. The root map, the folder map and the folder key map are
            // all written for each user root.
            for (int i=0; i<subFolders.size(); i++)
            {
                WmFolderImpl userRoot = (WmFolderImpl) subFolders.get(i);
                addToRootMap(userRoot.getName(), userRoot.getDocumentKey());                
                addToFolderMap(userRoot.getDocumentKey(), userRoot);
                addToFolderFkPkMap(userRoot.getFolderForeignKey(), userRoot.getDocumentKey());
            }
        }
        else
        {
    	    if (_logger.isDebugEnabled())
    	        _logger.debug(_PROC + "Admin root folder already in the cache...");
    
    	    _adminRootFolder.updateLastAccessedDate();
        }

        return _adminRootFolder;
    }
    
    /* -----------------------------------------------------------------------------
     * Returns the corresponding node from the cache for the incoming node key.
     * This node is the wrapper object (WmFolderImpl or WmDocumentImpl)
     * ----------------------------------------------------------------------------
     */
    WmNode getNodeByKey( WmKey nodeKey )
    {
        final String _PROC = "getNodeByKey: ";
        
        WmNode node = null;
        
        if( nodeKey instanceof WmFolderKey )
        {
            WmFolderKey folderKey = (WmFolderKey)nodeKey;
            node = this.getFolderByKey( folderKey );
        }
        else if( nodeKey instanceof WmDocumentKey )
        {
            try
            {
                WmDocumentKey docKey = (WmDocumentKey)nodeKey;
                
                // In order to decide whether to get the document or folder based on nodeKey
            	// we check if the cache contains the corresponding value in the folderFkPkMap. 
                if (_folderFkPkMap.containsValue( docKey ))
                   node = getFolderByKey(docKey);
                else
                	node =  getDocumentByKey(docKey);
                
                if( node == null )
                {
                    // We didn't find it in the cache. 
                    // Unexpected unless the cache is empty.
                	node = _dao.fetchFolderFromDB( docKey );
                }

                if( node == null )
                {
                    _logger.warn(_PROC + "A document for the given key cannot be found in the cache.\n" +
                            "The passed document key contained a value of " + docKey.getId());
                }                
            }
            catch( LocalizedException e )
            {
                _logger.warn(_PROC + e.getMessage());
            }

        }        
        return node;        
    }
    
    /* ----------------------------------------------------------------------------------
     *  getFolderByKey( WmDocumentKey )
     * ----------------------------------------------------------------------------------
     */
    WmFolderImpl getFolderByKey( WmDocumentKey docKey )
    {
        WmFolderImpl folder= (WmFolderImpl)_folderMap.get(docKey);

        // Update last accessed date of the folder
        if ( folder != null )
        {
            if( this._logger.isDebugEnabled() )
            {
                final String _PROC = "getFolderByKey: ";
                this._logger.debug(_PROC + "Updating last accessed date for " + folder.getName());
            }
            folder.updateLastAccessedDate();
        }

        return folder;
    }

    /* ----------------------------------------------------------------------------------
     *  getFolderByKey( WmFolderKey )
     * ----------------------------------------------------------------------------------
     */
    WmFolderImpl getFolderByKey( WmFolderKey folderKey )
    {
        final String _PROC = "getFolderByKey: ";
        
        WmDocumentKey docKey = (WmDocumentKey)_folderFkPkMap.get( folderKey );
        
        if( docKey == null )
        {
        	if( _logger.isDebugEnabled() )
        		_logger.debug( _PROC + "A folder for the given key cannot be found in the cache.\n" +
                    "The passed folder key contained a value of " + folderKey.getId() );
            return null;
        }
        
        return getFolderByKey( docKey );
    }

    /* ----------------------------------------------------------------------------------
     * Puts a node in the folder map. 
     * ----------------------------------------------------------------------------------
     */
    void addToFolderMap( WmDocumentKey documentKey, WmFolderImpl folder )
    {
        final String _PROC = "addToFolderMap: ";
        
        if( documentKey == null || folder == null)
        {
            throw new IllegalArgumentException();
        }
        
        WmFolderImpl oldFolder = (WmFolderImpl)_folderMap.get( documentKey );
        
        // A reference comparison: re-adding the very same object is a no-op. A different object
        // under the same key replaces the old one, which is then cleared.
        if (oldFolder != folder)
        {
            if (_logger.isDebugEnabled())               
                _logger.debug("addToFolderMap: Updating cache with folder: " + folder.getName());
            _folderMap.put( documentKey, folder );
            if (oldFolder != null)
                    oldFolder.clear();
        }       
    }
    
    /* ----------------------------------------------------------------------------------
     * Puts a node in the folderFkPk map.
     * ----------------------------------------------------------------------------------
     */
    void addToFolderFkPkMap( WmFolderKey folderKey, WmDocumentKey documentKey )
    {
    	if( folderKey == null || documentKey == null )
    	{
            throw new IllegalArgumentException();
    	}
    	
        _folderFkPkMap.put( folderKey, documentKey );
    }
    
    /* ----------------------------------------------------------------------------------
     * Puts a node in the document map.
     * ----------------------------------------------------------------------------------
     */
    void addToDocumentMap( WmDocumentKey documentKey, WmDocumentImpl document )
    {
        final String _PROC = "addToDocumentMap: ";
        
        if( documentKey == null || document == null)
        {
            throw new IllegalArgumentException();
        }
        WmDocumentImpl oldDoc = (WmDocumentImpl) _documentMap.get( documentKey);
        
        // Same replace-and-clear rule as addToFolderMap, for documents.
        if (oldDoc != document)
        {
            if (_logger.isDebugEnabled())
                _logger.debug("addToDocumentMap: Updating cache with document: " + document.getName());
           _documentMap.put( documentKey, document );
            if (oldDoc != null)
                    oldDoc.clear();
        }               
    }
    
    /* ----------------------------------------------------------------------------------
     * Puts a node in the docFkPk map.
     * ----------------------------------------------------------------------------------
     */
    void addToDocFkPkMap( WmDocumentForeignKey foreignKey, WmDocumentKey documentKey )
    {
        if( foreignKey == null || documentKey == null )
        {
            throw new IllegalArgumentException();
        }
        _docFkPkMap.put( foreignKey, documentKey );
    }
    
    /* ----------------------------------------------------------------------------------
     * Puts a root key in the root map. 
     * ----------------------------------------------------------------------------------
     */
    private void addToRootMap( String userName, WmDocumentKey documentKey )
    {        
        _rootMap.put( userName, documentKey );
    }

   /* ----------------------------------------------------------------------------------
    * Removes a node from the folder map. 
    * ----------------------------------------------------------------------------------
    */
    private void removeFromFolderMap( WmDocumentKey documentKey )
    {
        WmFolderImpl folder = (WmFolderImpl)_folderMap.remove( documentKey );
        if (folder != null)
        {
            //clear the removed folder to make this consistent.
            folder.clear();
        }
    }
    
    /* ----------------------------------------------------------------------------------
     * Removes a node from the folderFkPk map.
     * ----------------------------------------------------------------------------------
     */
    void removeFromFolderFkPkMap( WmFolderKey folderFk )
    {
        _folderFkPkMap.remove( folderFk );
    }

    /* ----------------------------------------------------------------------------------
     * Removes a node from the root map. 
     * ----------------------------------------------------------------------------------
     */    
    void removeFromRootMap( String userName )
    {
        _rootMap.remove( userName );
    }
    
    /* ----------------------------------------------------------------------------------
     * Removes a node from the document map.
     * ----------------------------------------------------------------------------------
     */
    void removeFromDocumentMap( WmDocumentKey documentKey )
    {
        WmDocumentImpl doc = (WmDocumentImpl)_documentMap.remove( documentKey );
        if (doc != null)
        {
            //clear the removed document to make this consistent.
            doc.clear();
        }
    }
    
    /* ----------------------------------------------------------------------------------
     * Removes a node from the docFkPk map.
     * ----------------------------------------------------------------------------------
     */
    void removeFromDocFkPkMap( WmDocumentForeignKey foreignKey )
    {
        _docFkPkMap.remove( foreignKey );
    }
    
    /* ---------------------------------------------------------------------------------
     * Creates a folder under the given parent folder.
     * ---------------------------------------------------------------------------------
     */
    void createFolder( WmDocumentKey parentKey, String newFolderName, WmUserKey userKey, boolean isAdmin )
    throws LocalizedException
    {
        final String _PROC = "createFolder: ";
        
        WmFolderImpl folder = (WmFolderImpl)_folderMap.get( parentKey );

        if( null == folder)
        {
        	folder = _dao.fetchFolderFromDB(parentKey);  
        }

        if( folder != null )
        {
            folder.createFolder( newFolderName, userKey, isAdmin );
        }
        else
        {
            _logger.error("createFolder: Specified parent folder no longer exists on the server.");
            throw new LocalizedException("folder.cache.folder_not_found_for_write");
        }
    }

    /* ---------------------------------------------------------------------------------
     * Get permissions for nodeList
     * Input WmFolderKey or WmDocumentKey
     * Returns Map of WmFolderImpl or WmDocumentImpl objects
     * ---------------------------------------------------------------------------------
     */
    synchronized HashMap getPermissions( List nodeList, WmUserKey userKey )
    throws LocalizedException
    {
        final String _PROC = "getPermissions: ";
        final String noNodeMsg = _PROC + "This node no longer exists. Cannot get permissions.";
        final String badKeyMsg = _PROC + "A valid folderkey or documentkey was not found. Cannot get permissions.";
        HashMap permissionMap = new HashMap();
        WmKey nodeKey = null; // key could be folder or document key
        WmNode node = null; // could be folder or document
        
        //get permissions for each node(folder or document)
        for (int i = 0; i < nodeList.size(); i++)
        {
            nodeKey = (WmKey)nodeList.get(i);
            node = getNodeByKey( nodeKey );
            if( node == null )
            {
                _logger.error(noNodeMsg);
                throw new LocalizedException("folder.cache.folder_not_found_for_write");
            }
            if (node instanceof WmFolderImpl)
            {
                WmFolderImpl f = (WmFolderImpl)node;
                permissionMap.put(f, f.getPermissions());
            }
            else if (node instanceof WmDocumentImpl)
            {
                WmDocumentImpl d = (WmDocumentImpl)node;
                permissionMap.put(d, d.getPermissions());
            }
        }
        return permissionMap;
    }

    /* ----------------------------------------------------------------------------------
     * Set permissions on (a) document(s).
     * ----------------------------------------------------------------------------------
     */
    void setPermissions( HashMap permissionMap, WmUserKey userKey, boolean isAdmin )
            throws LocalizedException
    {
        final String _PROC = "setPermissions: ";
        List exceptions = new ArrayList();
        boolean trouble = false;
        List nodeList= new ArrayList();
        Iterator itr = permissionMap.keySet().iterator();
        WmKey nodeKey = null;
        WmNode nd = null;
        while (itr.hasNext())
        {
            nodeKey = (WmKey)itr.next();
            nd = getNodeByKey(nodeKey);
            if (null != nd)
            {
                nodeList.add(nd);
            }
            else
            {
                exceptions.add(new LocalizedException("folder.cache.node_not_found", nodeKey.fetchIdAsString() ));
                trouble = true;
            }
        }
        
        if( trouble )
        {
            throw new LocalizedMultiLineException("folder.cache.cannot_change_permissions", exceptions, _logger );
        }

        // Every permission change shares one connection with auto-commit off, so any failure rolls
        // back all nodes together.
        Connection conn = null;
        try
        {
            conn = WmDataSourceUtil.getConnection();
            // start a transaction
            conn.setAutoCommit(false);
            WmNode node = null;
            List permissionList = null;
            for (int i = 0; i < nodeList.size(); i++)
            {
                node = (WmNode)nodeList.get(i);
                // Looks up by the node's own key; this only finds the permission list if that key
                // equals the key the caller used in permissionMap.
                permissionList = (List)permissionMap.get(node.getKey()); 
                try
                {
                if (node instanceof WmFolderImpl)
                {
                    WmFolderImpl folder = (WmFolderImpl)node;
                    folder.setPermissions(permissionList, userKey, conn, isAdmin);
                }
                else if (node instanceof WmDocumentImpl)
                {
                    WmDocumentImpl doc = (WmDocumentImpl)node;
                    doc.setPermissions(permissionList, userKey, conn, isAdmin);
                }
                }
                catch( LocalizedException e ) 
                {
                    exceptions.add(e);
                    trouble = true;
                }
            }
            
            // commit transaction or rollback transaction
            if( !trouble )
            {
                conn.commit();
            }
            else
            {
                conn.rollback();
            }
        }
        catch( SQLException se )
        {
            _logger.error(_PROC + se.getMessage());
            throw new LocalizedSQLException( se );
        }
        finally
        {
            WmSqlUtil.closeConnection(conn);
        }

        if( trouble )
        {
            throw new LocalizedMultiLineException("folder.cache.cannot_change_permissions", exceptions, _logger );
        }
        // The cached nodes are refreshed only after a successful commit, so a rollback leaves the
        // cache unchanged.
        WmNode node= null; 
        String type= null;
        for (int i = 0; i < nodeList.size(); i++)
        {
            node = (WmNode)nodeList.get(i);
            try
            {
                if (node instanceof WmFolderImpl)
                {
                    WmFolderImpl f = (WmFolderImpl)node;
                    f.refreshPermissions();
                }
                else if (node instanceof WmDocumentImpl)
                {
                    WmDocumentImpl d = (WmDocumentImpl)node;
                    d.refreshPermissions();
                }
            
            }
            catch( LocalizedException le ) 
            {
                exceptions.add(le);
                trouble = true;
            }            
        }

        if( trouble )
        { 
            // Constructing this exception only logs the collected errors through the logger; the
            // caller receives the single-key exception below.
            new LocalizedMultiLineException("folder.cache.cache_refresh_error", exceptions, _logger );
            throw new LocalizedException("folder.cache.cache_refresh_error");
        }        
    }
       
    /* ----------------------------------------------------------------------------------
     * Renames the folder for the given key.
     * ----------------------------------------------------------------------------------
     */
    synchronized void rename( WmKey nodeKey, String newName, WmUserKey userKey, boolean isAdmin )
    throws LocalizedException
    {
        final String _PROC = "rename: ";
        
        final String noNodeMsg = "rename: This node no longer exists. Cannot rename.";
        final String badKeyMsg = "rename: A valid folderkey or documentkey was not found. Cannot rename.";

        WmNode node = getNodeByKey(nodeKey);

        if (node == null)
        {
            _logger.error(noNodeMsg);
            throw new LocalizedException("folder.cache.folder_not_found_for_write");
        }

        if (node instanceof WmFolderImpl)
        {
            WmFolderImpl folder = (WmFolderImpl)node;
            folder.rename(newName, userKey, isAdmin);
        }
        else if (node instanceof WmDocumentImpl)
        {
            WmDocumentImpl doc = (WmDocumentImpl)node;
            doc.rename(newName, userKey, isAdmin);
        }               
    }

    /* -----------------------------------------------------------------------------
     * Method to move list of folders from one parent folder to another.
     * ----------------------------------------------------------------------------
     */
    synchronized void move( List nodeKeyList, WmDocumentKey targetFolderKey, WmUserKey userKey, boolean publish, boolean isAdmin )
            throws LocalizedException
    {
        final String _PROC = "move: ";
        
        if( nodeKeyList == null || targetFolderKey == null || userKey ==null )
        {
           throw new IllegalArgumentException();
        }
        
        if ( nodeKeyList.isEmpty() )
        {
            return;
        }
        
        boolean trouble = false;
        // Throws before any connection is opened if any key cannot be resolved, so a partial list
        // is never moved.
        List moveList = getNodeList(nodeKeyList, "folder.cache.move_failed");
        List exceptions = new ArrayList();
        Connection conn = null;
        
        try
        {
            conn = WmDataSourceUtil.getConnection();
            // start a transaction 
            conn.setAutoCommit(false);
            for (int i = 0; i < moveList.size(); i++)
            {
               WmNode node = (WmNode) moveList.get(i);               
               try
               {
                    if (node instanceof WmFolderImpl)
                    {
                        WmFolderImpl folder = (WmFolderImpl)node;
                        folder.move(targetFolderKey, userKey, conn, isAdmin);
                    }
                    else if (node instanceof WmDocumentImpl)
                    {
                       WmDocumentImpl doc = (WmDocumentImpl)node;
                       doc.move(targetFolderKey, userKey, conn, isAdmin);
                    }
               }
               catch( LocalizedException e ) 
               {
                   exceptions.add(e);
                   trouble = true;
               }
            }            
            // commit transaction or rollback transaction
            if( !trouble )
            {
                conn.commit();
            }
            else
            {
                conn.rollback();
            }
        }
        catch( SQLException se)
        {
            _logger.error(_PROC + se.getMessage());
            throw new LocalizedSQLException( se );
        }
        finally
        {
            WmSqlUtil.closeConnection(conn);
        }
           
        if( trouble )
        {
        	throw new LocalizedMultiLineException("folder.cache.move_failed", exceptions, _logger );
        }

        // If the target folder is not cached, the cache tree is left unchanged; the database move
        // has already been committed.
        WmFolderImpl target = getFolderByKey( targetFolderKey );
        if (target == null)
            return;

        WmFolderImpl parent = null; 
        WmNode node = null; 
        String type = null;            

        for (int i = 0; i < moveList.size(); i++)
        {
            node = (WmNode)moveList.get(i);
            if (node instanceof WmFolderImpl)
            {
                WmFolderImpl f = (WmFolderImpl)node;
                parent = f.getParentFolder();
                // Falls back to the generic parent when no parent folder reference is set; a node
                // with neither throws NullPointerException here.
                if (parent == null)
                    parent = (WmFolderImpl)f.getParent();
                parent.removeSubfolder(f);
                target.addSubfolder(f);
                // A moved node takes the private flag of its new parent.
                f.setPrivate(target.isPrivate());
            }
            else if (node instanceof WmDocumentImpl)
            {
                WmDocumentImpl d = (WmDocumentImpl)node;
                parent = d.getParentFolder();
                if (parent == null)
                    parent = (WmFolderImpl)d.getParent();
                parent.removeDocument(d);
                target.addDocument(d);
                d.setPrivate(target.isPrivate());
            }
        }            
    }
    
    /* -----------------------------------------------------------------------------
     * Method to publish list of folders to given folder
     * ----------------------------------------------------------------------------
     */
    void publish( List nodeKeyList, WmDocumentKey targetFolderKey, WmUserKey userKey, boolean isAdmin )
            throws LocalizedException
    {  
        move( nodeKeyList, targetFolderKey, userKey, true, isAdmin );
    }
    
     /* -----------------------------------------------------------------------------
      * Method to remove list of folders from dm.
      * ----------------------------------------------------------------------------
      */
     void delete( List nodeKeyList, WmUserKey userKey, boolean isAdmin )
             throws LocalizedException
     {  
         final String _PROC = "delete: ";
         
         if( nodeKeyList == null || userKey == null )
         {
            throw new IllegalArgumentException();
         }         
         
         if( nodeKeyList.isEmpty()  )
         {
             return;
         }
         
         if ( _logger.isDebugEnabled() )
             _logger.debug( _PROC + "invoked." );
         
         boolean trouble = false;
         List nodeList = getNodeList(nodeKeyList, "folder.cache.delete_failed");
         List exceptions = new ArrayList();

         // No transaction is used, so every node is attempted; nodes deleted before a failure stay
         // deleted.
         Connection conn = null;
         try
         {
             // No transaction: the processing still needs to complete for all nodes.
             conn = WmDataSourceUtil.getConnection();
             for (int i = 0; i < nodeList.size(); i++)
             {
                 WmNode node = (WmNode)nodeList.get(i);
                 try
                 {
                     if (node instanceof WmFolderImpl)
                     {
                         WmFolderImpl folder = (WmFolderImpl)node;
                         folder.delete(userKey, conn, isAdmin );
                     }
                     else if (node instanceof WmDocumentImpl)
                     {
                         WmDocumentImpl doc = (WmDocumentImpl)node;
                         doc.delete(userKey, conn, isAdmin );
                     }
                 }
                 catch ( LocalizedMultiLineException lme)
                 {
                     // Multi-line errors are flattened, so the final exception lists each
                     // underlying error once.
                     final List multipleErrors = Arrays.asList(lme.getExceptions());
                     exceptions.addAll(multipleErrors);
                 }
                 catch ( LocalizedException e)
                 {
                     exceptions.add(e);
                 }
             }            
         }
         finally
         {
             WmSqlUtil.closeConnection(conn);
         }
            
         if( !exceptions.isEmpty())
         {
             throw new LocalizedMultiLineException("folder.cache.delete_failed", exceptions, _logger );
         }
     }
      
    /* ----------------------------------------------------------------------------------
     * Fetches the group list from server. 
     * ----------------------------------------------------------------------------------
     */
     List getGroups()
     throws LocalizedException
     {
         if( _groupList == null )
         {
             // The group list is not in cache. Fetch it from the server.
             this.refreshGroupsInCache();
         }
         return _groupList;
     }

    /* ----------------------------------------------------------------------------------
     * Fetches the group list from server depending on user privileges. 
     * ----------------------------------------------------------------------------------
     */     
     List getRestrictedGroups(String requestUser)
     throws LocalizedException
     {
         return _dao.getRestrictedGroupList(requestUser);
     }

     /* ----------------------------------------------------------------------------------
      * Fetches the user list from server. 
      * ----------------------------------------------------------------------------------
      */
      List getUsers()
      throws LocalizedException
      {
          if( _userList == null )
          {
              // The user list is not in cache. Fetch it from the server.
              this.refreshUsersInCache();
          }
          return _userList;
      }

      /* ----------------------------------------------------------------------------------
      * Gets the reserved root ids, fetching them once and caching them.
      * ----------------------------------------------------------------------------------
       */
     List getRootIdList() throws LocalizedException
     {
         // Fetched only once; this list has no refresh path.
         if ( _rootIdList == null )
             _rootIdList = _dao.getReservedRootIds();

         return _rootIdList;
     }

    /* ----------------------------------------------------------------------------------
     * Fetches the WmDocumentKey based on the id passed. 
     * ----------------------------------------------------------------------------------
     */    
    WmDocumentKey getFolderKey(int id)
    throws LocalizedException
    {
        return new WmDocumentKey(id);
    }
    
    /* ----------------------------------------------------------------------------------
     * Fetches the WmDocumentKey based on the id passed. 
     * ----------------------------------------------------------------------------------
     */    
    WmDocumentKey getDocumentKey(int id)
    throws LocalizedException
    {
        return new WmDocumentKey(id);
    }
          
    /* ----------------------------------------------------------------------------------
     * Fetches a WmDocumentImpl from the cache given the WmDocumentForeignKey.
     * ----------------------------------------------------------------------------------
     */
    WmDocumentImpl getDocumentByForeignKey( WmDocumentForeignKey foreignKey )
    throws LocalizedException
    {
        WmDocumentKey documentKey = (WmDocumentKey)_docFkPkMap.get( foreignKey );
        if( documentKey == null )
        {
            // This could be perfectly OK if the document does not exist on the server yet.
            return null; 
        }
        else
        {
            return getDocumentByKey( documentKey );
        }
    }
    
    /* ----------------------------------------------------------------------------------
     *  Fetches a WmDocumentImpl from the cache given the WmDocumentKey. Gets it from documentMap.
     * ----------------------------------------------------------------------------------
     */
    WmDocumentImpl getDocumentByKey( WmDocumentKey documentKey )
    throws LocalizedException
    {
        WmDocumentImpl doc= (WmDocumentImpl)_documentMap.get( documentKey );

        if( doc == null )
        {
            doc = _dao.fetchDocumentFromDB( documentKey);
        }
        return doc;
    }
    
    /* -----------------------------------------------------------------------------------
     * Override for cleardown thread to clear the in memory cache
     * -----------------------------------------------------------------------------------
     */
    void purgeCache(
           int numberOfDaysInactive)
    {
        // get the time "numberOfDaysInactive" days ago:
        // numberOfDaysInactive * 24 * 3600000 milliseconds, computed as a long
        long millis = System.currentTimeMillis() - ((numberOfDaysInactive * 24L) * 3600000);

        Calendar thresholdDate = Calendar.getInstance();
        thresholdDate.setTimeInMillis(millis);
    
        purgeCache(thresholdDate);           
    }

    /* -----------------------------------------------------------------------------------
     * Override for admin method to clear the in memory cache
     * -----------------------------------------------------------------------------------
     */
    void purgeCache(Date thresholddate)    
    {
        Calendar date = Calendar.getInstance();
        date.setTime(thresholddate);
        purgeCache(date);           
    }

    /* -----------------------------------------------------------------------------------
     * Clears inactive objects from the in memory cache
     * -----------------------------------------------------------------------------------
     */
    synchronized void purgeCache( Calendar thresholdDate )
    {
        final String _PROC = "purgeCache: ";

        if (_logger.isDebugEnabled())
            _logger.debug("purgeCache: ");

        // The admin root holds the user roots as subfolders, so it is dropped first; getAdminRoot
        // rebuilds it on the next call and re-registers every user root in the root map.
        if (_adminRootFolder != null)  // Do this first so it will be rebuilt lazily
        {
            if (_logger.isDebugEnabled())
                    _logger.debug("Cleared Admin Root Folder");

        	_adminRootFolder.clear();
            _adminRootFolder = null;
        }
                        
    	List removeList = new ArrayList();

        // Collect the expired root folders first; they are removed after iterating,
    	// while holding the map lock so each element is visited only once.
    	synchronized(_folderMap) 
    	{
            Iterator itr = _folderMap.values().iterator();
            while( itr.hasNext() )
            {
                WmFolderImpl folder = (WmFolderImpl)itr.next();
                if (folder == null)
                 {
                     _logger.warn("purgeCache: Inconsistant folder map");
                     continue;
                 }
                // Only folders whose key is a value in the root map are candidates, so the purge
                // evicts whole user trees from their root; a subfolder is never removed here on
                // its own account, only through removeFolderFromCache of its root.
                if( _rootMap.containsValue(folder.getKey()) && thresholdDate.after(folder.getLastAccessedDate()))
    	           {
                       if (_logger.isDebugEnabled())
                            _logger.debug("Added " + folder.getName() + " to removeList");
    	        	   removeList.add(folder);
    	           }
            }
    	}
        for (int i=0; i < removeList.size(); i++)
        {
    		WmFolderImpl folder = (WmFolderImpl)removeList.get(i);
            removeFolderFromCache(folder);    
    	    }
        if( _logger.isDebugEnabled() && removeList.size() > 0 )
            _logger.debug(_PROC + "Folders: " + _folderMap.size()+"   Documents: "+_documentMap.size());
        
        // Check if the Map containing the root folders is Empty.
        if( _rootMap.isEmpty() )
        {
            if (_logger.isDebugEnabled())
                _logger.debug("Root map is empty");
            
            if( _logger.isDebugEnabled() && (_folderFkPkMap.size() > 0 || _docFkPkMap.size() > 0 || _documentMap.size() > 0 || _folderMap.size() > 0) )
                _logger.debug(_PROC + "Clearing cache no root nodes left");
            // Since there are no root nodes in the cache, this should safely clean up the rest of the cache contents.

            // Clearing all the elements from the cache.
            _docFkPkMap.clear();
            _folderFkPkMap.clear();
            Iterator iter = _documentMap.values().iterator();
            while(iter.hasNext())
            {
            	 WmDocumentImpl doc = (WmDocumentImpl) iter.next();
            	 if (doc != null)
            		 doc.clear();
            }
            _documentMap.clear();
            iter = _folderMap.values().iterator();
            while(iter.hasNext())
            {
            	 WmFolderImpl folder = (WmFolderImpl) iter.next();
            	 if (folder != null)
            	 {
           		    if (_logger.isDebugEnabled())
           			_logger.debug("Clearing folder " + folder.getName());
            		 folder.clear();
            	 }
            }
            _folderMap.clear();

            if( _logger.isDebugEnabled() )
                _logger.debug("Cleared Folder Cache");
        }
    }

    /* ----------------------------------------------------------------------------------
     * Called by the events code when a new document is created.
     * ----------------------------------------------------------------------------------
     */
    WmNode createDocument(WmDocumentForeignKey docFk)
    throws LocalizedException
    {
        final String _PROC = "createDocument: ";
        // Events of type "Folder" are loaded as folders; any other type is loaded as a document.
        if ("Folder".equals(docFk.getDocumentType()))
        {
            // Create a folder.
            WmFolderKey folderKey = new WmFolderKey(docFk.getId());
            WmFolderImpl newFolder = _dao.fetchFolderFromDB(folderKey);
            if (newFolder == null)
            	{
                _logger.warn(_PROC + "received event for non-existing folder: " + docFk.getId());
                return null;
            	}
            WmDocumentKey parentKey = newFolder.getParentKey();
            WmFolderImpl parent = newFolder.getParentFolder();
            
            if (_logger.isDebugEnabled())               
                _logger.debug("createDocument: Fetched new folder: " + newFolder.getName());
            // Only attaches the new node to a parent that is already cached; otherwise only the
            // cases below apply, or the node is returned without being cached.
            if (parent != null)
            {
                if (_logger.isDebugEnabled())               
                    _logger.debug("createDocument: Parent folder is: " + parent.getName());
                newFolder.setPrivate(parent.isPrivate());
                parent.addSubfolder(newFolder);
            }
            else if (_adminRootFolder != null && _adminRootFolder.getDocumentKey().equals(parentKey))
            {
                if (_logger.isDebugEnabled())               
                    _logger.debug("createDocument: Admin root folder parent is: " + _adminRootFolder.getName());
                // Roots under the admin root are private except the one named public, compared
                // without case.
                newFolder.setPrivate(!_PUBLIC.equalsIgnoreCase(newFolder.getName()));
                _adminRootFolder.addSubfolder(newFolder);
                addToRootMap(newFolder.getName(), newFolder.getDocumentKey());                    
            }
            else if (isRootFolder(newFolder.getDocumentKey()))
            {
                // update the folder.
                if (_logger.isDebugEnabled())               
                    _logger.debug("createDocument: Adding folder to root map: " + newFolder.getName());
                newFolder.setPrivate(!_PUBLIC.equalsIgnoreCase(newFolder.getName()));
                addToRootMap(newFolder.getName(), newFolder.getDocumentKey());
                addToFolderMap(newFolder.getDocumentKey(), newFolder);
            }
            return newFolder;
        }
        else
        {
            // Create a document
            WmDocumentImpl newDocument = _dao.fetchDocumentFromDB(docFk);
            if (newDocument == null)
            {
                _logger.warn(_PROC + "received event for non-existing doc: " + docFk.getDocumentType() + ", id=" + docFk.getId());
                return null;
            }
            WmFolderImpl parent = newDocument.getParentFolder();
            
            if (_logger.isDebugEnabled())               
                _logger.debug("createDocument: Fetched new document: " + newDocument.getName());
            if (parent != null)
            {
                if (_logger.isDebugEnabled())               
                    _logger.debug("createDocument: Parent folder is: " + parent.getName());
                newDocument.setPrivate(parent.isPrivate());
                parent.addDocument(newDocument);
            }
            return newDocument;
        }
    }
    
    /* ----------------------------------------------------------------------------------
     * Called by the events code when a document is deleted.
     * ----------------------------------------------------------------------------------
     */
    synchronized void removeDocument(WmDocumentForeignKey docFk)
    throws LocalizedException
    {        
        final String _PROC = "removeDocument: ";
              
        // Only documents whose foreign key is already mapped can be removed; an unknown key
        // throws.
        WmDocumentKey documentKey = (WmDocumentKey)_docFkPkMap.get( docFk );
        if( null == documentKey )
        {
            _logger.error(_PROC + "A document for the given docFk/docType combination cannot be found " +
                "in the cache.\n Received values: docFk.getId()=" + docFk.getId() + 
                " docType="+ docFk.getDocumentType());
            throw new LocalizedException("folder.cache.document_not_found_for_read");
        }

        if (_logger.isDebugEnabled())
            _logger.debug("removeDocument: foreignKey: " + docFk);
        
        WmDocumentImpl document = getDocumentByKey( documentKey );
        removeDocumentFromCache(document);  
    }
    
    /* ----------------------------------------------------------------------------------
     * Called by the events code when a document is updated.
     * ----------------------------------------------------------------------------------
     */
    synchronized void updateDocument(WmDocumentForeignKey docFk)
    throws LocalizedException
    {
        // If the document is not cached, removeDocument throws and the create step never runs.
        removeDocument(docFk);
        
        createDocument(docFk);
    }
    
    /* ---------------------------------------------------------------------------------------------
     * Method to refresh the public root folder.  
     * ---------------------------------------------------------------------------------------------
     */
    synchronized void refreshPublicRoot()
    throws LocalizedException
    {
        refreshPrivateRoot(_PUBLIC);
    }

     /* ----------------------------------------------------------------------------------
     * Refreshes the root folder for the given userName.  
     * ----------------------------------------------------------------------------------
     */
     synchronized void refreshPrivateRoot(String userName)
     throws LocalizedException
     {
           // get the root folder from the cache.
     WmFolderImpl root = getRootFolder(userName);
         // getRootFolder throws when the root cannot be fetched, so this check only catches a null
         // from the folder fetch.
         if( root == null )
         {
             // The root was not found. 
             // This should only happen on potentially corrupt data.
             // Maybe the user doesn't longer exist?  Either way, it won't work.
             throw new LocalizedException("folder.cache.no_root_to_refresh", userName );
         }
             
         if (_logger.isDebugEnabled())
             _logger.debug("Refreshing root folder: " + root.getName() + "...");
    
         // At this point we retrieved the root folders.
         // We can now evict the existing tree from the cache and start fresh.            
         
         //  Remove the root folder and its entire subtree from the cache.
         removeFolderFromCache(root);
         
         // Rebuild the root and its subtree by refetching starting at root.
         getRootFolder( userName );    
     }

    /*
     * Removes the entire folder hierarchy below the passed folder from the cache.
     */
    void removeFolderFromCache(WmFolderImpl f) 
    {
        final String _PROC = "removeFolderFromCache: ";

        if (f == null)
            return;
        // Cleared before detaching and unmapping; subfolders not reached through this object stay
        // in the folder map until a full purge.
        f.clear();
        WmFolderImpl parent = f.getParentFolder();
        if (parent != null)
            parent.removeSubfolder(f);
        // The root map is keyed by name, so the folder name is used to find the entry.
        if (_rootMap.containsValue(f.getDocumentKey()))
        {
            // This is a root folder, so remove its entry by the folder name.
                removeFromRootMap(f.getName());
        }
        removeFromFolderFkPkMap(f.getFolderForeignKey());
        removeFromFolderMap(f.getDocumentKey());
        if (_logger.isDebugEnabled())
            _logger.debug("removeFolderFromCache: " + f.getName());
    }
    
    void removeDocumentFromCache(WmDocumentImpl d)
    {
        if (d == null)
            return;
        WmFolderImpl parent = d.getParentFolder();
        if (parent != null)
            parent.removeDocument(d);
        removeFromDocFkPkMap(d.getDocumentForeignKey());
        removeFromDocumentMap(d.getDocumentKey());
    }

    /* ---------------------------------------------------------------------------------------------
     * Method to refresh the cached users and groups, and refresh permissions
     * of cached folders and documents whose users may have been deleted.
     * ---------------------------------------------------------------------------------------------
     */
    synchronized void refreshUsersAndGroupsInCache()
    throws LocalizedException
    {
        refreshUsersInCache();
        refreshGroupsInCache();
    }
    
    /* ---------------------------------------------------------------------------------------------
     * Method to refresh the cached users.  Removes private root folders whose users
     * no longer exist and refreshes permissions of cached folders and documents.
     * ---------------------------------------------------------------------------------------------
     */
    synchronized void refreshUsersInCache()
    throws LocalizedException
    {
        // Cache current users.
        _userList = _dao.getUserList();

            // Cache the userList in a java.util.Set
            Set userSet = new HashSet();
            Iterator iter = _userList.iterator();
            WmUser user = null;
            String userName = null;
            while( iter.hasNext() )
            {
                user = (WmUser)iter.next();
                userName = user.getName();
                userSet.add( userName );
            }
            
            /*
             *  Now that we have the (refreshed) user names, we know which (private) folders
             *  are no longer valid.  We can proceed to remove the invalid (orphaned) private folders
             *  from the cache.  These orphaned folders are found in the folder map as follows:
             *  (1) Iterate  through the rootMap and remove the folders whose usernames are not in userSet.
            */
            List purgedUsers = new ArrayList();
            // keySet of a synchronized map is backed by the map, so the iteration below holds the
            // map's lock.
            Set rootUser = _rootMap.keySet();
            synchronized(_rootMap) 
            {
                iter = rootUser.iterator();
                while( iter.hasNext() )
                {
                    userName = (String)iter.next();
                    if (!_PUBLIC.equalsIgnoreCase(userName))
                    {
                        if (!userSet.contains( userName ))
                            purgedUsers.add(userName);
                    }
                }
            }
            for (int i=0;i<purgedUsers.size(); i++)
            {
                userName = (String)purgedUsers.get(i);
                // Cycling through the cache has revealed a username which no longer 
                // exists on the server.  We can assume that the corresponding cache entries 
                // should be removed with no further ramifications. 
                removeFolderFromCache(getRootFolder(userName));
            }


            //  (2)  Refresh permission within existing folders
            Iterator folderIter = new ArrayList(_folderMap.values()).iterator();
            while ( folderIter.hasNext() )
        {
                WmFolderImpl f = (WmFolderImpl)folderIter.next();
                f.refreshPermissions();
        }
        
            //  (3)  Refresh permission within existing documents
            Iterator documentIter = new ArrayList(_documentMap.values()).iterator();
            while ( documentIter.hasNext() )
        {         
                WmDocumentImpl d = (WmDocumentImpl)documentIter.next();
                d.refreshPermissions();
            }
     

            // If any users were purged then also need to rebuild the Admin Root Folder from the cached items.
            if (purgedUsers.size() > 0)
        _adminRootFolder = null;
    }
    
    /* ----------------------------------------------------------------------------------
     * Fetches the user list from server depending on user privileges. 
     * ----------------------------------------------------------------------------------
     */    
    synchronized List getRestrictedUsers(String requestUser)
       throws LocalizedException
    {
        return _dao.getRestrictedUserList(requestUser);
    }     

    /* ---------------------------------------------------------------------------------------------
     * Method to refresh the list of groups.
     * ---------------------------------------------------------------------------------------------
     */
    synchronized void refreshGroupsInCache()
    throws LocalizedException
    {
        // Cache current groups.
        _groupList = _dao.getGroupList();
    }

    /* ----------------------------------------------------------------------------------
     * Change the owner of of the folder for the given key.
     * ----------------------------------------------------------------------------------
     */
    void changeOwner( WmKey nodeKey, String newOwnerName, WmUserKey userKey, boolean isAdmin )
    throws LocalizedException
    {
        final String _PROC = "change owner: ";
        
        final String noNodeMsg = "change owner: This node no longer exists. Cannot change owner.";
        final String badKeyMsg = "change owner: A valid folderkey or documentkey was not found. Cannot change owner.";

        WmNode node = getNodeByKey(nodeKey);

        if (node == null)
        {
            _logger.error(noNodeMsg);
            throw new LocalizedException("folder.cache.folder_not_found_for_write");
        }

        if (node instanceof WmFolderImpl)
        {
            WmFolderImpl folder = (WmFolderImpl)node;
            folder.changeOwner(newOwnerName, userKey, isAdmin);
        }
        else if (node instanceof WmDocumentImpl)
        {
            WmDocumentImpl doc = (WmDocumentImpl)node;
            doc.changeOwner(newOwnerName, userKey, isAdmin);
        }               
    }

    /* ---------------------------------------------------------------------------------------------
     * Method to convert a list of WmKeys to a list of WmNodes.  Errors if any cannot be found.
     * ---------------------------------------------------------------------------------------------
     */
    private List getNodeList(List nodeKeyList, String errorKey)
    throws LocalizedMultiLineException
    {
      boolean trouble = false;
      List exceptions = new ArrayList();
      List nodeList= new ArrayList();
      WmKey nodeKey = null; // key could be folder or document key
      WmNode node = null; // could be folder or document
     
      for (int i = 0; i < nodeKeyList.size(); i++)
      {
          nodeKey = (WmKey)nodeKeyList.get(i);
          node = getNodeByKey(nodeKey);
          if (null != node)
          {
              nodeList.add(node);
          }
          else
          {
              exceptions.add(new LocalizedException("folder.cache.node_not_found", nodeKey.fetchIdAsString() ));
              trouble = true;
          }
      }
      if( trouble )
      {
          throw new LocalizedMultiLineException(errorKey, exceptions, _logger );
      }
      return nodeList;
    }
    
    /* ----------------------------------------------------------------------
     * Returns whether the key belongs to a cached root folder.
     * ----------------------------------------------------------------------
     */ 
    boolean isRootFolder(WmDocumentKey key)
    {
        return _rootMap.containsValue(key);
    }

    /**
     * True only if the key is a cached root and the user name appears in the cached user list; if
     * the user list cannot be loaded, the set stays empty and the result is false.
     */
    boolean isRootFolder(WmDocumentKey key, String userName)
    {
    	final String _PROC = "isRootFolder(WmDocumentKey ,String): ";
    	List users = null;
        Set userSet = new HashSet();
        try 
        {
        	users = getUsers();
			Iterator iter = users.iterator();
			while( iter.hasNext() )
            {
                WmUser user = (WmUser)iter.next();                
                userSet.add( user.getName() );
            }
		} 
        catch (LocalizedException e) 
		{
			_logger.warn(_PROC + e.getMessage());
		}
        
    	return _rootMap.containsValue(key) && userSet.contains(userName);
    }
    
    /* ----------------------------------------------------------------------
     * Delete variant that refuses to delete documents which are
     * active favorite pages of some users.
    */ 
    void delete( List nodeKeyList, WmUserKey userKey, boolean isAdmin,String favoritePageDocId )
            throws LocalizedException
    {  
        final String _PROC = "delete: ";
        
        if( nodeKeyList == null || userKey == null )
        {
           throw new IllegalArgumentException();
        }         
        
        if( nodeKeyList.isEmpty()  )
        {
            return;
        }
        
        if ( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "invoked." );
        
        boolean trouble = false;
        List nodeList = getNodeList(nodeKeyList, "folder.cache.delete_failed");
        List exceptions = new ArrayList();

        Connection conn = null;
        String nodeID = "";
        try
        {
        	PreferenceDAO preferenceDAO = new PreferenceDAO();
        	// Keys are document ids as strings; a document that is someone's active favourite page
        	// is reported and skipped, while the other nodes are still processed.
        	Map<String,List<WmUser>> activePageMap = preferenceDAO.getActiveMyFavPages();
            conn = WmDataSourceUtil.getConnection();
            for (int i = 0; i < nodeList.size(); i++)
            {
                WmNode node = (WmNode)nodeList.get(i);
                try
                {
                    if (node instanceof WmFolderImpl)
                    {
                        WmFolderImpl folder = (WmFolderImpl)node;
                        
                        folder.delete(userKey, conn, isAdmin );
                    }
                    else if (node instanceof WmDocumentImpl)
                    {
                        nodeID = node.getKey().getId()+"";
                        if(activePageMap.containsKey(nodeID)){
                        	List<WmUser> userList = activePageMap.get(nodeID);
                        	String usernames = "";
                        	Iterator userIterator = userList.iterator();
                        	while(userIterator.hasNext()) {
                        		usernames += ((WmUser)userIterator.next()).getName()+",";
                        	}
                        	// The list is non-empty whenever the key is present, so at least one
                        	// trailing comma is removed; an empty list would make substring throw.
                        	usernames = usernames.substring(0, usernames.length() - 1);
                        	throw new LocalizedException("folder.cache.cant_delete_favorite_page",node.getName(),usernames);
                        }
                        WmDocumentImpl doc = (WmDocumentImpl)node;
                        doc.delete(userKey, conn, isAdmin );
                    }
                }
                catch ( LocalizedMultiLineException lme)
                {
                    final List multipleErrors = Arrays.asList(lme.getExceptions());
                    exceptions.addAll(multipleErrors);
                }
                catch ( LocalizedException e)
                {
                    exceptions.add(e);
                }
            }            
        }
        finally
        {
            WmSqlUtil.closeConnection(conn);
        }
           
        if( !exceptions.isEmpty())
        {
            throw new LocalizedMultiLineException("folder.cache.delete_failed", exceptions, _logger );
        }
     }
    
}
