package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.logging.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stores the data column by column: _data holds one list per header in _columns, and each list has
 * exactly _rows entries.
 */
public class ColumnDataset extends Dataset {

    private static final long serialVersionUID = 3905808565062022713L;
    protected static Logger _logger = LogHelper.getLogger(ColumnDataset.class);

    /*
     * _data: one element per ColumnHeader (series), see _columns. Each
     * element is an ArrayList whose length = number of rows.
     * _rows: number of rows in the dataset.
     */

    ArrayList _data = new ArrayList();

    int _rows;

    //
    // interface Dataset
    //

    public int getRowCount() {
        return _rows;
    }

    public String getDatasetType() {
        return ColumnDataset.COLUMN;
    }

    public List getSeriesData() {

        ArrayList arraylist = new ArrayList(_columns.size());

        // Each inner list is wrapped read-only, but it is a view and not a copy, so later appends
        // show through it.
        for (ArrayList list : (ArrayList<ArrayList>)_data) {
            arraylist.add(Collections.unmodifiableList(list));
        }

        return arraylist;
    }

    public Iterator getSeriesIterator(String columnName) {
        int idx = findColumnIdx(columnName);

        if (idx < 0) {
            // An unknown column yields an empty iterator rather than null or an exception.
            return Collections.EMPTY_LIST.iterator();
        }
        return ((ArrayList) _data.get(idx)).iterator();
    }

    /**
     *
     * TODO add exception for series that have more elements (data) than there
     * are rows.
     * TODO if series has more than one element, do not allow insert of random
     * col
     *
     * @param name
     *            the column name
     * @param data
     *            the column values, may be null
     * @return the header of the added column
     */
    public ColumnHeader addColumn(String name, Iterator data) {

        if (null != findColumn(name)) {
            throw new IllegalArgumentException("Column already exists");
        }

        ColumnHeader series = new ColumnHeader(name, _columns.size());

        _columns.add(series);

        ArrayList list = new ArrayList();
        _data.add(list);

        // A new column is cut down or padded with nulls to the current row count; for example, 3
        // rows and 5 data values keep only the first 3 values.
        int srcRows = getRowCount();
        int maxRows = 0;

        if (data != null) {
            while (data.hasNext() && maxRows < srcRows) {
                maxRows++;
                list.add(data.next());
            }
        }

        while (maxRows < srcRows) {
            maxRows++;
            list.add(null);
        }

        return series;
    }

    /**
     * at some point these methods should verify
     * the number of columns (some elements of values may be null)
     */
    public void appendRow(Object[] values) {

        if (values == null) {
            values = new Object[0];
        }

        int size = _columns.size();

        // Every column list receives one entry per row; missing values become null and extra
        // values are ignored.
        _rows++;

        for (int i = 0; i < size; i++) {
            ((ArrayList) _data.get(i)).add(i < values.length ? values[i] : null);
        }
    }

    public void insertRow(int rowIndex, Object[] values) {

        if (values == null) {
            values = new Object[0];
        }

        int size = _columns.size();

        _rows++;

        for (int i = 0; i < size; i++) {
            ((ArrayList) _data.get(i)).add(rowIndex, i < values.length ? values[i] : null);
        }
    }

    public void appendRow(Map row) {

        int size = _columns.size();

        _rows++;

        for (int i = 0; i < size; i++) {
            ColumnHeader h = (ColumnHeader) _columns.get(i);
            ((ArrayList) _data.get(i)).add(row.get(h.getName()));
        }
    }

    public void insertRow(int rowIndex, Map row) {

        int size = _columns.size();

        _rows++;

        for (int i = 0; i < size; i++) {
            ColumnHeader h = (ColumnHeader) _columns.get(i);
            ((ArrayList) _data.get(i)).add(rowIndex, row.get(h.getName()));
        }
    }

    public void clear() {
        // Replaces the lists rather than clearing them, which matters because a clone shares these
        // list objects with its source.
        _columns = new ArrayList();
        _data = new ArrayList();
        _rows = 0;
    }
}
