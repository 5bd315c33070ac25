package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.DataSourceHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.repository.Users;

/*
 *
 * Prospect
 *
 * Initialize enterprise user data
 * 
 */

public final class UserInitializer extends ServerDataCommon {

    public void run() {
        updateCacheData();
    }

    /**
     * This method is responsible to initialize UserList node in Enterprise server node.
     */
    public void updateCacheData() {
        // TODO - generate different log level based on different action
        log.info("Retrieve enterprise user data and put them in cache ...");
        DBAccess da = new DBAccess();
        Users us = new Users();
        try {
            // The true flag selects the enterprise source, so no data source name is passed.
            us.setList(da.getUserList(true, null));
            // If the user query throws, this lookup is skipped and the field keeps any earlier
            // value.
            _server = Servers.getInstance().lookupByName(new DataSourceHelper().getEnterpriseDataSource().getName());
        } catch (LocalizedException e) {
            log.error("handle UserInitializer error - LocalizedException : " + e.getMessage());
        } catch (Exception e) {
            log.error("handle UserInitializer error: " + e.getMessage());
        }
        // Users are attached even after a failed query, which leaves an empty user list on the
        // server.
        if (_server != null) _server.setUsers(us);
    }
}
