package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Users;

/**
 * This class retrieves user info (from db) and put them in cache.
 *
 */

public final class UserData extends ServerDataCommon {

	/**
	 * Constructor for UserData.
	 */
	public UserData(Server server) {
		_server = server;
	}

	/**
	 * Method run. This may scheduled to run periodically.
	 */
	public void run() {
		try {
			// A failure is only logged, so the previous user list stays in the cache.
			updateCache();
		} catch (LocalizedException e) {
			log.error(
					new StringBuffer()
						.append("LocalizedException while update User data: ")
						.append(e.getMessage())
						.toString());
		}
	}

	/**
	 * Method updateCacheData.
	 * @throws LocalizedException
	 */
	public void updateCacheData() throws LocalizedException {
		log.debug(
			new StringBuffer()
				.append("Retrieve user data for ")
				.append(_server.getDataSource().getName())
				.append(" and put them in cache ...")
				.toString());

		DBAccess dbAccess = new DBAccess();
		Users users = new Users();
		users.setList(
			dbAccess.getUserList(
				_server.getDataSource().isEnterprise(),
				_server.getDataSource().getName()));

		// The list is fully loaded before being set, so readers never see a half-filled Users.
		_server.setUsers(users);
	}
}
