/*
 * Business methods of the data source admin session, shared by the remote DSAdmin interface and
 * the DSAdminBean implementation; every method declares RemoteException so callers handle remote
 * failures.
 */
package com.jalnorex.prospect.datasources.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.datasources.ProspectDSKey;
import com.jalnorex.prospect.datasources.ProspectDSValue;

import java.rmi.RemoteException;

public interface DSAdminApi
{
	public ProspectDSKey createProspectDSByValue(
			ProspectDSValue aProspectDSValue)
	throws LocalizedException, RemoteException;

	public void removeProspectDSByKey(ProspectDSKey pk)
	throws RemoteException, LocalizedException;

	public ProspectDSValue makeProspectDSValue(String jndiName)
	throws RemoteException, IllegalArgumentException;

	/**
	 * WmDataSourceUtil calls this to turn a logical name into the ProspectURL used for a direct
	 * connection.
	 */
	public ProspectDSValue getProspectDSValue(String jndiName)
	throws RemoteException, IllegalArgumentException;

	public ProspectDSValue[] getProspectDSValues()
	throws RemoteException, IllegalStateException;
}
