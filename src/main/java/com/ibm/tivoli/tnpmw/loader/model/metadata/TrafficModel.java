package com.ibm.tivoli.tnpmw.loader.model.metadata;

import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a traffic (measurement) table. Its key column is the first column named
 * &lt;ELEMENT&gt;_ID; it holds the key of the element's row in the NC table NC_&lt;ELEMENT&gt;,
 * whose NC_ID goes into the NC_ID column. TS is the start and MS the length (seconds) of the
 * measurement; SUMMARY_ID, when present, defaults to 0. Primary key columns other than the key,
 * TS and NC_ID are secondary keys.
 */
public class TrafficModel extends TableModel {

    private static final long serialVersionUID = 1L;

    private final int msIndex;
    private final int summaryIndex;
    private final ArrayList<Integer> secondaryKeys = new ArrayList<Integer>();

    public TrafficModel(String tableName, DBColumnInfo[] columns) {
        super(tableName, columns, false);
        // The loop stops at the first match; idIndex stays -1 when no column qualifies.
        idIndex = -1;
        for (int i = 0; i < getDimension() && idIndex < 0; i++) {
            String columnName = getEntry(i).getName();
            // NC_ID, TECH_ID, VENDOR_ID and SUMMARY_ID end in _ID but are reserved, so they are
            // skipped.
            if (columnName.endsWith("_ID") && !RESERVED.contains(columnName)) {
                idIndex = i;
            }
        }
        msIndex = indexOf("MS");
        summaryIndex = indexOf("SUMMARY_ID");
        for (int i = 0; i < getDimension(); i++) {
            // Runs after idIndex is known, so the key column is never also taken as a secondary
            // key.
            if (((ColumnModel) getEntry(i)).isPrimary() && i != idIndex && i != tsIndex && i != ncIdIndex) {
                secondaryKeys.add(i);
            }
        }
    }

    public int getMsIndex() {
        return msIndex;
    }

    public int getSummaryIndex() {
        return summaryIndex;
    }

    /** The summary id a row gets when its load map sets none, or -1 for tables without one. */
    public int getDefaultSummaryID() {
        // 0 whenever the table has a SUMMARY_ID column.
        return summaryIndex < 0 ? -1 : 0;
    }

    public int getParentPkIndex() {
        return idIndex;
    }

    public String getParentTableName() {
        String idName = getIdName();
        // For example, the key CELL_ID gives NC_CELL.
        return "NC_" + idName.substring(0, idName.length() - "_ID".length());
    }

    public boolean hasSecondaryKeys() {
        return !secondaryKeys.isEmpty();
    }

    public List<Integer> getSecondaryKeyIDs() {
        // Returns the live list; changes to it also change getKeyIndexes.
        return secondaryKeys;
    }

    @Override
    protected List<Integer> getKeyIndexes() {
        List<Integer> keys = super.getKeyIndexes();
        keys.addAll(secondaryKeys);
        return keys;
    }
}
