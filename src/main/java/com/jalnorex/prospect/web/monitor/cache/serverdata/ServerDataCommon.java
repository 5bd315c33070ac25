package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;

import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This abstract class implements common functionality for cached data.
 *
 */

public abstract class ServerDataCommon 
	extends TimerTask
	implements IServerData {
	protected Log log = LogFactory.getLog(getClass());
	protected Server _server;
	
	/**
	 * Method run. This may scheduled to run periodically.
	 */
	public abstract void run();
	
	/**
	 * Method updateCacheData.
	 * @throws LocalizedException
	 */
	public abstract void updateCacheData() throws LocalizedException;
	
	/**
	 * @see IServerData#updateCache()
	 */
	public void updateCache() throws LocalizedException {
		if (_server == null) {			
			// A null _server means the task was built without one, so every cached server is
			// refreshed in turn.
			this.updateAllCachedData();
		} else {
			this.updateCacheData();
		}
	}
	
	/**
	 * Method updateAllCachedData.
	 * @throws LocalizedException
	 */
	public void updateAllCachedData() throws LocalizedException {
		Server[] servers = Servers.getInstance().getServers();
		try {
		for (int i=0; i < servers.length; i++) {
			// _server is borrowed as the loop variable so updateCacheData can stay per-server; it
			// is reset to null afterwards to keep the all-servers mode, also when an exception
			// is thrown.
			_server = servers[i];
			// Only servers whose cache state for this class is present and cached are refreshed;
			// the state is keyed by the simple class name.
			if (	_server.getCacheStatus().getCacheState(getClassName()) != null &&
					_server.getCacheStatus().getCacheState(getClassName()).isCached()){
				updateCacheData();
			}
		}
		} finally {
			_server = null;
		}
	}
	
	private String getClassName() {
		// For example, "a.b.JobTypeData" gives "JobTypeData".
		String name = getClass().getName();
		return name.substring( name.lastIndexOf('.')+1 );
	}
}
