package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Reads loader settings from lc_loader_config_properties (loader_name, name, value). The rows of
 * the loader SYSTEM hold the settings all loaders share; a loader's own rows override them.
 */
public class ConfigDAO {

    protected static final String SELECT_PROPERTIES = "select name, value from lc_loader_config_properties where loader_name = ?";

    /**
     * The parentheses keep the loader_name filter on both name patterns; without them every
     * loader's log rows would match. The 'rehom%' pattern covers the keys RehomingConfig reads.
     */
    protected static final String SELECT_FILTERED_PROPERTIES = SELECT_PROPERTIES
            + " and (name like 'rehom%' or name like 'log%')";

    /**
     * This self-join requires one loader to have both a datasource_name row equal to the first
     * parameter and a datasource_version row equal to the second.
     */
    protected static final String SELECT_LOADER_NAME = "select dsname.loader_name from lc_loader_config_properties dsname, lc_loader_config_properties dsversion"
            + " where dsname.name = 'datasource_name' and dsname.value = ? and dsversion.name = 'datasource_version'"
            + " and dsversion.value = ? and dsversion.loader_name = dsname.loader_name";

    /**
     * The settings of the loader. A loader that is not a system loader must have rows of its own.
     */
    public Properties getProperties(String configName, boolean isSystem) throws LoaderException {
        // SYSTEM rows are read first, so the loader's own rows, put in afterwards, override them
        // key by key.
        Properties properties = read(SELECT_PROPERTIES, "SYSTEM");
        Properties own = read(SELECT_PROPERTIES, configName);
        if (own.isEmpty() && !isSystem) {
            throw new LoaderException(ExceptionCode.INSTANCE_NOT_FOUND, configName);
        }
        properties.putAll(own);
        return properties;
    }

    /** The settings that may change while the loader runs: rehoming and logging. */
    public Properties loadFilteredConfig(String configName) throws LoaderException {
        Properties properties = read(SELECT_FILTERED_PROPERTIES, "SYSTEM");
        properties.putAll(read(SELECT_FILTERED_PROPERTIES, configName));
        return properties;
    }

    /** The loader that loads the data source of the name and version, or null. */
    public String getLoaderNameFromDatasource(String dsName, String dsVersion) throws LoaderException {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(SELECT_LOADER_NAME);
            statement.setString(1, dsName);
            statement.setString(2, dsVersion);
            resultSet = statement.executeQuery();
            // If several loaders match, only the first row is used, and the row order is not
            // defined.
            return resultSet.next() ? resultSet.getString(1) : null;
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.CONFIG_RELOAD_FAILED, e, dsName + " " + dsVersion);
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }

    private Properties read(String query, String loaderName) throws LoaderException {
        Properties properties = new Properties();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(query);
            statement.setString(1, loaderName);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                String value = resultSet.getString(2);
                // Properties rejects null values, so a null column is stored as an empty string.
                properties.setProperty(resultSet.getString(1), value == null ? "" : value);
            }
            return properties;
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.CONFIG_RELOAD_FAILED, e, loaderName);
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }

    private Connection getConnection() throws LoaderException {
        // ConnectionPool caches the connection per thread, so callers here close only their
        // statement and result set.
        return ConnectionPool.getConnection(ConfigDAO.class.getName(), Thread.currentThread().getId());
    }
}
