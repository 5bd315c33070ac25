package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;

/**
 * A kind of cached server data that can be reloaded.
 */
public interface IServerData {

	/**
	 * updateCache picks either one server or all of them; updateCacheData reloads only the current
	 * server.
	 */
	public void updateCache() throws LocalizedException;

	public void updateCacheData() throws LocalizedException;
}
