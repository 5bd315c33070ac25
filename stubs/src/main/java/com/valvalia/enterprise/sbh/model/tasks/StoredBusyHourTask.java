/*
 * Stand-in for the stored-busy-hour product's base Ant task
 * (com.valvalia.enterprise.sbh.model.tasks.StoredBusyHourTask, outside code, not available): an Ant
 * task that reaches the SBH session bean through JNDI (SBHSessionHome, with the naming settings of
 * jndi.properties). Only the members its callers use.
 */
package com.valvalia.enterprise.sbh.model.tasks;

import com.valvalia.enterprise.sbh.SBHSession;
import com.valvalia.enterprise.sbh.SBHSessionHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.tools.ant.Task;

public abstract class StoredBusyHourTask extends Task {

    protected SBHSession getSBHSession() throws NamingException, CreateException, RemoteException {
        Object home = new InitialContext().lookup("SBHSessionHome");
        return ((SBHSessionHome) PortableRemoteObject.narrow(home, SBHSessionHome.class)).create();
    }
}
