/*
 * Base factory holding the local and remote connections, plus cache fields that subclasses fill on
 * first use. It also provides two lookups for subclasses: a data source record by name from the
 * local database, and the report download session bean through JNDI, created once and then reused.
 * Checked failures from either lookup are rethrown as LocalizedRuntimeException, so factory
 * methods need no checked exceptions in their signatures.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.RemoteReportDownloadSession;
import com.jalnorex.prospect.enterprise.agent.api.RemoteReportDownloadSessionLocalHome;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class ADFactoryImpl implements ADFactory {
    private Connection _localConnection;
    private Connection _remoteConnection;
    /**
     * Protected so that subclass getters can fill these slots on first use; nothing in this class
     * resets them.
     */
    protected RemoteReportDownloadSession _cachedDownloadBean;
    protected ADSettingsDAO _cachedSettingsDAO;
    protected ADReportFinder _cachedReportFinder;
    protected ADFolderFinder _cachedFolderFinder;
    protected ADReportFileDeleter _cachedDeleter;
    protected ADStatusDAO _cachedStatusDAO;
    protected ADFindRemoteReportsDAO _cachedFinderDAO;
    protected static final Logger _logger = LogHelper.getLogger(ADFactory.class);

    public ADFactoryImpl(Connection localConnection, Connection remoteConnection) {
        _localConnection = localConnection;
        _remoteConnection = remoteConnection;
        // Calls the abstract getName from the constructor, before subclass field initializers run,
        // so implementations must not depend on their own fields.
        _logger.info("concrete factory: " + getName());
    }

    protected abstract String getName();

    protected Connection getLocalConnection() {
        return _localConnection;
    }

    protected Connection getRemoteConnection() {
        return _remoteConnection;
    }

    protected WmDataSourceValue getDatasource(String dataSourceName) {
        try {
            WmDataSourceApi api = new WmDataSourceApi();
            WmDataSourcePk pk = new WmDataSourcePk();
            pk.setName(dataSourceName);
            // Reads from the local connection. A LocalizedException becomes an unchecked exception
            // with the same key and arguments.
            return api.getDataSourceLocal(getLocalConnection(), pk);
        } catch (LocalizedException le) {
            throw new LocalizedRuntimeException(le, le.getKey(), le.getArguments());
        }
    }

    protected RemoteReportDownloadSession getDownloadBean(AgentEnv env) {
        // Returns the bean from an earlier successful call without another JNDI lookup.
        if (_cachedDownloadBean != null) {
            return _cachedDownloadBean;
        }
        String tagLine = env.getTagLine() + " - getDownloadBean: ";
        try {
            InitialContext jndiContext = new InitialContext();
            // Looked up by global name rather than through a java:comp/env reference, and the cast
            // requires the bound object to be the local home.
            Object homeRef = jndiContext.lookup("RemoteReportDownloadSessionHome");
            RemoteReportDownloadSessionLocalHome home = (RemoteReportDownloadSessionLocalHome) homeRef;
            // The bean is cached only after create succeeds, so a failed attempt is tried again on
            // the next call.
            _cachedDownloadBean = home.create();

        } catch (NamingException e) {
            _logger.error(tagLine + "unable to find home: " + e);
            // Both failure paths use the same message key and argument, so callers cannot tell a
            // lookup failure from a create failure.
            throw new LocalizedRuntimeException(e, "general.no_session", "RemoteReportDownloadSessionHome");
        } catch (CreateException e1) {
            _logger.error(tagLine + "unable to create session: " + e1);
            throw new LocalizedRuntimeException(e1, "general.no_session", "RemoteReportDownloadSessionHome");
        }
        return _cachedDownloadBean;
    }

}
