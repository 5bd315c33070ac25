package com.jalnorex.prospect.datasources.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home interface for DSAdmin.
 */
public interface DSAdminHome
extends EJBHome
{
	/**
	 * <code>create()</code> finally calls <code>ejbCreate()</code>
	 * of the bean instance and returns an instance of EJBObject to
	 * access the bean remotely
	 *
	 * @return EJBObject
	 * @throws RemoteException
	 * @throws CreateException 
	 */
	public DSAdmin create()
	throws RemoteException, CreateException;
}
