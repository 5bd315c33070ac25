/*
 * Runs as one step of the handler chain over a parsed file. For every traffic row of each block
 * without exceptions, it reads the row's start time and measurement length and merges them into
 * one DAIntervalDTO per table and length. Each interval is widened to the earliest start and the
 * latest end it has seen. Each interval is then split, and every part is logged as calculated data
 * availability. A RuntimeException from bad row data stops the computation and is logged as
 * DA_FAILED; the next handler is called in every case.
 */
package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.model.data.TableData;
import com.ibm.tivoli.tnpmw.loader.model.dataavil.DADTO;
import com.ibm.tivoli.tnpmw.loader.model.dataavil.DAIntervalDTO;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.util.LinkedHashMap;

/**
 * Works out the data availability of a loaded file: per traffic table and measurement length,
 * the time span the file's good blocks cover, and reports it. A failure here is logged and sends
 * the file on the failure path, without marking the file bad.
 */
public class DAHandler extends AbstractHandler {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(DAHandler.class);
    public static final String PRF_PROCESS = "8 DaHandler execute";

    /**
     * Static and shared by all instances; it stays 0 until configure has run.
     */
    private static int vendorId = 0;

    public static void configure(LoaderConfig config) throws LoaderException {
        vendorId = config.getVendorId();
    }

    @Override
    public void execute() {
        boolean result = true;
        Profiler.startTask(PRF_PROCESS, taskId);
        try {
            LinkedHashMap<String, DAIntervalDTO> intervals = new LinkedHashMap<String, DAIntervalDTO>();
            for (int i = 0; i < fileData.getDimension(); i++) {
                BlockData block = (BlockData) fileData.getEntry(i);
                if (block.hasExceptions()) {
                    continue;
                }
                for (int j = 0; j < block.getDimension(); j++) {
                    TableData row = (TableData) block.getEntry(j);
                    // Empty slots and NC rows carry no measurements, and the TrafficModel cast
                    // below depends on this filter.
                    if (row == null || row.isNc() || row.getData() == null) {
                        continue;
                    }
                    TrafficModel model = (TrafficModel) row.getModel();
                    // Row times are in seconds and are turned into milliseconds. The length is
                    // parsed from its text and cast to long before scaling, so "900.5" gives
                    // 900000 ms.
                    long start = ((Number) row.getData()[model.getTsIndex()]).longValue() * 1000;
                    long length = (long) Double.parseDouble(row.getData()[model.getMsIndex()].toString()) * 1000;
                    // Rows of one table with different lengths stay apart, e.g. T_900000 and
                    // T_3600000.
                    String key = model.getName() + "_" + length;
                    DAIntervalDTO interval = intervals.get(key);
                    if (interval == null) {
                        interval = new DAIntervalDTO();
                        interval.setVendorID(vendorId);
                        interval.setTableName(model.getName());
                        // The frequency id is the length in minutes: 900000 ms gives 15.
                        interval.setFrequencyID((int) (length / 60000));
                        interval.setPeriod(start, start + length);
                        intervals.put(key, interval);
                    } else {
                        // Rows starting at 1000 s and 1900 s with a length of 900 s widen the
                        // period to 1000000 through 2800000 ms.
                        interval.setPeriod(Math.min(start, interval.getPeriod().getStartTime()),
                                Math.max(start + length, interval.getPeriod().getEndTime()));
                    }
                }
            }
            for (DAIntervalDTO interval : intervals.values()) {
                for (DADTO part : interval.split()) {
                    logger.info(InfoCode.DA_CALCULATED_DATA, fileData.getName(), part);
                }
            }
        } catch (RuntimeException e) {
            // A ClassCastException from a non-numeric time, a NumberFormatException from the
            // length text or a NullPointerException from a missing value all end up here.
            result = false;
            LoaderException le = new LoaderException(ExceptionCode.DA_FAILED, e, fileData.getName());
            logger.error(le);
        } finally {
            Profiler.stopTask(PRF_PROCESS, taskId);
        }
        // Called outside the try, so the chain always moves on, with false after a failure.
        callNextHandler(result);
    }
}
