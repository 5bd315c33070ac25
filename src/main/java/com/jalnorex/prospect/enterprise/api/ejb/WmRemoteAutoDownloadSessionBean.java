/*
 * Manages remote auto-download settings: create, update, delete, list for one data source, list
 * all, and bulk import, each through a connection from WmDataSourceUtil and the shared
 * RemoteAutoDownloadDAO. Create, update and each import entry first pass checkPreconditions. It
 * requires non-empty data source and auto-organize strings and an existing, active, undeleted data
 * source. For a remote-server data source whose auto-organize string contains $START or $END, it
 * also requires a true Feature.Task_Has_Dtscope attribute. A LocalizedException marks the
 * transaction rollback-only in create, update, delete and import, while getAutoDownloadSettings
 * and getAllSettings only close the connection. Import writes the valid entries and then reports
 * every failure together.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.impl.datasource.DataSourceApi;
import com.jalnorex.prospect.api.impl.datasource.DataSourceApiFactory;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadApi;
import com.jalnorex.prospect.enterprise.api.autoDownloadImpl.RemoteAutoDownloadDAO;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * EJB for accessing remote autodownload APIs.
 */
public class WmRemoteAutoDownloadSessionBean extends AbstractStatelessSessionBean
    implements WmRemoteAutoDownloadApi {
    private static final long serialVersionUID = -7116397950812937110L;

    /**
     * Static helpers shared by all pooled instances; each call passes them its own connection.
     */
    private static final DataSourceApi _dsApi = DataSourceApiFactory.getApi();
    private static final WmDataSourceAttributeApi _attrApi = new WmDataSourceAttributeApi();
    private static final RemoteAutoDownloadDAO _radDao = new RemoteAutoDownloadDAO(); 

    public WmRemoteAutoDownloadSessionBean() {
    }

    public void ejbCreate() {
        _logger.info("ejbCreate: WmRemoteAutoDownloadSessionBean");
    }
    
    /**
     * Validation runs before the DAO call, so invalid settings never reach the DAO; the return
     * value is the DAO's result unchanged.
     */
    public boolean createAutoDownloadSettings(RemoteAutoDownload autoDownloadSettings) throws LocalizedException {
        Connection connection = null;
        
        try {
            connection = WmDataSourceUtil.getConnection();
            checkPreconditions(connection, autoDownloadSettings);
            boolean created = _radDao.createRemoteAutoDownload(connection, autoDownloadSettings);

            return created;
        }
        catch (LocalizedException le) {
            getSessionContext().setRollbackOnly();
            throw le;
        }
        finally {
            WmSqlUtil.closeConnection(connection);
        }
    }
    
    /**
     * Skips checkPreconditions, so settings can be removed even when they would no longer pass
     * validation.
     */
    public boolean deleteAutoDownloadSettings(WmDataSourcePk systemId, RemoteAutoDownload autoDownloadSettings) throws LocalizedException {
        Connection connection = null;
        
        try {
            connection = WmDataSourceUtil.getConnection();
            return _radDao.deleteRemoteAutoDownload(connection, systemId, autoDownloadSettings);
        }
        catch (LocalizedException le) {
            getSessionContext().setRollbackOnly();
            throw le;
        }
        finally {
            WmSqlUtil.closeConnection(connection);
        }
    }
    
    /**
     * Has no catch block, so a failure propagates without marking the transaction rollback-only.
     */
    public List getAutoDownloadSettings(WmDataSourcePk systemId) throws LocalizedException {
        Connection connection = null;
        
        try {
            connection = WmDataSourceUtil.getConnection();
            return _radDao.getRemoteAutoDownload(connection, systemId);
        }
        finally {
            WmSqlUtil.closeConnection(connection);
        }
    }
    
    public boolean updateAutoDownloadSettings(RemoteAutoDownload autoDownloadSettings) throws LocalizedException {
        Connection connection = null;
        
        try {
            connection = WmDataSourceUtil.getConnection();
            checkPreconditions(connection, autoDownloadSettings);
            boolean updated = _radDao.updateRemoteAutoDownload(connection, autoDownloadSettings);

            return updated;
        }
        catch (LocalizedException le) {
            getSessionContext().setRollbackOnly();
            throw le;
        }
        finally {
            WmSqlUtil.closeConnection(connection);
        }
    }
    
    public RemoteAutoDownload[] getAllSettings() throws LocalizedException {
        Connection conn = null;
        
        try {
            conn = WmDataSourceUtil.getConnection();
            
            // get all remote auto download settings
            Collection list = _radDao.getAllRemoteAutoDownload(conn);
            // A null collection from the DAO is reported as an unexpected error rather than turned
            // into an empty array; an empty collection still gives an empty array.
            if (list == null) {
                _logger.error("getAllSettings: received null collection from DAO, raising unexpected exception");
                throw new LocalizedException("general.unexpected.error");
            }

            // The typed, correctly sized array passed to toArray makes the result a
            // RemoteAutoDownload[], so the cast succeeds.
            RemoteAutoDownload[] all = new RemoteAutoDownload[list.size()];
            all = (RemoteAutoDownload[]) list.toArray(all);

            return all;
        } finally {
            WmSqlUtil.closeConnection(conn);
        }
    }
    
    public int importSettings(RemoteAutoDownload[] remoteConfigs) throws LocalizedException {
        // Null or empty input returns 0 before any connection is opened.
        if (remoteConfigs == null || remoteConfigs.length == 0) {
            return 0;
        }
        
        Connection conn = null;
        // Collects every failure so that all of them can be reported in one exception at the end.
        List errors = new LinkedList();
        int total = 0;
        try {
            conn = WmDataSourceUtil.getConnection();
            
            // sanity check each entry
            List goodList = new ArrayList(remoteConfigs.length);
            for (int i = 0; i < remoteConfigs.length; i++) {
                try {
                    // Each entry is checked on its own, so one bad entry does not stop the rest
                    // from being checked.
                    checkPreconditions(conn, remoteConfigs[i]);
                    goodList.add(remoteConfigs[i]);
                }
                catch (LocalizedException le) {
                    // Adds two entries per bad setting: the cause, then a message naming that
                    // setting's auto-organize string and data source.
                    errors.add(le);
                    errors.add(new LocalizedException("tools.autodownload.bad_setting",
                            remoteConfigs[i].getAutoOrganize(), remoteConfigs[i].getDatasource()));
                }
            }
            
            // For example, with 5 entries of which 2 fail, the 3 good ones go to the DAO and
            // errors holds 4 entries; the method then throws, so the count of 3 is never returned.
            if (goodList.size() == remoteConfigs.length) {
                // all entries are valid
                total = _radDao.importRemoteAutoDownload(conn, remoteConfigs);
            }
            else {
                // only insert the good ones
                RemoteAutoDownload[] filteredArray = (RemoteAutoDownload[]) goodList.toArray(new RemoteAutoDownload[goodList.size()]);
                total = _radDao.importRemoteAutoDownload(conn, filteredArray);
            }
        }
        catch (LocalizedException le) {
            // A failure from getConnection or the DAO joins the same list instead of being thrown
            // at once, so it is reported together with any validation errors.
            getSessionContext().setRollbackOnly();
            errors.add(le);
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
        
        // Any error, including validation errors alone, causes a throw, so total is returned only
        // when every entry passed and the import succeeded.
        if (!errors.isEmpty()) {
            throw new LocalizedMultiLineException("tools.autodownload.bad_import", errors);
        }
        
        return total;
    }
    
    /**
     * Runs the cheap string checks first and the database lookups last; the first failure found is
     * thrown.
     */
    private void checkPreconditions(Connection conn, RemoteAutoDownload remoteConfig)
            throws LocalizedException {
        if (remoteConfig == null) {
            throw new LocalizedException("general.bad.param", "autoDownloadSettings");
        }

        String dsName = remoteConfig.getDatasource();
        if (dsName == null || dsName.length() == 0) {
            throw new LocalizedException("general.bad.param", "autoDownloadSettings.dataSource");
        }
        
        LocalizedMessage lm = checkAutoOrganizeString(remoteConfig);
        if (lm != null) {
            throw new LocalizedException(lm);
        }
        
        // now validate entries with the system
        DataSourceId dsId = new DataSourceId(remoteConfig.getDatasource());
        dsId.valid();
        DataSource ds = _dsApi.getAssociatedDataSource(conn, dsId);
        // Returns null only when the data source exists and is active and not deleted.
        lm = checkDataSourceValid(dsId, ds); 
        // The tag check runs only for a valid data source, which also keeps checkForTagSupport
        // from being given a null data source.
        if (lm == null) {
            // only perform if the DS itself is valid
            lm = checkForTagSupport(conn, remoteConfig, ds);
        }
        
        if (lm != null) {
            _logger.error("checkPreconditions: " + lm.getMessage());
            throw new LocalizedException(lm);
        }
    }
    
    /**
     * Returns null when valid; a null or empty auto-organize string yields a bad-parameter message
     * instead of an exception.
     */
    private LocalizedMessage checkAutoOrganizeString(RemoteAutoDownload remoteConfig) {
        String autoOrg = remoteConfig.getAutoOrganize();
        if (autoOrg != null && autoOrg.length() != 0) {
            return null;
        }
        else {
            return new LocalizedMessage("general.bad.param", "autoDownloadSettings.autoOrganize");
        }
    }
    
    private LocalizedMessage checkDataSourceValid(DataSourceId dsId, DataSource ds) {
        // A missing data source and an inactive or deleted one produce different message keys,
        // both naming the data source.
        if (ds == null) {
            // not there
            return new LocalizedMessage("datasource.value.not_found", dsId.getName());
        }
        else if (!ds.isActive() || ds.isDeleted()) {
            return new LocalizedMessage("datasource.not_active", dsId.getName());
        }
        
        return null;
    }
    
    
    /**
     * Example: for a remote data source with auto-organize "$START_dir", the attribute is looked
     * up, and an error message is returned unless its value reads as true. A data source that is
     * not remote always passes.
     */
    private LocalizedMessage checkForTagSupport(Connection conn, RemoteAutoDownload remoteConfig, DataSource rs) throws LocalizedException {
        // if REMOTE AND contains ($START or $END) AND !capable, then return an error message
        boolean remote = rs.isRemoteServer();
        if (!remote) {
            // skip rest, it's valid
            return null;
        }
        
        String autoOrg = remoteConfig.getAutoOrganize();
        if (autoOrg != null) {
            // only concerned in remote case
            if (autoOrg.indexOf("$START") >= 0 || autoOrg.indexOf("$END") >= 0) {
                // The attribute is looked up by the data source's name wrapped in a
                // WmDataSourcePk.
                WmApiAttribute att = _attrApi.getDataSourceAttribute(conn, new WmDataSourcePk(rs.getId().getName()), "Feature.Task_Has_Dtscope");
                // A missing attribute, a null value, or a value that WmStringUtil.booleanValue
                // reads as false all count as unsupported.
                if (att == null || att.getValue() == null || !WmStringUtil.booleanValue(att.getValue())) {
                    return new LocalizedMessage("agent.autodownload.remote.unsupported_autoorg_tag", "$START or $END", rs.getId().getName());
                }
            }
        }
        
        return null;
    }
}
