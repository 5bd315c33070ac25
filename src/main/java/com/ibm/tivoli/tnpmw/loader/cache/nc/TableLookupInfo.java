package com.ibm.tivoli.tnpmw.loader.cache.nc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * What a local cache asks the master about one NC table: the version it holds and the element
 * ids it misses, grouped by time stamp (epoch seconds).
 */
public class TableLookupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int version;
    private final HashMap<Long, HashSet<String>> lookupIds = new HashMap<Long, HashSet<String>>();

    /**
     * @param maxBatchSize the batch size of the loader (the master reads ids in its own chunks)
     * @param version the version of the table in the local cache
     */
    public TableLookupInfo(int maxBatchSize, int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * An id already stored under the same time stamp is kept once. The same id under two time
     * stamps is stored under both.
     */
    public void addLookupId(long timestamp, String id) {
        HashSet<String> ids = lookupIds.get(timestamp);
        if (ids == null) {
            ids = new HashSet<String>();
            lookupIds.put(timestamp, ids);
        }
        ids.add(id);
    }

    /**
     * The Long is unboxed, so a null time stamp throws NullPointerException.
     */
    public void addLookupIds(Long timestamp, HashSet<String> ids) {
        for (String id : ids) {
            addLookupId(timestamp, id);
        }
    }

    public boolean hasLookupIds() {
        return !lookupIds.isEmpty();
    }

    /**
     * This is the live map, so changes made through it alter this object.
     */
    public HashMap<Long, HashSet<String>> getLookupIds() {
        return lookupIds;
    }

    /**
     * Counts ids per time stamp, so an id under two stamps counts twice. For example, {100: {a,
     * b}, 200: {a}} gives 3.
     */
    public int getNumLookUps() {
        int count = 0;
        for (HashSet<String> ids : lookupIds.values()) {
            count += ids.size();
        }
        return count;
    }
}
