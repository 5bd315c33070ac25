/*
 * Lets the MasterCache operations be called remotely over RMI.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi;

import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCache;

import java.rmi.Remote;

public interface NCCacheRemote extends Remote, MasterCache {



}
