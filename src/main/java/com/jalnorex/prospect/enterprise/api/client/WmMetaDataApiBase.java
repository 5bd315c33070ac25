/*
 * Declares lookups of server metadata, such as product name, release number, server-kind flags and
 * time zone regions. It also declares lists of aggregation types, data types, activity states,
 * data frequencies, field attributes, field groups and field technologies. Some lists are global,
 * some take a WmDataSourcePk and some a WmModuleVersion, so a caller picks the variant that
 * matches the scope it holds.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.FieldTechnology;

/**
 * Every method declares RemoteException even though the interface extends no EJB type, so a remote
 * interface can extend it.
 */
public interface WmMetaDataApiBase {

	public String getAdminToolHelp()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public String[] getAggregationTypeMetaData()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public java.lang.String[] getAggregationTypes(
			com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public String getCompanyName()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public String[] getDataTypeMetaData()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public java.lang.String[] getFieldAttributeNames(
			com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public java.lang.String[] getFieldGroups(
			com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSourcePk)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Module-version counterpart of getFieldGroups, with the same String[] result, keyed by
	 * WmModuleVersion instead of a WmDataSourcePk; the two field technology lookups below pair up
	 * the same way.
	 */
	public String[] getModuleVersionFieldGroups(com.jalnorex.prospect.enterprise.api.WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
			
	public FieldTechnology[] getFieldTechnology(
			com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSourcePk)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
			
	public FieldTechnology[] getModuleVersionFieldTechnology(com.jalnorex.prospect.enterprise.api.WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
			
	public String[] getActivityStateMetaData()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The only list here returned as boxed Integer values rather than String or FieldTechnology.
	 */
	public Integer[] getDataFrequencyMetaData()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public java.lang.String getProductName()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public java.lang.String getReleaseNumber()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public boolean isAutoDownloadGui()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public boolean isEnterpriseServer()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public boolean isWebServer()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public java.lang.String[] getTimeZoneRegions() 
      throws com.jalnorex.common.exception.LocalizedException,
      java.rmi.RemoteException;

}
