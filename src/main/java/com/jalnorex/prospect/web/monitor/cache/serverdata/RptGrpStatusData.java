/*
 * Rebuilds one server's cached report group status list. updateCacheData reads raw status rows
 * from the database for the server bound in the constructor, turns each row into a cache entry
 * that keeps a reference back to that server, and replaces the server's report group status
 * collection with a new one. run enters through the inherited updateCache and logs a
 * LocalizedException rather than rethrowing it.
 */
package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.RptGrpStatusInfo;
import com.jalnorex.prospect.web.monitor.cache.repository.RptGrpStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.RptGrpStatusCol;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 *
 * Prospect
 * 
 */

public final class RptGrpStatusData extends ServerDataCommon {

    public RptGrpStatusData(final Server server) {
        super();
        _server = server;
    }

    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            log.error("LocalizedException while update Report group status data: " + e.getMessage());
        }
    }

    public void updateCacheData() throws LocalizedException {
        log.debug("Retrieve report group status data for " + _server.getDataSource().getName() + " and put them in cache ...");
        DBAccess da = new DBAccess();
        List list = updateList(da.getRptGrpStatusList(_server.getDataSource().isEnterprise(), _server.getDataSource().getName()));
        RptGrpStatusCol rsc = new RptGrpStatusCol();
        rsc.setList(list);
        _server.setRptGrpStatusCol(rsc);
    }

    // TODO - to be merged with RptStatusData.updateList
    private List updateList(final List list) {
        List al = new ArrayList();
        // A null query result gives an empty list, so the server still receives a fresh, empty
        // collection.
        if (list == null) return al;

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            // Each element is cast to RptGrpStatusInfo; another element type raises
            // ClassCastException, which run does not catch.
            RptGrpStatusInfo rgsi = (RptGrpStatusInfo) iter.next();
            RptGrpStatus rgs = new RptGrpStatus(_server, rgsi.getJobId(),
                                                rgsi.getTaskNo(), rgsi.getSchedule(), rgsi.getEnded(),
                                                rgsi.getName(), rgsi.getOwner(), rgsi.getStatus(),
                                                rgsi.getStatusMessage(), rgsi.getType());
            al.add(rgs);
        }

        return al;
    }    
}
