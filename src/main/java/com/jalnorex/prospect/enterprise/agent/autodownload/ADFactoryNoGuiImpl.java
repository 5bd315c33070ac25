/*
 * Builds the auto-download components for a server without the folder and DT scope features. The
 * report finder, status DAO and file deleter are created on first request and cached in fields
 * held by the superclass; every other getter builds a new object on each call. The schedule
 * settings DAO always returns an empty set, and the finder DAO is the variant that queries all
 * finished scheduled reports at once instead of one schedule at a time.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.RemoteReportDownloadSession;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;

/**
 * Factory for report auto downloader agent, when jalnorex gui is not installed,
 * meaning folders capability do not exist on server, and DT scope fields do not exist either.
 */
public class ADFactoryNoGuiImpl extends ADFactoryImpl {
    /**
     * Constructor
     * @param localConnection local connection.
     * @param remoteConnection remote connection.
     */
    public ADFactoryNoGuiImpl(Connection localConnection,
            Connection remoteConnection) {
        // The superclass keeps both connections; the getters below read them through
        // getLocalConnection and getRemoteConnection.
        super(localConnection, remoteConnection);
    }
    
    public ADReportFinder getReportFinder() {
        if (_cachedReportFinder == null) {
            // The finder is given this factory, so it can reach the other components built here.
            _cachedReportFinder = new ADReportFinderImpl(this);
        }
        return _cachedReportFinder;
    }
    
    public ADStatusDAO getStatusDAO() {
        if (_cachedStatusDAO == null) {
            _cachedStatusDAO = new ADStatusDAOImpl(getLocalConnection());
        }
        return _cachedStatusDAO;
    }
    
    public ADReportFileDeleter getReportFileDeleter() {
        if (_cachedDeleter == null) {
            _cachedDeleter = new ADReportFileDeleterImpl();
        }
        return _cachedDeleter;
    }
    
    /**
     * Each call builds a new downloader from a fresh download session and the datasource named in
     * the current activity.
     */
    public ADReportDownloader getReportDownloader(AgentEnv env) {
        RemoteReportDownloadSession session = getDownloadBean(env);
        WmDataSourceValue dsValue = getDatasource(env.getActivityDetails().getDataSourceName());
        return new ADReportDownloaderImpl(
                session,
                dsValue,
                getLocalConnection(),
                getRemoteConnection());
    }
    
    public ADFolderFinder getFolderFinder() {
        return new ADFolderFinderImpl(getLocalConnection());
    }
    
    public ADSettingsDAO getScheduleSettingsDAO() {
        // The settings DAO always returns an empty set, so no per-schedule settings are ever
        // supplied.
        return new ADSettingsDAO() {
            public Collection getSettings(AgentEnv env) {
                return Collections.EMPTY_SET;
            }
        };
    }
    
    public ADPreconditionsChecker getPreconditionsChecker() {
        // The preconditions checker gets a new folder finder on each call and does not reuse a
        // cached one.
        return new ADPreconditionsCheckerNoGuiImpl(getFolderFinder());
    }
    
    public ADFindRemoteReportsDAO getFinderDAO() {
        return new ADFindRemoteReportsDAONoGuiImpl(getRemoteConnection());
    }

    /**
     * Uses the runtime class name, so a subclass reports its own name rather than this class's
     * name.
     */
    protected String getName() {
        return this.getClass().getName();
    }

}
