package com.ibm.tivoli.tnpmw.loader.cache.alarm;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.model.data.AlarmData;

import java.rmi.RemoteException;

/**
 * Turns the alarm readings of loaded files into alarms for the alarm service, keeping the state
 * of every raised alarm.
 */
public interface LoaderAlarmCache {

    /**
     * AlarmCacheFactory calls this before the cache is handed out.
     */
    void start(LoaderConfig config) throws LoaderException;

    void shutDown() throws LoaderException;

    /**
     * Handles the alarm readings of one file. It may throw RemoteException when the work is done
     * over RMI.
     */
    void processAlarms(String loaderName, String fileName, AlarmData[] alarms) throws RemoteException;
}
