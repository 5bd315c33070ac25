package com.ibm.tivoli.tnpmw.loader.itm;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.model.data.TableData;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 * LoaderItmStatCollector represents a bridge between stats collectors and ITM statisics provider.
 *
 */
public final class LoaderItmStatCollector implements ItmStatisticProvider {

    protected static final LoaderLogger logger = LoaderLogger
            .getLogger(LoaderItmStatCollector.class);

    protected static ItmLogger itmLogger = null;

    protected static Thread itmThread = null;

    protected static LoaderItmStatCollector instance = null;

    protected static String loaderName;

    protected static String tpName;

    protected static boolean enabled;

    protected static String tpVersion;

    protected HashMap<String, ItmLoaderMetrics> collectedStat = new HashMap<String, ItmLoaderMetrics>();

    /** Used for files in which no timestamps were detected */
    protected ItmLoaderMetrics undefStat = null;

    /**
     * Must be called before any interaction with a Stat Provider. Is resposible for shutting down
     * any initialised stat providers if configuration changes. In such a case the re-conf that is
     * done here could have some significant performance "impact" on this Stat provider in use.
     *
     * @param config
     * @throws LoaderException
     * @TODO should store old config in, in order to reinit only if genuinly needed.
     *
     */
    public static void configure(LoaderConfig config) throws LoaderException {
        if (config == null) {
            throw new LoaderException(ExceptionCode.INVALID_CONFIG);
        }

        // A non-null logger means an earlier configure started a logging thread, which must be
        // stopped before the static fields are replaced.
        if (itmLogger != null) // TODO poor mans setup test
        {
            finalizeBeforeShutdown();
        }

        loaderName = config.getLoaderName(); // TODO make dynamic
        tpName = config.getTechPackName(); // TODO make dynamic
        tpVersion = config.getTechPackVersion(); // TODO make dynamic

        enabled = config.isITMLoggingEnabled();

        // The constructor reads the static enabled flag, so it has to be set first; when disabled
        // the new instance starts no thread.
        instance = new LoaderItmStatCollector(config.getProperties());
    }

    /**
     * Create a instance for itm by internally configuring logger and starting itm log thread.
     *
     * @param prop
     * @throws LoaderException
     */
    private LoaderItmStatCollector(Properties prop) throws LoaderException {

        // With logging off, no ItmLogger or thread is created, and every public method below
        // returns early for the same reason.
        if (!enabled) {
            return;
        }

        itmLogger = new ItmLogger(this, prop);
        itmThread = new Thread(itmLogger);
        itmThread.start();
    }

    /**
     * Returns the instance of ItmStatisticProvider
     *
     * @return
     */
    public static LoaderItmStatCollector getInstance() {

        return instance;
    }

    /**
     * Sends a shutdown signal to itmLoggerThread and waits for its completion and interrups if not
     * complete in 40s.
     *
     */
    public static void finalizeBeforeShutdown() {

        if (!enabled) {
            return;
        }

        try {
            itmLogger.shutDown();
            // Always blocks the caller for 40 seconds, even when the logger finishes at once; the
            // thread is interrupted only if it is still running after that.
            Thread.sleep(40000); // wait for thread to finish by itself, then interrupt
            if (itmLogger.isRunning()) {
                itmThread.interrupt();
            }
            // Cleared only when the sleep finishes; if the caller is interrupted, the old logger
            // and thread references stay in place.
            itmLogger = null;
            itmThread = null;
        } catch (InterruptedException e) {
            LoaderException le = new LoaderException(ExceptionCode.ITM_RECONFIG_FAILED, e);
            logger.error(le); // probably don't need to rethrow here
        }
    }

    /**
     * Returns the collected statistics. Resets the interval specific statistics.
     *
     * @param startTime
     * @param duration
     * @return String The representation of collected statistics before resetting them. Note: If
     *         no data processed the string is empty.
     */
    public String getStatistic(long startTime, int duration) {

        if (!enabled) {
            return ""; // ITM Logging has been turned off
        }

        // Holds the lock of this collector, which addStatistic also takes, so the map and
        // undefStat are read and replaced without interleaving updates.
        synchronized (this) {

            Set<String> keys = collectedStat.keySet();
            if (keys.size() == 0) {
                return "";
            }
            ArrayList<String> sortedPeriods = new ArrayList<String>(keys);
            // Keys are compared as strings, not numbers; "999_60000" sorts after "1000_60000"
            // because of its first digit.
            Collections.sort(sortedPeriods);

            StringBuilder result = new StringBuilder();

            for (String periodKey : sortedPeriods) {
                ItmLoaderMetrics interStat = collectedStat.get(periodKey);
                String s = interStat.getFormattedString(startTime, duration, false);
                result.append(s);
                result.append("\n");
            }

            if (undefStat != null) {
                logger.info(InfoCode.ITM_FILES_WITH_NO_TS);
                // The map is known to be non-empty here, so the last sorted period exists; files
                // without timestamps are reported against that loading interval.
                String lastKey = sortedPeriods.get(sortedPeriods.size() - 1);
                ItmLoaderMetrics lastStat = collectedStat.get(lastKey);
                undefStat.setLoadingInterval(lastStat);
                String s = undefStat.getFormattedString(startTime, duration, true);
                result.append(s);
                result.append("\n");
            }

            // reset the current Statistics
            collectedStat = new HashMap<String, ItmLoaderMetrics>();
            undefStat = null;

            return result.toString();
        }
    }

    /**
     * Received the data from the source Collector.
     *
     * @param fileData
     * @param fileSize
     */
    public synchronized void addStatistic(FileData fileData, long fileSize) {

        if (!enabled) {
            return; // ITM Logging has been turned off
        }

        BlockData blockData = null;
        TableData nextRow = null;

        long now = System.currentTimeMillis();
        long minStartTime = now;
        long maxStartTime = 0;
        // Starts at 36,000,000 ms, 10 hours, so any real measurement period replaces it on the
        // first row.
        long minDuration = 60 * 60 * 10000;
        long maxDuration = 0;

        long startTime;
        long ms;

        for (int i = 0; i < fileData.getDimension(); i++) {
            blockData = (BlockData)fileData.getEntry(i);
            int noOfTables = blockData.getDimension();
            for (int j = 0; j < noOfTables; j++) {
                nextRow = (TableData)blockData.getEntry(j);
                // Rows that are null or flagged Nc carry no timestamp, so they are left out of the
                // min/max tracking.
                if ((nextRow == null) || nextRow.isNc()) {
                    continue;
                }
                Object[] rowData = nextRow.getData();
                if (rowData == null) {
                    continue;
                }
                TrafficModel model = (TrafficModel)nextRow.getModel();

                // Timestamps and measurement seconds arrive in seconds and are changed to
                // milliseconds; the fractional part of the seconds is dropped before scaling, so
                // 300.7 becomes 300000.
                startTime = 1000 * ((Number)rowData[model.getTsIndex()]).longValue();
                Object measurementSeconds = rowData[model.getMsIndex()];
                ms = 1000 * ((long)Double.parseDouble(measurementSeconds.toString()));

                if (minStartTime > startTime) {
                    minStartTime = startTime;
                }
                if (maxStartTime < startTime) {
                    maxStartTime = startTime;
                }
                if (minDuration > ms) {
                    minDuration = ms;
                }
                if (maxDuration < ms) {
                    maxDuration = ms;
                }
            }
        }

        // Zero means no usable row was found, or every duration was below one second; such files
        // are counted in undefStat with a zero interval.
        if (maxDuration == 0) {
            if (undefStat == null) {
                undefStat = new ItmLoaderMetrics(loaderName, tpName, tpVersion, 0, 0, fileData
                        .getStartTimeStamp());
            }

            undefStat.addFileDetails(now, !fileData.hasExceptions(), fileSize);
            logger.debug(fileData.getName() + ": timestamps not detected");
            return;
        }

        // The file holds rows from more than one interval; this is only logged, and the whole file
        // is counted under its latest start time and longest duration.
        if ((maxDuration != minDuration) || (minStartTime != maxStartTime)) {
            logger.info(InfoCode.ITM_MIXED_INTERVALS, fileData.getName()); // transform to
            // retryable or
            // not?
        }

        // One metrics entry per start-time and duration pair, e.g. "1700000000000_900000" for a
        // 15-minute period.
        String key = maxStartTime + "_" + maxDuration;
        ItmLoaderMetrics intervalMertics = collectedStat.get(key);

        if (intervalMertics == null) {
            long startTimeStamp = fileData.getStartTimeStamp();
            logger.debug("processing startTime: " + fileData.getStartTimeStamp());
            intervalMertics = new ItmLoaderMetrics(loaderName, tpName, tpVersion, maxStartTime,
                    maxDuration, startTimeStamp);
            collectedStat.put(key, intervalMertics);
        }

        intervalMertics.addFileDetails(now, !fileData.hasExceptions(), fileSize);
    }

    /**
     * @return the enabled
     */
    boolean isEnabled() {
        return enabled;
    }

    /**
     * Tells whether any interval statistics have been collected.
     *
     * @return
     */
    boolean hasStat() {
        // Counts interval entries only; files counted in undefStat alone do not make this true.
        return collectedStat.size() > 0;
    }
}
