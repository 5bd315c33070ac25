package com.jalnorex.prospect.common.dataseries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstraction of a grid of Objects--that is Columns by rows. Access to the
 * column header information is not meant to be critical, nor is it it intended
 * that it should be changed.
 *
 * The initial intent of this class was to handle resultset data and to provide
 * a means to build, or rebuild, an object from contents returned from a
 * database.
 */
public abstract class Dataset implements Serializable, Cloneable {

    //
    // constants
    //

    static final String ROW = "RowDataset";
    static final String COLUMN = "ColumnDataset";
    static final String HASH = "HashDataset";

    //
    // properties
    //

    protected ArrayList _columns = new ArrayList();

    //
    // no ctors // TODO synchronize data and series access, booleans should be
    // in place until no locks
    //

    //
    // interface Dataset
    //

    public abstract String getDatasetType();

    public abstract int getRowCount();

    // TODO each iteration should be from a snapshot at the time of the call
    public abstract List getSeriesData();

    public abstract Iterator getSeriesIterator(String columnName);

    public int getColumnCount() {
        return _columns.size();
    }

    public List getColumnNames() {
        ArrayList arraylist = new ArrayList(_columns.size());

        Iterator i = getColumns().iterator();

        while (i.hasNext()) {
            ColumnHeader col = (ColumnHeader) i.next();
            arraylist.add(col.getName());
        }

        return arraylist;
    }

    public ColumnHeader getColumn(String name) {
        return findColumn(name);
    }

    public List getColumns() {
        // TODO this should probably return an two dimensional array
        return (List) _columns.clone();
    }

    /**
     * @return the added column.
     */
    public abstract ColumnHeader addColumn(String col, Iterator data);

    public abstract void insertRow(int row, Object[] values);

    public abstract void appendRow(Object[] values);

    public abstract void insertRow(int col, Map values);

    public abstract void appendRow(Map values);

    public abstract void clear();

    //
    // class Dataset
    //

    /**
     * creates an empty copy of this dataset
     */
    public Object clone() {

        try {
            // super.clone makes a shallow copy that shares _columns and _data; clear then gives
            // the copy new empty lists, leaving the original untouched.
            Dataset clone = (Dataset) super.clone();

            // clear it up
            clone.clear();

            return clone;

        } catch (CloneNotSupportedException cne) {
            throw new RuntimeException(cne);
        }
    }

    /**
     * Adds any source columns missing from dst and then appends every source row, matched by
     * column name.
     */
    public static void copy(final Dataset src, final Dataset dst) {

        Iterator itr = null;

        // create the columns
        for (String columnName : (List<String>)src.getColumnNames()) {
            if (dst.findColumn(columnName) == null) {
                dst.addColumn(columnName, null);
            }
        }

        // Iterators are indexed by the matching dst column's position; dst columns with no source
        // are filled with null.
        Iterator[] col = new Iterator[dst.getColumnCount()];

        // go through all the src series and see if they get copied
        for (String columnName : (List<String>)src.getColumnNames()) {
            ColumnHeader srcCol = src.findColumn(columnName);

            if (srcCol != null) {
                itr = src.getSeriesIterator(columnName);
                col[dst.findColumnIdx(columnName)] = itr;
            }
        }

        // go through and copy data
        Object[] row = new Object[col.length];

        int i;

        // The row count is taken from the last source column's iterator; if src has no columns,
        // nothing is copied.
        while (itr != null && itr.hasNext()) {
            for (i = 0; i < col.length; i++) {
                row[i] = col[i] == null ? null : col[i].next();
            }
            dst.appendRow(row);
        }
    }

    /**
     * This is not the most efficient way of retrieving a column.
     */
    protected ColumnHeader findColumn(String name) {

        int size = _columns.size();
        for (int i = 0; i < size; i++) {
            ColumnHeader col = (ColumnHeader) _columns.get(i);
            // This match is case-sensitive, unlike Builder.findColumn.
            if (col._name.equals(name)) {
                return col;
            }
        }
        return null;
    }

    protected int findColumnIdx(String name) {

        int size = _columns.size();
        for (int i = 0; i < size; i++) {
            if (((ColumnHeader) _columns.get(i))._name.equals(name)) {
                return i;
            }
        }

        return -1;
    }
}
