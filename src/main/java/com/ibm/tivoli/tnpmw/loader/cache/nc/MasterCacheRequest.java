/*
 * One request is built per file, with the file name as the node name and one entry slot per block.
 * Each filled entry is a BlockDiff whose entries are RowDiffs. The per-table getters all look up
 * the TableLookupInfo stored by setTableInfo. The diff count, the more-to-sync flag and the time
 * frame are set by the caller and are not derived from the entries.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc;

import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a local cache sends the master for one file: per NC table the version it holds and the
 * ids it misses, and per block the differences of the file's NC rows (one BlockDiff per block
 * position, null where a block has none).
 */
public class MasterCacheRequest extends AbstractEntryNode {

    /**
     * Fixes the serialized form id of the class.
     */
    private static final long serialVersionUID = 1L;

    private static final LoaderLogger logger = LoaderLogger.getLogger(MasterCacheRequest.class);

    private final String loaderName;
    private final int taskId;
    private final String parentName;
    private final HashMap<String, TableLookupInfo> tables = new HashMap<String, TableLookupInfo>();
    private boolean moDataToSync = false;
    private int diffCount = 0;
    private long minStartTime;
    private long maxEndTime;

    public MasterCacheRequest(String loaderName, int taskId, String parentName, String fileName, int noOfBlocks) {
        // fileName becomes the name field that getDebugInfo and logInfo print; noOfBlocks sets
        // getDimension.
        super(fileName, noOfBlocks);
        this.loaderName = loaderName;
        this.taskId = taskId;
        this.parentName = parentName;
    }

    public String getLoaderName() {
        return loaderName;
    }

    public int getTaskId() {
        return taskId;
    }

    public Set<String> getTableNames() {
        // The key set is a view backed by the map, so a later setTableInfo shows in it and
        // removing a name from it removes that table.
        return tables.keySet();
    }

    public void setTableInfo(String tableName, TableLookupInfo info) {
        tables.put(tableName, info);
    }

    public TableLookupInfo getTableInfo(String tableName) {
        return tables.get(tableName);
    }

    /** The version of the table in the local cache. */
    public Integer getVersion(String tableName) {
        // The table must have been set with setTableInfo first; otherwise tables.get returns null
        // and the call throws NullPointerException. The same holds for the other per-table
        // getters.
        return tables.get(tableName).getVersion();
    }

    public boolean hasLookupIds() {
        // Returns true at the first table with lookups, and false when no table is set.
        for (TableLookupInfo info : tables.values()) {
            if (info.hasLookupIds()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLookupIds(String tableName) {
        return tables.get(tableName).hasLookupIds();
    }

    public HashMap<Long, HashSet<String>> getLookupIds(String tableName) {
        return tables.get(tableName).getLookupIds();
    }

    public int getNumLookUps(String tableName) {
        return tables.get(tableName).getNumLookUps();
    }

    /** Whether more differences are left than this request carries. */
    public boolean isMoDataToSync() {
        return moDataToSync;
    }

    public void setMoDataToSync(boolean moDataToSync) {
        this.moDataToSync = moDataToSync;
    }

    public void setDiffCount(int diffCount) {
        this.diffCount = diffCount;
    }

    public int getNoOfDiff() {
        return diffCount;
    }

    public boolean hasDiff() {
        // Depends only on the count given to setDiffCount, not on the stored entries.
        return diffCount > 0;
    }

    public void setTimeFrame(long minStartTime, long maxEndTime) {
        this.minStartTime = minStartTime;
        // Both times are stored as given, with no check that the start is before the end.
        this.maxEndTime = maxEndTime;
    }

    public long getMinStartTime() {
        return minStartTime;
    }

    public long getMaxEndTime() {
        return maxEndTime;
    }

    /**
     * Counts the new rows that repeat the table, element id and time of a new row of an earlier
     * block; the local cache merges those before the file is sent again.
     */
    public int checkDuplicates() throws LoaderException {
        // The set spans all blocks, so a key repeated inside one block counts as well.
        HashSet<String> seen = new HashSet<String>();
        int duplicates = 0;
        for (int i = 0; i < getDimension(); i++) {
            BlockDiff blockDiff = (BlockDiff) getEntry(i);
            // Blocks without differences are null and are skipped by this condition.
            for (int j = 0; blockDiff != null && j < blockDiff.getDimension(); j++) {
                RowDiff diff = (RowDiff) blockDiff.getEntry(j);
                // Empty slots and UPDATE rows are left out of the count.
                if (diff == null || diff.getRehomingScenario() == RehomingScenario.UPDATE) {
                    continue;
                }
                // The model gives the positions of the id and time columns in the row.
                TableModel model = ModelPool.getModel(diff.getName());
                Object[] row = diff.getNewData();
                // A NEW row is keyed by table and id only, any other counted row also by its time.
                // For example, two NEW rows of table T with id 5 both give "T|5", while two others
                // with id 5 and different times give different keys.
                String key = diff.getName() + "|" + row[model.getIdIndex()]
                        + (diff.getRehomingScenario() == RehomingScenario.NEW ? "" : "|" + row[model.getTsIndex()]);
                // add returns false for a key already present, so three equal keys count 2.
                if (!seen.add(key)) {
                    duplicates++;
                }
            }
        }
        return duplicates;
    }

    public String getDebugInfo() {
        StringBuilder info = new StringBuilder("loader [" + loaderName + "] file [" + name + "] parent [" + parentName
                + "] task [" + taskId + "] diffs [" + diffCount + "] more [" + moDataToSync + "]");
        for (Map.Entry<String, TableLookupInfo> table : tables.entrySet()) {
            info.append("\n table [").append(table.getKey()).append("] version [").append(table.getValue().getVersion())
                    .append("] lookups ").append(table.getValue().getLookupIds());
        }
        return info.toString();
    }

    public void logInfo() {
        // Logs one summary line, then one line per table with its version and lookup count.
        logger.info(InfoCode.MASTER_REQUEST, name, loaderName, diffCount, tables.size());
        for (Map.Entry<String, TableLookupInfo> table : tables.entrySet()) {
            logger.info(InfoCode.MASTER_REQUEST_TABLE, table.getKey(), table.getValue().getVersion(),
                    table.getValue().getNumLookUps());
        }
    }
}
