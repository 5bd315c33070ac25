package com.jalnorex.prospect.enterprise.folder.impl.core.remote;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderRemoteDAO;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is a wrapper class that fetches data from a remote repository server.
 *
 */
public class WmRemoteAdapter {

  /**
   * Built lazily in getInstance().
   */
  private static WmRemoteAdapter _instance = null;
  
  private static final Logger _logger = LogHelper.getLogger(WmRemoteAdapter.class);
  
  /**
   * One DAO is shared by all instances and all threads.
   */
  private static WmFolderRemoteDAO _remoteDao = new WmFolderRemoteDAO();
  
  /**
   * Each cache is keyed by data source. The soft references let the garbage collector drop a list
   * when memory is short, and the next call then reloads it.
   */
  private Map<WmDataSourcePk, SoftReference<List<WmRemoteDocumentGroup>>> _docFilterMap = null;
  private Map<WmDataSourcePk, SoftReference<List<WmUser>>> _userFilterMap = null;
  
  private WmRemoteAdapter() {
    super();
    // The maps are synchronized, but a get followed by a put is not atomic, so two threads can
    // both miss and both load from the remote DAO.
    _docFilterMap = Collections.synchronizedMap(new HashMap<WmDataSourcePk, SoftReference<List<WmRemoteDocumentGroup>>>());
    _userFilterMap = Collections.synchronizedMap(new HashMap<WmDataSourcePk, SoftReference<List<WmUser>>>());
  }
  
  /**
   * Creates a singleton from this class.
   * @return - returns the singleton.
   */
  public static WmRemoteAdapter getInstance() {
    // There is no synchronization here, so two threads that arrive at the same time can each build
    // an adapter, each with its own maps.
    if (null == _instance)
      _instance = new WmRemoteAdapter();
    return _instance;
  }
  
  
  /**
   * Returns the list of WmUsers that can be used a filter source parameter.
   * This method is cached.
   * @param dataSourcePk - the remote data source.
   * @return - the users of the data source.
   */
  public List<WmUser> getUserFilterData (WmDataSourcePk dataSourcePk) throws LocalizedException {
    // This validates the data source before the cache or the remote server is touched.
    dataSourcePk.valid();
    
    // result list becomes our cache
    //
    SoftReference<List<WmUser>> ref = _userFilterMap.get(dataSourcePk);
    // Stays null when the key was never cached and also when the garbage collector has cleared the
    // reference.
    List<WmUser> result = null;
    if (ref != null)
      result = ref.get();

    
    // refresh if it fell off.
    if (result == null) { 
      // get it from the remote repository
      result = _remoteDao.getUsers(dataSourcePk.getName());

      // re-cache
      _userFilterMap.put(dataSourcePk, new SoftReference<List<WmUser>>(result));
    }
    
    // The cached list itself is returned, so any changes a caller makes to it show up in later
    // calls.
    return result;
  }
  
  /**
   * Returns a list of WmDocumentGroup that can be used as a filter source parameter.
   * This method is cached.
   * @param dataSourcePk - the remote data source.
   * @return - the document groups of the data source.
   */
  public List<WmRemoteDocumentGroup> getDocumentFilterData(WmDataSourcePk dataSourcePk) throws LocalizedException {
    // This validates the data source before the cache or the remote server is touched.
    dataSourcePk.valid();
    
    // result list becomes our cache
    //
    SoftReference<List<WmRemoteDocumentGroup>> ref = _docFilterMap.get(dataSourcePk);
    List<WmRemoteDocumentGroup> result = null;
    if (ref != null)
      result = ref.get();

    
    // refresh if it fell off.
    if (result == null) { 
      // get it from the remote repository
      result = _remoteDao.getDocumentGroups(dataSourcePk.getName());
      
      // add in an exception to alert the end-user.
      if (result.isEmpty()) {
        // An empty result throws here before it is cached, so every later call asks the remote
        // server again.
        LocalizedMessage msg = new LocalizedMessage("ndk.browser.no_remote_metadata", dataSourcePk.getName());
        _logger.error("getDocumentFilterData: " + msg);
        throw new LocalizedException(msg);
      }

      // re-cache
      _docFilterMap.put(dataSourcePk, new SoftReference<List<WmRemoteDocumentGroup>>(result));
    }
    
    return result;
  }
  
  /**
   * Returns the top-most root folder for this data source.
   * @param dataSourcePk - the remote data source.
   * @return - returns a root folder that may contains sub-folders (as defined in the remote source).
   */
  public com.jalnorex.prospect.enterprise.folder.client.WmFolder getPublicRoot(WmDataSourcePk dataSourcePk) throws LocalizedException {
    dataSourcePk.valid();
    // This is never cached; every call goes to the remote repository.
    return _remoteDao.getRootFolder(dataSourcePk.getName());
  }

  public com.jalnorex.prospect.enterprise.folder.client.WmFolder getFolderByKey(WmKey folderKey, WmDataSourcePk dataSourcePk) throws LocalizedException {
    // Not implemented; always returns null.
    _logger.warn("getFolderByKey: Not implemented yet. Use FolderManager."
        + "getPublicRoot() and folder.getSubfolders() instead. "
        + "Caching is not supported for remote servers.");
    // Always null, whatever arguments are given.
    return null;
  }

  
  /**
   * Convenience version of getDocumentFilterData
   * @param sourceName - name of the remote data source.
   * @return - the document groups of the data source.
   * @throws LocalizedException 
   */
  public List<WmRemoteDocumentGroup> getGroupList(String sourceName) throws LocalizedException{
    // A new key is made from the name, so a cache hit depends on WmDataSourcePk equality matching
    // keys built elsewhere.
    return getDocumentFilterData(new WmDataSourcePk(sourceName));
  }
}
