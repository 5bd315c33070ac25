/*
 * Rebuilds one server's cached report status list. updateCacheData reads raw report status rows
 * from the database for the server bound in the constructor, converts each into a cache entry
 * linked back to that server, and replaces the server's report status collection with a new one.
 * run enters through the inherited updateCache and logs a LocalizedException rather than
 * rethrowing it.
 */
package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.RptStatusInfo;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatusCol;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 *
 * Prospect
 * 
 */

public final class RptStatusData extends ServerDataCommon {

    public RptStatusData(final Server server) {
        super();
        _server = server;
    }

    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            log.error("LocalizedException while update Report status data: " + e.getMessage());
        }
    }

    public void updateCacheData() throws LocalizedException {
        log.debug("Retrieve report status data for " + _server.getDataSource().getName() + " and put them in cache ...");
        DBAccess da = new DBAccess();
        List list = updateList(da.getRptStatusList(_server.getDataSource().isEnterprise(), _server.getDataSource().getName()));
        RptStatusCol rsc = new RptStatusCol();
        rsc.setList(list);
        _server.setRptStatusCol(rsc);
    }

    // TODO - to be merged with RptGrpStatusData.updateList
    private List updateList(final List list) {
        List al = new ArrayList();
        // A null query result gives an empty list, so the server still receives a fresh, empty
        // collection.
        if (list == null) return al;

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            RptStatusInfo rsi = (RptStatusInfo) iter.next();
            // Argument order must follow the RptStatus constructor: task id, job id, name, type,
            // owner, schedule, start, end, status, message, data source name.
            RptStatus rs = new RptStatus(_server, rsi.getTaskId(), rsi.getJobId(),
                                         rsi.getName(), rsi.getType(), rsi.getOwner(),
                                         rsi.getSchedule(), rsi.getStarted(), rsi.getEnded(), rsi.getStatus(), rsi.getStatusMessage(), rsi.getDatasourceName());
            
            al.add(rs);
        }

        return al;
    }
}
