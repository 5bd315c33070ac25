/*
 * Holds one change found when an NC row of a file is compared with the cached row of its element.
 * It keeps the cached row (null for an element not cached yet), the row to write, and the rehoming
 * scenario chosen. It also keeps a text of the changed attributes for logging.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc;

import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;

import java.util.Arrays;

/**
 * A difference between an NC row of a file and the cached row it changes.
 */
public class RowDiff extends AbstractEntryNode {

    private static final long serialVersionUID = 1L;

    private final Object[] cacheData;
    private final Object[] newData;
    private final RehomingScenario scenario;
    private String rehomeDebug = "";

    /** A row of an element that is not cached yet. */
    public RowDiff(String tableName, Object[] newData) {
        // Passes no cached row, so getReHomingInfo prints the old row as null for a NEW diff.
        this(tableName, null, newData, RehomingScenario.NEW);
    }

    public RowDiff(String tableName, Object[] cacheData, Object[] newData, RehomingScenario scenario) {
        super(tableName, 0);
        this.cacheData = cacheData;
        this.newData = newData;
        this.scenario = scenario;
    }

    public Object[] getCacheData() {
        return cacheData;
    }

    public Object[] getNewData() {
        return newData;
    }

    public RehomingScenario getRehomingScenario() {
        return scenario;
    }

    public String getRehomeDebug() {
        return rehomeDebug;
    }

    public void setRehomeDebug(String rehomeDebug) {
        this.rehomeDebug = rehomeDebug;
    }

    /**
     * Names the element by the id column of the model passed in, so the model must describe
     * newData's layout; the debug text of the changed attributes ends the line.
     */
    public String getReHomingInfo(NcModel model) {
        return " ReHoming scenario: " + scenario + " table " + name + " element " + newData[model.getIdIndex()]
                + "\n old: " + (cacheData == null ? null : Arrays.asList(cacheData)) + "\n new: "
                + Arrays.asList(newData) + " " + rehomeDebug;
    }
}
