package com.ibm.tivoli.tnpmw.loader.model.metadata;

import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;
import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column layout of a loader table; its children are the column models in column order. Columns
 * with a fixed role are found by name: TS (start time, epoch seconds), NC_ID (network
 * configuration id) and, per kind of table, the ones NcModel and TrafficModel name. The id column
 * is the element key each kind defines.
 */
public abstract class TableModel extends AbstractEntryNode {

    private static final long serialVersionUID = 1L;

    /** Column names with a fixed role, never element keys or attributes. */
    protected static final List<String> RESERVED = Arrays.asList("TS", "ES", "VS", "MS", "NC_ID", "TECH_ID",
            "VENDOR_ID", "SUMMARY_ID");

    protected int idIndex;
    protected int tsIndex;
    protected int ncIdIndex;

    protected TableModel(String tableName, DBColumnInfo[] columns, boolean nc) {
        super(tableName, columns.length);
        for (int i = 0; i < columns.length; i++) {
            String columnName = columns[i].getColumnName().toUpperCase();
            // In NC tables, every column that is neither reserved nor the key is a rehoming
            // attribute; traffic tables have none. getIdColumnName runs here, before subclass
            // fields are set, so overrides must not depend on them.
            setEntry(i, new ColumnModel(columns[i], nc && !RESERVED.contains(columnName)
                    && !columnName.equals(getIdColumnName(tableName))));
        }
        // -1 when the column is absent.
        tsIndex = indexOf("TS");
        ncIdIndex = indexOf("NC_ID");
    }

    /** The name of the element key column of a table, or null when it is found otherwise. */
    protected String getIdColumnName(String tableName) {
        // Returning null matches no column, so no column is excluded as the key.
        return null;
    }

    /** Position of the named column, or -1. */
    public int indexOf(String columnName) {
        for (int i = 0; i < getDimension(); i++) {
            // Compares ignoring case.
            if (getEntry(i).getName().equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public int getIdIndex() {
        return idIndex;
    }

    public String getIdName() {
        // Needs a key column: idIndex must not be -1.
        return getEntry(idIndex).getName();
    }

    public int getTsIndex() {
        return tsIndex;
    }

    public int getNcIdIndex() {
        return ncIdIndex;
    }

    public ColumnModel[] getColumnModels() {
        // Copies the children into a new array typed as ColumnModel.
        return Arrays.asList(getEntries()).toArray(new ColumnModel[getDimension()]);
    }

    /** Positions of the columns that identify a row besides the time: the id and other key columns. */
    protected List<Integer> getKeyIndexes() {
        List<Integer> keys = new ArrayList<Integer>();
        // A new list on every call, so subclasses can add to it.
        keys.add(idIndex);
        return keys;
    }

    /** Whether the row holds no value outside its key and fixed role columns. */
    public boolean isEmptyRow(Object[] row) {
        List<Integer> keys = getKeyIndexes();
        for (int i = 0; i < row.length; i++) {
            // A row holding values only in key, TS or other reserved columns counts as empty. The
            // row must not be longer than the column list.
            if (row[i] != null && !keys.contains(i) && !RESERVED.contains(getEntry(i).getName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return name + Arrays.asList(getEntries());
    }
}
