/*
 * Stand-in for the stored-busy-hour product's session bean home
 * (com.valvalia.enterprise.sbh.SBHSessionHome, outside code, not available), bound as SBHSessionHome.
 */
package com.valvalia.enterprise.sbh;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SBHSessionHome extends EJBHome {

    SBHSession create() throws CreateException, RemoteException;
}
