package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.util.ArrayList;

/**
 * Writes traffic rows of one loading task; the work is a transaction until commit or rollback.
 */
public class TrafficDAO extends TableDAO {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(TrafficDAO.class);

    /**
     * Keys the profiler timers, so the times of concurrent tasks stay apart.
     */
    private final int taskId;

    public TrafficDAO(int taskId) {
        this.taskId = taskId;
    }

    /** Inserts the rows of a table that the block's load map filled. */
    public void insert(LoadMapBlock block, TrafficModel model, ArrayList<Object[]> rows) throws LoaderException {
        // The timer is stopped in finally, so a failed insert still ends its measurement.
        Profiler.startTask("InsertTime", taskId);
        try {
            insertRows(model, rows);
            if (logger.isDebugEnabled()) {
                logger.debug(rows.size() + " rows of block " + block.getName() + " inserted into " + model.getName());
            }
        } finally {
            Profiler.stopTask("InsertTime", taskId);
        }
    }

    @Override
    public void commit() throws LoaderException {
        Profiler.startTask("Commit time", taskId);
        try {
            super.commit();
        } finally {
            Profiler.stopTask("Commit time", taskId);
        }
    }

    /** Drops what was not committed. */
    public void close() {
        try {
            rollback();
        } catch (LoaderException e) {
            logger.error(e);
        }
    }
}
