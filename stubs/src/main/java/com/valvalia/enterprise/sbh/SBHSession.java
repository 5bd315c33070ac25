/*
 * Stand-in for the stored-busy-hour product's session bean remote interface
 * (com.valvalia.enterprise.sbh.SBHSession, outside code, not available). Only the members its
 * callers use: the definition list, delete and update of the SBH remover (037), the busy hour run
 * of the SBH agent (017). The first argument of the definition calls is passed through unread.
 */
package com.valvalia.enterprise.sbh;

import com.jalnorex.common.exception.LocalizedException;
import com.valvalia.enterprise.sbh.util.SBHModelException;
import com.valvalia.sbh.BusyHourDefinitionList;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface SBHSession extends EJBObject {

    /** The provisioned definitions whose names match the SQL LIKE pattern (% and _). */
    BusyHourDefinitionList listSBH(int id, String namePattern) throws SBHModelException, RemoteException;

    void deleteSBH(int id, String name) throws SBHModelException, RemoteException;

    /** Replaces the provisioned definitions of the same names; names not provisioned are reported. */
    void updateSBH(int id, BusyHourDefinitionList list, String user) throws SBHModelException, RemoteException;

    void runSBH() throws LocalizedException, SBHModelException, RemoteException;
}
