package com.ibm.tivoli.tnpmw.loader.cache.nc;

import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The master's answer to a request: a return code, the NC rows the local cache must take over
 * per table with the table versions, and the exceptions per block (block -1 is the file).
 */
public class MasterCacheResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final LoaderLogger logger = LoaderLogger.getLogger(MasterCacheResponse.class);

    public enum ReturnCode {
        /** The request was applied and the cache is consistent. */
        OK,
        /** The request could not be applied. */
        FAIL,
        /** The request holds duplicated rows; merge them and send again. */
        DUPL_FOUND,
        /** The local cache is outdated; take over the rows and send again. */
        RELOAD
    }

    /**
     * A response with nothing set reports OK.
     */
    private ReturnCode code = ReturnCode.OK;
    private final HashMap<String, Integer> versions = new HashMap<String, Integer>();
    /**
     * Rows to take over, keyed by table name.
     */
    private final HashMap<String, ArrayList<Object[]>> diff = new HashMap<String, ArrayList<Object[]>>();
    private final HashMap<Integer, LoaderException> exceptions = new HashMap<Integer, LoaderException>();

    public ReturnCode getCode() {
        return code;
    }

    public void setCode(ReturnCode code) {
        this.code = code;
    }

    public void setTableVersion(String tableName, int version) {
        versions.put(tableName, version);
    }

    public Integer getTableVersion(String tableName) {
        return versions.get(tableName);
    }

    public Map<String, Integer> getVersions() {
        // Returns the map itself, so changes to it change this response.
        return versions;
    }

    public void addTableDiff(String tableName, ArrayList<Object[]> rows) {
        // A second call for the same table appends to the rows already there.
        ArrayList<Object[]> tableDiff = diff.get(tableName);
        if (tableDiff == null) {
            tableDiff = new ArrayList<Object[]>();
            diff.put(tableName, tableDiff);
        }
        tableDiff.addAll(rows);
    }

    public HashMap<String, ArrayList<Object[]>> getDiff() {
        return diff;
    }

    /**
     * A table entry whose list is empty does not count.
     */
    public boolean hasDiff() {
        for (ArrayList<Object[]> rows : diff.values()) {
            if (!rows.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Records the exception of a block; block -1 stands for the whole file. */
    public void addException(int block, LoaderException exception) {
        // One exception per block. A second one for the same block replaces the first.
        exceptions.put(block, exception);
    }

    public boolean hasExceptions() {
        return !exceptions.isEmpty();
    }

    public int getExceptionsCount() {
        return exceptions.size();
    }

    public LoaderException getBlockException(int block) {
        return exceptions.get(block);
    }

    public LoaderException getFileException() {
        return exceptions.get(-1);
    }

    public void logInfo() {
        logger.info(InfoCode.MASTER_RESPONSE, code, diff.size(), exceptions.size());
        for (Map.Entry<String, ArrayList<Object[]>> table : diff.entrySet()) {
            // The version is null for a table that has rows but no version set.
            logger.info(InfoCode.MASTER_RESPONSE_DIFF, table.getKey(), versions.get(table.getKey()), table.getValue().size());
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("response [" + code + "] versions " + versions + " exceptions " + exceptions);
        for (Map.Entry<String, ArrayList<Object[]>> table : diff.entrySet()) {
            text.append("\n table [").append(table.getKey()).append("] rows [").append(table.getValue().size()).append("]");
        }
        return text.toString();
    }
}
