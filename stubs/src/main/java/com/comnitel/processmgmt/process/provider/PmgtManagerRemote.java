package com.comnitel.processmgmt.process.provider;

import com.comnitel.processmgmt.process.status.ProcessState;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stands in for the Comnitel process manager's RMI interface
 * (com.comnitel.processmgmt.process.provider): managed processes report their state to it.
 */
public interface PmgtManagerRemote extends Remote {

    void stateChanged(String name, String key, ProcessState state) throws RemoteException;
}
