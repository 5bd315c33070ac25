/*
 * Converts between the public data-source beans and the enterprise Wm* values and keys, field by
 * field. All its methods are static. Array inputs that are null become empty arrays, and single
 * null values or keys become null. The attribute converters instead require a non-null argument.
 * Several flags are renamed or inverted between the two models; these are documented where they
 * are mapped.
 */
package com.jalnorex.prospect.api.impl.datasource;

import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceAttribute;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

public abstract class BeanAdapter {


    /**
     * Keeps the array's length and positions. For example, [a, null] becomes two ids, where the
     * second has a null name.
     */
    public static DataSourceId[] adaptFromKeys(WmDataSourceValue[] values) {
    	if (values == null)
    		return new DataSourceId[0];
    	DataSourceId[] beans = new DataSourceId[values.length];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = new DataSourceId();
            beans[i].setName(values[i] != null ? values[i].getName() : null);
        }
        return beans;
    }

    public static WmDataSourcePk adaptToPk(DataSourceId dsbean) {
        if (dsbean == null) {
            return null;
        }

        // The key holds only the name, so any other DataSourceId state does not reach the
        // enterprise API.
        return new WmDataSourcePk(dsbean.getName());
    }

    public static DataSourceId adaptFromPk(WmDataSourcePk pk) {
    	if (pk == null) {
    		return null;
    	}
    	DataSourceId dsId = new DataSourceId();
    	dsId.setName(pk.getName());
    	return dsId;
    }

    /**
     * Null entries stay null at the same index, because adaptFromValue returns null for them.
     */
    public static DataSource[] adaptFromValues(WmDataSourceValue[] values) {
    	if (values == null) {
    		return new DataSource[0];
    	}

        DataSource[] beans = new DataSource[values.length];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = adaptFromValue(values[i]);
        }

        return beans;
    }

    public static DataSource adaptFromValue(WmDataSourceValue dsv) {
        if (dsv == null) {
            return null;
        } else {
            DataSource ds = new DataSource();
            ds.setId(new DataSourceId(dsv.getName()));
            ds.setActive(dsv.isActive());
            ds.setDeleted(dsv.isDeleted());
            // The Wm flags map to differently named bean flags: configured-on-enterprise-server
            // becomes associated-with-local-server, and enterprise-server becomes local-server.
            ds.setAssociatedWithLocalServer(dsv.isConfiguredOnEnterpriseServer());
            ds.setDbPassword(dsv.getDbPassword());
            ds.setDbUser(dsv.getDbUser());
            ds.setDescription(dsv.getDescription());
            ds.setLocalServer(dsv.isEnterpriseServer());
            ds.setFxDsPort(dsv.getFxDsPort());
            ds.setWmPmAdminPort(dsv.getWmpmAdminPort());
            ds.setHostName(dsv.getHostName());
            ds.setJdbcUrl(dsv.getJDBCUrl());
            // Inverted: a Wm value with local=true gives remoteServer=false. adaptToValue applies
            // the reverse so a round trip keeps the flag.
            ds.setRemoteServer(!dsv.isLocal());
            ds.setMaxAgents(dsv.getMaxAgents());
            ds.setMaxTrafficAgentFetchHours(dsv.getMaxFetchHours());
            ds.setTimeZoneOffsetFromLocal(dsv.getCurrentTimeZoneOffset());
            ds.setGroupSecurity(dsv.isGroupSecurity());
            return ds;
        }
    }

    public static WmDataSourceValue adaptToValue(DataSource dsbean) {
        if (dsbean == null) {
            return null;
        }

        WmDataSourceValue dsv = new WmDataSourceValue();
        // dsbean.getId() must be non-null, since its name is read directly.
        dsv.setName(dsbean.getId().getName());
        dsv.setDataSourcePk();
        dsv.setActive(dsbean.isActive());
        dsv.setDeleted(dsbean.isDeleted());
        // Reverses the inversion in adaptFromValue, so remoteServer=true is stored as local=false.
        dsv.setLocal(!dsbean.isRemoteServer());
        dsv.setConfiguredOnEnterpriseServer(dsbean.isAssociatedWithLocalServer());
        dsv.setDbPassword(dsbean.getDbPassword());
        dsv.setDbUser(dsbean.getDbUser());
        dsv.setDescription(dsbean.getDescription());
        dsv.setEnterpriseServer(dsbean.isLocalServer());
        dsv.setFxDsPort(dsbean.getFxDsPort());
        dsv.setWmpmAdminPort(dsbean.getWmPmAdminPort());
        dsv.setHostName(dsbean.getHostName());
        dsv.setJDBCUrl(dsbean.getJdbcUrl());
        dsv.setMaxAgents(dsbean.getMaxAgents());
        dsv.setMaxFetchHours(dsbean.getMaxTrafficAgentFetchHours());
        dsv.setCurrentTimeZoneOffset(dsbean.getTimeZoneOffsetFromLocal());
        dsv.setGroupSecurity(dsbean.isGroupSecurity());
        return dsv;
    }

    /**
     * Neither attribute direction checks for null; both read name and value directly from the
     * argument.
     */
    public static DataSourceAttribute adaptAttribute(WmApiAttribute value) {
    	return new DataSourceAttribute(value.getName(), value.getValue());
    }

    public static WmApiAttribute adaptAttribute(DataSourceAttribute bean) {
    	return new WmApiAttribute(bean.getName(), bean.getValue());
    }

}
