/*
 * Implements DataSourceApi by delegating each call to one of the enterprise Wm*Api objects and
 * converting values both ways with BeanAdapter. "Local" or "associated" operations use the
 * connection-scoped *Local methods, while "global" and "remote" operations use the *Global
 * methods. The local server's own data source is the one the enterprise API calls the enterprise
 * data source. Configuration and upgrade calls go straight to WmConfigurationApi with no
 * conversion.
 */
package com.jalnorex.prospect.api.impl.datasource;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceAttribute;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;
import com.jalnorex.prospect.enterprise.api.impl.WmConfigurationApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmProspectAttributeApi;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class AdapterDataSourceApi implements DataSourceApi {

    /**
     * Each delegate is created once in the constructor and kept for the life of this adapter; no
     * method replaces them.
     */
    private final WmDataSourceApi _dsApi;
    private final WmDataSourceAttributeApi _attribApi;
    private final WmProspectAttributeApi _prospectAttribApi;
    private final WmConfigurationApi _configApi;


    public AdapterDataSourceApi() {
        super();
        _dsApi = new WmDataSourceApi();
        _attribApi = new WmDataSourceAttributeApi();
        _prospectAttribApi = new WmProspectAttributeApi();
        _configApi = new WmConfigurationApi();
    }

    /**
     * BeanAdapter.adaptFromKeys keeps only each entry's name and returns an empty array when the
     * lookup gives null.
     */
    public DataSourceId[] getAssociatedDataSourceIds(Connection connection) throws LocalizedException {
        WmDataSourceValue[] values = _dsApi.getAllDataSourcesLocal(connection);
        return BeanAdapter.adaptFromKeys(values);
    }

    public DataSource[] getAssociatedDataSources(Connection connection) throws LocalizedException {
        WmDataSourceValue[] values = _dsApi.getAllDataSourcesLocal(connection);
        return BeanAdapter.adaptFromValues(values);
    }

    /**
     * The enterprise data source is mapped to this API's "local" data source; adaptFromValue
     * returns null if none comes back.
     */
    public DataSource getLocalDataSource(Connection connection) throws LocalizedException {
        WmDataSourceValue value = _dsApi.getEnterpriseDataSource(connection);
        return BeanAdapter.adaptFromValue(value);
    }

    /**
     * Only the name is taken from dsId. The value is flagged as not local and not the enterprise
     * server, which adaptFromValue later reads as remoteServer=true and localServer=false. The
     * returned bean comes from whatever createDataSourceLocal returns.
     */
    public DataSource associateDataSource(Connection connection, DataSourceId dsId) throws LocalizedException {
        WmDataSourceValue value = new WmDataSourceValue();
        value.setName(dsId.getName());
        value.setLocal(false);
        value.setEnterpriseServer(false);
        value = _dsApi.createDataSourceLocal(connection, value);
        return BeanAdapter.adaptFromValue(value);
    }

    /**
     * The global create takes no connection, so no caller transaction applies to it.
     */
    public DataSource createGlobalDataSource(DataSource dataSource) throws LocalizedException {
        WmDataSourceValue value = BeanAdapter.adaptToValue(dataSource);
        value = _dsApi.createDataSourceGlobal(value);
        return BeanAdapter.adaptFromValue(value);
    }

    /**
     * Deletes the global definition. Compare disassociateDataSource, which removes only the local
     * association.
     */
    public void deleteGlobalDataSource(Connection connection, DataSourceId dsId) throws LocalizedException {
        _dsApi.deleteDataSourceGlobal(connection, BeanAdapter.adaptToPk(dsId));
    }

    public void disassociateDataSource(Connection connection, DataSourceId dsId) throws LocalizedException {
        _dsApi.deleteDataSourceLocal(connection, BeanAdapter.adaptToPk(dsId));
    }

    public DataSource[] getAllDataSources(Connection connection) throws LocalizedException {
        WmDataSourceValue[] values = _dsApi.getAllDataSourcesGlobal(connection);
        return BeanAdapter.adaptFromValues(values);
    }

    /**
     * Looks up an attribute scoped to one data source. The lookup must not return null, because
     * adaptAttribute reads its name and value directly.
     */
    public DataSourceAttribute getDataSourceAttribute(Connection connection, DataSourceId dsId, String name) throws LocalizedException {
        WmApiAttribute value = _attribApi.getDataSourceAttribute(connection, BeanAdapter.adaptToPk(dsId), name);
        return BeanAdapter.adaptAttribute(value);
    }

    /**
     * Has no data-source key, so it reads a prospect-wide attribute through WmProspectAttributeApi
     * instead.
     */
    public DataSourceAttribute getDataSourceAttribute(Connection connection, String name) throws LocalizedException {
        WmApiAttribute value = _prospectAttribApi.getAttribute(connection, name);
        return BeanAdapter.adaptAttribute(value);
    }

    public DataSource getGlobalDataSource(Connection connection, DataSourceId dsId) throws LocalizedException {
        WmDataSourceValue value = _dsApi.getDataSourceGlobal(connection, BeanAdapter.adaptToPk(dsId));
        return BeanAdapter.adaptFromValue(value);
    }

    public void initializeSystem(Connection connection, WmSystemDataSource dataSource) throws LocalizedException {
    	_configApi.initializeSystem(connection, dataSource);
    }

    public boolean isDSConfigured(Connection connection) throws LocalizedException {
    	return _configApi.isDSConfigured(connection);
    }

    public boolean isUpgradeNeeded(Connection connection) throws LocalizedException {
    	return _configApi.isUpgradeNeeded(connection);
    }

    /**
     * The test runs on the converted value alone; the supplied connection is not passed on.
     */
    public boolean testDataSourceConnections(Connection connection, DataSource dataSource) throws LocalizedException {
        WmDataSourceValue value = BeanAdapter.adaptToValue(dataSource);
        return _dsApi.testDataSourceConnection(value);
    }

    /**
     * The update's result is not read back. The returned bean is the input after a round trip
     * through adaptToValue and adaptFromValue, so it shows only fields both mappings carry.
     */
    public DataSource updateGlobalDataSource(Connection connection, DataSource dataSource) throws LocalizedException {
        WmDataSourceValue value = BeanAdapter.adaptToValue(dataSource);
        _dsApi.updateDataSourceGlobal(connection, value);
        return BeanAdapter.adaptFromValue(value);
    }

    public DataSource updateAssociatedDataSource(Connection connection, DataSource dataSource) throws LocalizedException {
        WmDataSourceValue value = BeanAdapter.adaptToValue(dataSource);
        _dsApi.updateDataSourceLocal(connection, value);
        return BeanAdapter.adaptFromValue(value);
    }

    public void upgradeServer(Connection connection) throws LocalizedException, RemoteException {
    	_configApi.upgradeServer(connection);
    }

	/**
	 * Builds ids straight from the global list, with each id holding only the name. Unlike
	 * adaptFromKeys, it expects a non-null array with non-null entries.
	 */
	public DataSourceId[] getAllDataSourceIds(Connection connection) throws LocalizedException {
		WmDataSourceValue[] dataSources = _dsApi.getAllDataSourcesGlobal(connection);
		DataSourceId[] dataSourceIds = new DataSourceId[dataSources.length];
		for (int i=0; i<dataSourceIds.length; i++) {
			dataSourceIds[i] = new DataSourceId();
			dataSourceIds[i].setName(dataSources[i].getName());
		}
		return dataSourceIds;
	}

	public DataSource getAssociatedDataSource(Connection connection, DataSourceId dsId) throws LocalizedException {
		return BeanAdapter.adaptFromValue(_dsApi.getDataSourceLocal(connection,BeanAdapter.adaptToPk(dsId)));
	}

	public DataSourceId getLocalDataSourceId(Connection connection) throws LocalizedException {
		return BeanAdapter.adaptFromPk(_dsApi.getEnterpriseDataSourcePk(connection));
	}

	/**
	 * Skips each entry flagged as the enterprise server. For example, three global sources with
	 * one enterprise server yield two ids. Ids come from each entry's primary key, not from its
	 * name field.
	 */
	public DataSourceId[] getRemoteDataSourceIds(Connection connection) throws LocalizedException {
		WmDataSourceValue[] dataSources = _dsApi.getAllDataSourcesGlobal(connection);
		List<DataSourceId> dsIds = new ArrayList<DataSourceId>(dataSources.length);
		for (int i=0; i<dataSources.length; i++) {
			if (!dataSources[i].isEnterpriseServer()) {
				dsIds.add(BeanAdapter.adaptFromPk(dataSources[i].getDataSourcePk()));
			}
		}
		// The list was presized to the full count, but toArray returns only the entries that were
		// kept.
		return dsIds.toArray(new DataSourceId[dsIds.size()]);
	}

	/**
	 * Same filter as getRemoteDataSourceIds, but each kept entry becomes a full DataSource bean.
	 */
	public DataSource[] getRemoteDataSources(Connection connection) throws LocalizedException {
		WmDataSourceValue[] dataSources = _dsApi.getAllDataSourcesGlobal(connection);
		List<DataSource> ds = new ArrayList<DataSource>(dataSources.length);
		for (int i=0; i<dataSources.length; i++) {
			if (!dataSources[i].isEnterpriseServer()) {
				ds.add(BeanAdapter.adaptFromValue(dataSources[i]));
			}
		}
		return ds.toArray(new DataSource[ds.size()]);
	}

}
