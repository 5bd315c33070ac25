/*
 * Reconciles the shared Servers cache with the current list of data sources. A data source already
 * cached by name is removed when deleted or inactive, and otherwise has its connection details
 * refreshed; an uncached one that is active and not deleted is added under a new id. Ids continue
 * from the counter kept in Servers. The method is synchronized on this instance, so separate
 * ServerData objects do not exclude each other.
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
 * Update server data
 * 
 */

public final class ServerData extends ServerDataCommon {
    
    public void run() {
        updateCacheData();
    }

    public void updateCacheData() {
        updateServerList();
    }

    /**
     * This method updates the Servers collection
     */
    public synchronized void updateServerList() {
        // TODO - different log level based on different actions
        log.debug("Retrieve server info and put them in cache ...");
        DataSourceHelper dsh = new DataSourceHelper();
        try {
            Servers svs = Servers.getInstance();
            WmDataSourceValue wdsv = null;
            
            // new servers continue numbering from the last assigned id
            int serverIncrementalSize = svs.getIncrementalSize();

            WmDataSourceValue[] allDataSources = dsh.getAllDataSources();
            int n = allDataSources.length;
            for (int i = 0; i < n; i++) {
                wdsv = allDataSources[i];                
                if (svs.contains(wdsv.getName())) {
                    // to be deleted
                    if (wdsv.isDeleted() || (!wdsv.isActive())) {
                        // remove deleted server from caching
                        svs.remove(wdsv.getName());
                        log.info("<<<<<<<<<<<<<<< remove server: " + wdsv.getName());
                    } else {
                        // to be updated
                        Server sver = svs.lookupByName(wdsv.getName());
                        // The existing entry keeps its id; only its data source fields are reset,
                        // with the same fixed display label passed for every updated server.
                        sver.setDataSource(wdsv.getName(), "Web E2E Server", wdsv.getHostName(), wdsv.getFxDsPort(), wdsv.isEnterpriseServer());
                    }
                } else {
                    // to be added
                    if (wdsv.isDeleted() || (!wdsv.isActive())) continue;

                    // Incrementing before use means that with a counter of 3 the first new server
                    // gets id 4 and the next gets 5.
                    serverIncrementalSize++;
                    Server sver = new Server(serverIncrementalSize, wdsv.getName(), null /* display name TBD*/, wdsv.getHostName(), wdsv.getFxDsPort(), wdsv.isEnterpriseServer());
                    svs.add(sver);
                    log.info("<<<<<<<<<<<<<<< add server: " + wdsv.getName());
                }
            } // end of for loop        
            // Stored after the loop so the next run starts numbering after the last id handed out
            // here.
            svs.setIncrementalSize(serverIncrementalSize);
        } catch (LocalizedException e) {
            // Both handlers only log, so a failed refresh leaves the cache as far as the loop got.
            log.error("handle ServerData error - LocalizedException : " + e.getMessage());
        } catch (Exception e) {
            log.error("handle ServerData error: " + e.getMessage());
        }
    }
   
}
