/*
 * EJB home interface whose create call returns a SysCapacityPlanningSession, failing with
 * CreateException or RemoteException.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SysCapacityPlanningSessionHome extends EJBHome {
	
	SysCapacityPlanningSession create()
	throws
		RemoteException,
		CreateException;

}
