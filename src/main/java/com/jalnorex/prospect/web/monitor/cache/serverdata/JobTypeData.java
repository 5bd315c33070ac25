/*
 * Refreshes one server's cached job types: the constructor binds the server, and updateCacheData
 * queries the database for that server's job types, wraps them in a new collection and hands it to
 * the server. run enters through the inherited updateCache and logs any LocalizedException instead
 * of propagating it.
 */
package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.repository.JobTypesCol;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;

/*
 *
 * Prospect
 *
 */

public final class JobTypeData extends ServerDataCommon {

    public JobTypeData(final Server server) {
        super();
        _server = server;
    }

    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            log.error("LocalizedException while update Job type data: " + e.getMessage());
        }
    }

    /**
     * This method retrieves the job types of the server and stores them in the cache.
     * 
     * @throws LocalizedException
     */
    public void updateCacheData() throws LocalizedException {
        log.debug("Retrieve job types for " + _server.getDataSource().getName() + " and put them in cache ...");
        DBAccess da = new DBAccess();
        JobTypesCol jtc = new JobTypesCol();
        // The enterprise flag and data source name of the bound server choose whose job types are
        // read.
        jtc.setList(da.getJobTypeList(_server.getDataSource().isEnterprise(), _server.getDataSource().getName()));
        _server.setJobTypesCol(jtc);
    }    
}
