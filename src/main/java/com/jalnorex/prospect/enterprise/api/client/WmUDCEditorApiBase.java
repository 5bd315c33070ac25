/*
 * Declares the calls a UDC editor uses to read credentials and function lists per data source,
 * list UDC fields for an entity, and create, update, delete, validate and rename UDC fields. Every
 * call except getAllCredentials is scoped by a WmDataSourcePk. Create, update and delete take a
 * user name and password on each call, and validateUDC and renameUDC take a locale name.
 */
package com.jalnorex.prospect.enterprise.api.client;

/**
 * Abstract interface that defines the API that should be implemented
 * for use with the Jalnorex UDC editor.
 * 
 */

public interface WmUDCEditorApiBase {
	
	public com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials[] getAllCredentials()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
	
	public com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials getCredentials(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
	
	public com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCFunction[] getFunctionList(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
	
	public com.jalnorex.prospect.enterprise.api.UdcField[] getUDCList(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, com.jalnorex.prospect.enterprise.api.WmApiEntity entity)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	/**
	 * Returns a UdcField, the type that createUDC, updateUDC and doesUdcExist take, from plain
	 * values. It has nine String or boolean arguments after the data source, so a misordered
	 * String argument still compiles.
	 */
	public com.jalnorex.prospect.enterprise.api.UdcField createTransientUdcField(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, String udcName, 
	      String type, String label, String description, String defaultValue,
	      String format, boolean nullable, String constraint, String orderBy) 
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
	
	public void createUDC(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, com.jalnorex.prospect.enterprise.api.UdcField udc, 
			String userName, String password)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	public void updateUDC(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, com.jalnorex.prospect.enterprise.api.UdcField udc,
			String userName, String password)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	/**
	 * Takes an ApiField rather than the UdcField that createUDC and updateUDC take.
	 */
	public void deleteUDC(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, com.jalnorex.prospect.enterprise.api.ApiField udc,
			String userName, String password)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * Checks a name given as a String and returns a String, not a boolean; doesUdcExist is the
	 * boolean check and takes a whole UdcField.
	 */
	public String validateUDC(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, String udcName, String localeName)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void renameUDC(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, com.jalnorex.prospect.enterprise.api.UdcField udc, String newName, String newDisplay,
			String localeName)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
				
	public boolean doesUdcExist(com.jalnorex.prospect.enterprise.api.WmDataSourcePk dataSource, com.jalnorex.prospect.enterprise.api.UdcField udc)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
}
