/*
 * Concrete factory that builds the default implementations and wires each DAO to the local or
 * remote connection held by the base class. The finder, status DAO, finder DAO, deleter and
 * settings DAO are created once and cached. The downloader, folder finder and precondition checker
 * are built fresh on every call.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.RemoteReportDownloadSession;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.sql.Connection;

public class ADFactoryDefaultImpl extends ADFactoryImpl {

    public ADFactoryDefaultImpl(Connection localConnection, Connection remoteConnection) {
        super(localConnection, remoteConnection);
    }

    public ADReportFinder getReportFinder() {
        if (_cachedReportFinder == null) {
            // Passes the factory itself, so the finder can fetch its DAOs from here.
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

    public ADFindRemoteReportsDAO getFinderDAO() {
        if (_cachedFinderDAO == null) {
            // Only the report-finding DAO is given the remote connection; the other DAOs here use
            // the local one.
            _cachedFinderDAO = new ADFindRemoteReportsDAOImpl(getRemoteConnection());
        }
        return _cachedFinderDAO;
    }

    public ADReportFileDeleter getReportFileDeleter() {
        if (_cachedDeleter == null) {
            _cachedDeleter = new ADReportFileDeleterImpl();
        }
        return _cachedDeleter;
    }

    public ADReportDownloader getReportDownloader(AgentEnv env) {
        // The session bean is cached by the base class, but the data source is looked up again on
        // every call.
        RemoteReportDownloadSession bean = getDownloadBean(env);
        WmDataSourceValue ds = getDatasource(env.getActivityDetails().getDataSourceName());
        return new ADReportDownloaderImpl(bean, ds, getLocalConnection(), getRemoteConnection());
    }

    public ADFolderFinder getFolderFinder() {
        return new ADFolderFinderImpl(getLocalConnection());
    }

    public ADSettingsDAO getScheduleSettingsDAO() {
        if (_cachedSettingsDAO == null) {
            _cachedSettingsDAO = new ADSettingsDAOImpl(getLocalConnection());
        }
        return _cachedSettingsDAO;
    }

    public ADPreconditionsChecker getPreconditionsChecker() {
        return new ADPreconditionsCheckerDefaultImpl();
    }

    protected String getName() {
        // Called from the base constructor before this subclass's fields are set, so it relies
        // only on the runtime class.
        return this.getClass().getName();
    }
}
