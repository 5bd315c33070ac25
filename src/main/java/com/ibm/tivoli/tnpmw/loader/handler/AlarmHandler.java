/*
 * Sends the alarms collected from a file's blocks to a shared alarm cache, as one step of the
 * handler chain. configure must run first: it stores the configuration and, when alarm handling is
 * enabled, creates the cache, leaving it null if creation fails. execute calls sendAlarms, and on
 * any exception it drops the cache and tries once more, which rebuilds the cache. In every case it
 * then passes on to the next handler with result true.
 */
package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.cache.alarm.AlarmCacheFactory;
import com.ibm.tivoli.tnpmw.loader.cache.alarm.LoaderAlarmCache;
import com.ibm.tivoli.tnpmw.loader.cache.alarm.LoaderAlarmCacheImpl;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.data.AlarmData;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.rmi.RemoteException;

public class AlarmHandler extends AbstractHandler {
    protected static final LoaderLogger logger = LoaderLogger.getLogger(AlarmHandler.class);
    public static final String PRF_PROCESS = "9 AlHandler execute";

    /**
     * Shared by all AlarmHandler instances. It is null when handling is disabled, when creation
     * failed, or after a send error, and sendAlarms recreates it on its next use.
     */
    protected static LoaderAlarmCache alarmCache = null;
    protected static LoaderConfig configuration = null;

    private static long lastConnectTime = System.currentTimeMillis();

    public static void configure(LoaderConfig config) throws LoaderException {
        if (config == null) {
            throw new LoaderException(ExceptionCode.INVALID_CONFIG);
        }
        configuration = config;
        // When handling is disabled the cache is cleared, so reconfiguring turns sending off.
        if (!config.isAlarmHandlingEnabled()) {
            logger.debug("Alarm handler disabled");
            alarmCache = null;
            return;
        }

        try {
            alarmCache = AlarmCacheFactory.getNewInstance(config);
            lastConnectTime = System.currentTimeMillis();
        } catch (LoaderException e) {
            alarmCache = null;
            logger.error(e);
        }
    }

    @Override
    public void finalizeBeforeShutdown() {
        try {
            // Only the LoaderAlarmCacheImpl implementation is shut down; other cache types are
            // left as they are.
            if (alarmCache != null) {
                if (alarmCache instanceof LoaderAlarmCacheImpl) {
                    ((LoaderAlarmCacheImpl) alarmCache).shutDown();
                }
            }

        } catch (LoaderException e) {
            logger.error(e);
        }
    }

    private void sendAlarms() throws LoaderException, RemoteException {
        if (!configuration.isAlarmHandlingEnabled()) {
            return;
        }
        AlarmData[] alarmData = null;
        int numAlarms = 0;

        if (alarmCache == null) {
            /*
             * This might recover from a previous exception, but no guarantee.
             */
            alarmCache = AlarmCacheFactory.getNewInstance(configuration);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("AlarmHandler started");
        }
        // The first pass only counts alarms from blocks without exceptions, so the array can be
        // sized exactly. For example, blocks holding 2 and 3 alarms, plus a block with exceptions
        // holding 4, give an array of 5. The second pass must use the same filter or the copy
        // would run past the end.
        for (int count = 0; count < fileData.getEntries().length; count++) {
            // The cast assumes every entry is a BlockData; any other entry throws, and execute
            // catches the exception.
            BlockData blockData = (BlockData) fileData.getEntries()[count];
            if (!blockData.hasExceptions()) {
                AlarmData[] alData = blockData.getAlarmData();
                if (alData != null) {
                    numAlarms += alData.length;
                }
            }
        }

        if (numAlarms > 0) {
            alarmData = new AlarmData[numAlarms];
        } else {
            // With no alarms the method returns without contacting the cache.
            return;
        }

        int alarmIndex = 0;
        for (int count = 0; count < fileData.getEntries().length; count++) {
            BlockData blockData = (BlockData) fileData.getEntries()[count];
            if (!blockData.hasExceptions()) {
                AlarmData[] alData = blockData.getAlarmData();
                if (alData != null) {
                    for (int al = 0; al < alData.length; al++) {
                        alarmData[alarmIndex] = alData[al];
                        alarmIndex++;
                    }
                }
            }
        }
        logger.info(InfoCode.ALARM_CACHE_SENDING, alarmData.length, fileData.getName());
        if ((alarmData.length > 0) && (alarmCache != null)) {
            alarmCache.processAlarms(configuration.getLoaderName(), fileData.getName(), alarmData);
        }
    }

    public void execute() {
        boolean result = true;

        try {
            Profiler.startTask(PRF_PROCESS, taskId);
            result = true;
            sendAlarms();
        } catch (Exception e) {
            // Dropping the cache makes sendAlarms build a new one on the retry.
            alarmCache = null;
            // To retry once
            logger.info(InfoCode.ALARM_CACHE_RETRY);
            try {
                result = true;
                sendAlarms();
            } catch (Exception e1) {
                alarmCache = null;
                // The reported error wraps the first exception e, not the retry's e1.
                LoaderException lE1 = new LoaderException(ExceptionCode.ALARM_CACHE_SEND_FAILED, e);
                logger.error(lE1);
            }
        } finally {
            Profiler.stopTask(PRF_PROCESS, taskId);
            // This runs in finally so the chain continues whether or not the alarms were sent.
            callNextHandler(result);
        }

    }
}
