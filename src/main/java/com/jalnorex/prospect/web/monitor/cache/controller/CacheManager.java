/*
 * Runs as a timer task that cleans the per-server cache. Each run first empties users, job types,
 * report statuses and group statuses for servers whose data is older than the delete interval,
 * skipping selected servers and enterprise data sources. It then stops the cache scheduler when no
 * server holds loaded data, or when no server's timestamp is newer than the stop interval.
 * Stopping resets every server's cache status and cancels the shared scheduled task.
 */
package com.jalnorex.prospect.web.monitor.cache.controller;

import com.jalnorex.prospect.web.monitor.cache.repository.CacheStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CacheManager  extends TimerTask
{

    private Log log = LogFactory.getLog(getClass());
    
	  public void run() 
	  {
        check4RemoveOutdatedData();
        checkStopCacheScheduler();
	  }

    private void check4RemoveOutdatedData()
    {
        Calendar nowTime = Calendar.getInstance();
        // Used as seconds: with the default 220 and the time now 10:04:00, the cutoff is 10:00:20,
        // so a server stamped 10:00:00 is cleared.
        int mounts = CacheConfig.getInstance().getConfgiParam("PW_DELETE_OUTDATED_INFO_INTERVAL").getValue();
        nowTime.add(Calendar.SECOND, -mounts);
        for (Server server : Servers.getInstance().getServers()) {
        	if (server.isSelected()) continue;
        	if (server.getDataSource().isEnterprise()) {
                continue;
            }
            CacheStatus cacheStatus = server.getCacheStatus();
            if (cacheStatus.isCacheLoaded()) {
                Date ts = server.getTimeStamp();
                // Only servers whose cache reports loaded data are checked; before() is strict, so
                // a timestamp exactly at the cutoff is kept.
                if (ts.before(nowTime.getTime())) {  //todo: distribute the data removal for different server
                    removeOutdatedData(server);
                }
            }
        }
    }

    private void removeOutdatedData(Server server)
    {
        server.getUsers().clear();
        server.getJobTypesCol().clear();
        server.getRptStatusCol().clear();
        server.getRptGrpStatusCol().clear();
        server.resetCacheStatus();
        log.info(new StringBuffer("Remove data from cache for datasource: ").append(server.getDataSource().getName()).toString());
    }

    private void checkStopCacheScheduler()
    {
        if (needStopCacheScheduler()) {
            stopCacheScheduler();
        }
    }

    private boolean needStopCacheScheduler()
    {
        // With no servers, or none holding loaded data, the scheduler is stopped at once.
        if (!isDataLoaded()) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int minutes = CacheConfig.getInstance().getConfgiParam("PW_STOP_CACHE_SCHEDULER_INTERVAL").getValue();
        now.add(Calendar.SECOND, -minutes);
        // A single server stamped within the last interval (default 230 seconds) keeps the
        // scheduler running.
        for (Server server : Servers.getInstance().getServers()) {
            if (server.getTimeStamp().after(now.getTime()))
              return false;
        }
        return true;
    }

    private boolean isDataLoaded()
    {
        for (Server server : Servers.getInstance().getServers()) {
            if (server.getCacheStatus().isCacheLoaded()) {
                return true;
            }
        }
        return false;
    }

    private void stopCacheScheduler()
    {
        for (Server server : Servers.getInstance().getServers()) {
            server.resetCacheStatus();
        }
        ScheduledTask.getInstance().cancelTaskScheduler();
    }

}
