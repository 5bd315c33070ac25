/*
 * Fills a Dataset of a chosen class from a ResultSet. Columns are registered beforehand by name,
 * by name and type, or from result set metadata. populate creates the dataset through its
 * no-argument constructor. makeColumns then configures each registered column against the result
 * set and keeps only those with a positive index. Each row is read through the extractor by that
 * index and type and appended, with one dataset header per kept column carrying its extra data.
 */
package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.sql.ResultSetTypeExtractor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class Builder {

    protected static Logger _logger = LogHelper.getLogger(Builder.class);

    /**
     * Ordered list of BuilderColumn. addColumn never checks for duplicates; only addColumns skips
     * names that are already present.
     */
    protected ArrayList _columns = new ArrayList();
    protected ResultSetTypeExtractor _extractor;
    protected Class _datasetClass;
    protected Dataset _dataset;

    /**
     * sub class will need to provide typed datasets.
     */
    public Builder(Class dataset, ResultSetTypeExtractor extractor) {

        setDatasetType(dataset);
        setExtractor(extractor);
    }

    public Dataset getDataset() {
        return _dataset;
    }

    public ResultSetTypeExtractor getExtractor() {
        return _extractor;
    }

    public void setDatasetType(Class datasetClass) {
        _datasetClass = datasetClass;
    }

    public void setExtractor(ResultSetTypeExtractor extractor) {
        _extractor = extractor;
    }

    //
    // dataset adjustment
    //

    public BuilderColumn findColumn(String name) {
        // Lower-casing before equalsIgnoreCase makes the lookup case-insensitive; a null name
        // throws NullPointerException.
        name = name.toLowerCase();

        int size = _columns.size();
        for (int i = 0; i < size; i++) {
            BuilderColumn col = (BuilderColumn) _columns.get(i);
            if (col._name.equalsIgnoreCase(name)) {
                return col;
            }
        }
        return null;
    }

    public BuilderColumn addColumn(String name, Class type) {
        BuilderColumn col = addColumn(name);
        col.setType(type);
        return col;
    }

    public BuilderColumn addColumn(String name) {
        return addColumn(new BuilderColumn(name));
    }

    public BuilderColumn addColumn(BuilderColumn col) {

        _columns.add(col);

        return col;
    }

    public void addColumns(ResultSetMetaData meta) throws SQLException {

        // Metadata columns are numbered from 1 to getColumnCount().
        for (int i = 1; i <= meta.getColumnCount(); i++) {

            BuilderColumn example = new BuilderColumn(meta.getColumnName(i).toLowerCase());

            // Presence is judged by BuilderColumn equality, so a column added earlier by name is
            // not added twice.
            if (!_columns.contains(example)) {
                addColumn(example);
            }
        }
    }

    protected BuilderColumn[] makeColumns(ResultSet rs) throws SQLException {

        ArrayList list = new ArrayList();

        Iterator itr = _columns.iterator();
        while (itr.hasNext()) {
            try {
                BuilderColumn col = (BuilderColumn) itr.next();
                col.configure(rs);
                // A column is kept only if configure gave it an index above zero; that index is
                // later handed to the extractor as the result set column position.
                if (col.getIndex() > 0) {
                    list.add(col);
                }

            } catch (SQLException sqle) {
                // columns that cannot be configured are skipped
            }
        }

        // The array keeps the registration order, which becomes the dataset column order.
        return (BuilderColumn[]) list.toArray(new BuilderColumn[list.size()]);
    }

    /**
     * Populate the dataset with the current result set.
     *
     * @param rs
     *            the result set.
     */
    public void populate(final ResultSet rs) throws SQLException {

        // The result, possibly null, replaces the dataset stored earlier and is what getDataset
        // returns.
        _dataset = populate(rs, _extractor);
    }

    /**
     * Populate the dataset with the current result set.
     *
     * @param rs
     *            the result set.
     */
    public Dataset populate(final ResultSet rs, ResultSetTypeExtractor extractor) throws SQLException {

        long time = System.currentTimeMillis();
        Dataset ds = null;

        try {
            ds = (Dataset) _datasetClass.newInstance();
        } catch (InstantiationException e) {
            // If instantiation fails, the stack trace is printed and ds stays null, so the method
            // returns null instead of throwing.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            if (ds == null) {
                return null;
            }

            // The finally block logs the elapsed time even when null is returned or an
            // SQLException escapes.
            return populate(ds, rs, extractor, makeColumns(rs));
        } finally {
            _logger.info("populate() : " + (System.currentTimeMillis() - time) + "ms");
        }
    }

    /**
     * Populate data from a result set into the dataset.
     *
     * @param ds
     *            the dataset to fill
     * @param rs
     *            the result set
     * @param extractor
     *            the extractor for the column values
     * @param cols
     *            the columns to read
     *
     * @throws SQLException
     *             if there is a problem executing a query.
     */
    protected Dataset populate(final Dataset ds, final ResultSet rs, ResultSetTypeExtractor extractor, BuilderColumn[] cols)
            throws SQLException {

        _logger.info("populate(generic)");

        for (int s = 0; s < cols.length; s++) {
            // The dataset is freshly created, so header s sits at position s and lines up with
            // row[s] below.
            ColumnHeader col = ds.addColumn(cols[s].getName(), null);
            col.setExtra(cols[s].getExtra());
        }

        // The same array is passed to appendRow for every row; ColumnDataset copies each element
        // into its per-column lists, so overwriting it on the next row is harmless there.
        Object[] row = new Object[ds.getColumnCount()];

        // The starting row count is recorded so the log reports only the rows added by this call.
        int max_rows = ds.getRowCount();
        int obj_cnt = 0;

        int idx;
        while (rs.next()) {
            for (idx = 0; idx < cols.length; idx++) {

                row[idx] = extractor.extractType(rs, cols[idx].getIndex(), cols[idx].getType());

                // obj_cnt counts non-null values: for example, 3 rows of 2 columns with one null
                // value gives 5 objects.
                if (row[idx] != null) {
                    obj_cnt++;
                }
            }
            ds.appendRow(row);
        }

        _logger.info((obj_cnt) + " objects, " + (ds.getRowCount() - max_rows) + " rows read. ");

        return ds;
    }

}
