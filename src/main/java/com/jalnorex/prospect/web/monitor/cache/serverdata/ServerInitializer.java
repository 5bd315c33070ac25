/*
 * Fills the shared Servers cache on first use and passes later calls on to ServerData. When the
 * cache is empty, initializeServerList clears it, adds the enterprise data source with id 0, then
 * adds each other active, non-deleted data source with ids 1, 2 and so on, and stores the cache
 * size as the counter ServerData continues from.
 */
package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.web.monitor.DataSourceHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;

/*
 *
 * Prospect
 *
 * Initialize server data
 * 
 */

public final class ServerInitializer extends ServerDataCommon {

    public void run() {
        updateCacheData();
    }

    public void updateCacheData() {
        Servers svs = Servers.getInstance();
        // A non-empty cache means initialization already happened, so a ServerData reconciliation
        // runs synchronously on this thread instead.
        if (svs.getSize() > 0) {
            ServerData s = new ServerData();
            s.run();
            return;
        }
        initializeServerList();
    }

    /**
     * This methods populates the Servers collection
     */
    public synchronized void initializeServerList() {
        // TODO - generate different log level based on different action
        log.info("Initialize server info and put them in cache ...");
        int serverId = 0;
        DataSourceHelper dsh = new DataSourceHelper();
        try {
            Servers svs = Servers.getInstance();
            svs.clear();
            WmDataSourceValue wdsv = dsh.getEnterpriseDataSource();
                Server sver = new Server(serverId, wdsv.getName(), "Web E2E Server" /* display name TBD*/, wdsv.getHostName(), wdsv.getFxDsPort(), wdsv.isEnterpriseServer());
            svs.add(sver);
            
            WmDataSourceValue[] allDataSources = dsh.getAllDataSources();
            int n = allDataSources.length;
            for (int i = 0; i < n; i++) {
                wdsv = allDataSources[i];                
                // The enterprise source is skipped because it was added above; if the cache then
                // holds three servers, the counter is set to 3 and ServerData's next new server
                // gets id 4.
                if (!wdsv.isEnterpriseServer() && !wdsv.isDeleted() && wdsv.isActive()) {
                    serverId++;
                    sver = new Server(serverId, wdsv.getName(), null /* display name TBD*/, wdsv.getHostName(), wdsv.getFxDsPort(), wdsv.isEnterpriseServer());
                    svs.add(sver);
                }
            } // end of for loop 

            // set incremental size for ServerData
            svs.setIncrementalSize(svs.getSize());  
        } catch (LocalizedException e) {
            log.error("handle ServerInitializer error - LocalizedException : " + e.getMessage());
        } catch (Exception e) {
            log.error("handle ServerInitializer error: " + e.getMessage());
        }
    }
}
