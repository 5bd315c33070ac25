package com.jalnorex.prospect.enterprise.folder.impl.core.remote;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderRemoteDAO;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Adapter between the folder client API and the remote folder data access.
 */
public class WmRemoteAdapter
{
	/**
	 * Created lazily in getInstance() with no synchronisation.
	 */
	private static WmRemoteAdapter _instance = null;

	private final Logger _logger = LogHelper.getLogger(getClass());

	private Map _docFilterMap = null;
	private Map _userFilterMap = null ;

	/**
	 * Private for singleton.
	 */
	private WmRemoteAdapter()
	{
		// Synchronized maps make each single get or put thread safe. The check-then-put in the
		// filter methods is still not atomic, so two threads may both load the same server's data;
		// the last put wins.
		_docFilterMap = Collections.synchronizedMap(new HashMap());
		_userFilterMap = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Get the singleton instance
	 * @return WmRemoteAdapter the singleton instance
	 */
	public static WmRemoteAdapter getInstance()
	{
		// Unsynchronised lazy init: two threads arriving at once may each build an adapter. Each
		// one would have its own filter maps.
		if(null == _instance)
		{
			_instance = new WmRemoteAdapter();
		}
		return _instance;
	}


	/**
		 * Method getUserFilterData
		 * @return List of users as filter data
		 */
	public List getUserFilterData(WmDataSourcePk serverKey) throws LocalizedException
	{
		WmFolderRemoteDAO dao = null;
		List userFilterData = null ;

		// Results are cached per server name and never expire or refresh. A null list returned by
		// the DAO is cached as well, so it is never loaded again.
		if(!_userFilterMap.containsKey(serverKey.getName()))
		{
			dao = new WmFolderRemoteDAO();
			List userList = dao.getUsers(serverKey.getName());
			_userFilterMap.put(serverKey.getName(),userList);
		}
		userFilterData = (List)_userFilterMap.get(serverKey.getName());
		return userFilterData;

		}

/**
	 * Method getDocumentFilterData
	 * @return List of groups as filter data
	 */
	public List getDocumentFilterData(WmDataSourcePk serverKey) throws LocalizedException
	{
			WmFolderRemoteDAO dao = null;
			List docFilterData = null ;

			// Same per-server-name caching as the user filter data. getGroupList reads from this
			// same map.
			if(!_docFilterMap.containsKey(serverKey.getName()))
			{
				dao = new WmFolderRemoteDAO();
				List groupList = dao.getDocumentGroups(serverKey.getName());
				_docFilterMap.put(serverKey.getName(),groupList);
			}
			docFilterData = (List)_docFilterMap.get(serverKey.getName());
			return docFilterData;
	}

	/**
	 * get the public root folder associated with a given data source
	 */
	public WmFolder getPublicRoot(WmDataSourcePk serverKey) throws LocalizedException
	{
		// Uncached: each call creates a new DAO and queries the remote server.
		WmFolderRemoteDAO dao = new WmFolderRemoteDAO();
		return dao.getRootFolder(serverKey.getName());
	}

	/**
	 * Not implemented for remote servers; logs a warning and returns null.
	 */
	public WmFolder getFolderByKey(WmKey folderKey, WmDataSourcePk serverKey) throws LocalizedException
	{
		String loc = getClass().getName() + "::getFolderByKey -\n";
		String msg = "Not implemented yet. Use FolderManager.getPublicRoot() and folder.getSubfolders() instead. " +
		"Caching is not supported for remote servers.";
		_logger.warn(loc + msg);
		return null;
	}

	/**getGroupList
	 * @param serverName name of the remote server
	 * @return the cached document groups of that server, or null if not loaded
	 */
	public List getGroupList(String serverName)
	{
		// Reads the cache only and never triggers a load; it returns null until
		// getDocumentFilterData has run for this server.
		return (List)_docFilterMap.get(serverName);
	}

}
