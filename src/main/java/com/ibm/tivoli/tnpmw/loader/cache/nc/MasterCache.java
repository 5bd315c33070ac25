package com.ibm.tivoli.tnpmw.loader.cache.nc;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The network configuration master cache: keeps the NC tables of all loaders consistent. It runs
 * in the loader's process or is reached over RMI (NCCacheRemote).
 */
public interface MasterCache extends Remote {

    /** Applies the differences of a file and answers its lookups. */
    MasterCacheResponse processRequest(MasterCacheRequest request) throws RemoteException;

    /** Checks the cache is alive; with reset set, asks a remote cache to restart. */
    String ping(boolean reset) throws RemoteException;
}
