package com.ibm.tivoli.tnpmw.loader.cache.nc.local;

import com.ibm.tivoli.tnpmw.loader.cache.nc.RehomingScenario;
import com.ibm.tivoli.tnpmw.loader.cache.nc.RowDiff;
import com.ibm.tivoli.tnpmw.loader.config.RehomingConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ColumnModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The cached rows of one NC table, by element id; the rows of an element are kept in time order,
 * each covering TS to ES.
 */
public class CachedTable {

    private NcModel model;
    private int version = 0;
    /**
     * synchronize re-sorts each list by TS, and findRow relies on that order to return the
     * earliest covering row.
     */
    private final HashMap<String, ArrayList<Object[]>> rows = new HashMap<String, ArrayList<Object[]>>();

    public CachedTable(NcModel model) {
        this.model = model;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The Integer is unboxed, so a null version throws NullPointerException.
     */
    public void setVersion(Integer version) {
        this.version = version;
    }

    /** The row of the element that covers the time (epoch seconds), or null. */
    private Object[] findRow(String rowId, long timestamp) {
        List<Object[]> elementRows = rows.get(rowId);
        if (elementRows == null) {
            return null;
        }
        // Both ends are inclusive and a null ES is open-ended. Where one row ends at the time the
        // next starts, the earlier row wins: rows 0 to 100 and 100 to open, asked at 100, give the
        // first.
        for (Object[] row : elementRows) {
            Object end = row[model.getEsIndex()];
            if (number(row[model.getTsIndex()]) <= timestamp && (end == null || timestamp <= number(end))) {
                return row;
            }
        }
        return null;
    }

    /**
     * A null TS or ES reads as 0. Any value that is not a Number throws ClassCastException.
     */
    private static long number(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    /** The value of the field in the element's row at the time, or null. */
    public Object lookup(String rowId, long timestamp, String fieldName) {
        Object[] row = findRow(rowId, timestamp);
        int field = model.indexOf(fieldName);
        // An unknown field name gives null, the same as a missing row.
        return row == null || field < 0 ? null : row[field];
    }

    public LocalKey findKey(String rowId, long timestamp) {
        Object[] row = findRow(rowId, timestamp);
        return row == null ? null : new LocalKey(model, row);
    }

    public Integer getNcId(String rowId, long timestamp) {
        Object[] row = findRow(rowId, timestamp);
        return row == null || row[model.getNcIdIndex()] == null ? null : ((Number) row[model.getNcIdIndex()]).intValue();
    }

    /**
     * Compares an NC row of a file with the cached row of its element at its time. Returns null
     * when no attribute changed, NEW for an element not cached, UPDATE when only attributes
     * changed whose rehoming is off (or the change is at the row's own start), and otherwise
     * INSERT_AT_END: the element gets a new row from the file row's time on. A rehoming sooner
     * after the cached row's start than the flap period is refused (NC_CACHE_FLAPPING).
     */
    public RowDiff checkDifference(Object[] row) throws LoaderException {
        String tableName = model.getName();
        // A null id throws here, and a null TS is treated as 0.
        String id = row[model.getIdIndex()].toString();
        long timestamp = number(row[model.getTsIndex()]);
        Object[] cached = findRow(id, timestamp);
        if (cached == null) {
            return new RowDiff(tableName, row);
        }
        // The new row starts as a copy of the cached one. Columns that are not rehoming
        // attributes, and null values in the file row, keep their cached values.
        Object[] newRow = cached.clone();
        boolean rehome = false;
        boolean changed = false;
        int flapPeriod = 0;
        StringBuilder debug = new StringBuilder();
        ColumnModel[] columns = model.getColumnModels();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].isRehomingAttribute() && row[i] != null && !sameValue(row[i], cached[i])) {
                newRow[i] = row[i];
                changed = true;
                debug.append(columns[i].getName()).append(": ").append(cached[i]).append(" -> ").append(row[i]).append(' ');
                RehomingConfig rule = RehomingConfig.getConfig(tableName, columns[i].getName());
                if (rule.isRehome()) {
                    rehome = true;
                    // When several rehoming columns change, the largest flap period among them
                    // applies.
                    flapPeriod = Math.max(flapPeriod, rule.getflapPeriod());
                }
            }
        }
        if (!changed) {
            return null;
        }
        long start = number(cached[model.getTsIndex()]);
        RowDiff diff;
        if (!rehome || start == timestamp) {
            diff = new RowDiff(tableName, cached.clone(), newRow, RehomingScenario.UPDATE);
        } else {
            // For example, a cached row starting at 1000, a file row at 1600 and a flap period of
            // 900 give 600, which is refused.
            if (timestamp - start < flapPeriod) {
                throw new LoaderException(ExceptionCode.NC_CACHE_FLAPPING, tableName, id, timestamp, debug.toString());
            }
            // The new row opens at the file row's time with no end. It does not carry over the
            // cached row's ES, VS or NC id.
            newRow[model.getTsIndex()] = timestamp;
            newRow[model.getEsIndex()] = null;
            newRow[model.getVsIndex()] = null;
            newRow[model.getNcIdIndex()] = null;
            diff = new RowDiff(tableName, cached.clone(), newRow, RehomingScenario.INSERT_AT_END);
        }
        diff.setRehomeDebug(debug.toString());
        return diff;
    }

    /**
     * a is never null here. Values are compared as numbers when both parse, so "1" and "1.0"
     * match, and otherwise as strings. A null cached value always counts as changed.
     */
    private static boolean sameValue(Object a, Object b) {
        if (b == null) {
            return false;
        }
        try {
            return Double.parseDouble(a.toString()) == Double.parseDouble(b.toString());
        } catch (NumberFormatException e) {
            return a.toString().equals(b.toString());
        }
    }

    /** Takes over rows from the master: each replaces the cached row with its NC_ID, or else with its start. */
    public void synchronize(Integer newVersion, ArrayList<Object[]> newRows) {
        for (Object[] row : newRows) {
            String id = row[model.getIdIndex()].toString();
            ArrayList<Object[]> elementRows = rows.get(id);
            if (elementRows == null) {
                elementRows = new ArrayList<Object[]>();
                rows.put(id, elementRows);
            }
            // Runs backwards so that removals do not shift entries still to be checked. More than
            // one row may be removed.
            for (int i = elementRows.size() - 1; i >= 0; i--) {
                Object[] old = elementRows.get(i);
                Object oldNcId = old[model.getNcIdIndex()];
                Object newNcId = row[model.getNcIdIndex()];
                // NC ids decide when both rows have one. Otherwise the rows match on their start
                // time.
                if (oldNcId != null && newNcId != null ? number(oldNcId) == number(newNcId)
                        : number(old[model.getTsIndex()]) == number(row[model.getTsIndex()])) {
                    elementRows.remove(i);
                }
            }
            elementRows.add(row);
            // Collections.sort is stable, so rows with the same TS keep their insertion order.
            Collections.sort(elementRows, new Comparator<Object[]>() {
                public int compare(Object[] a, Object[] b) {
                    return Long.compare(number(a[model.getTsIndex()]), number(b[model.getTsIndex()]));
                }
            });
        }
        // A null version leaves the cached version as it is.
        if (newVersion != null) {
            version = newVersion;
        }
    }

    /** Reads the table's model again. */
    public void resetModel() throws LoaderException {
        // The model must be an NcModel. Otherwise the cast throws and the old model stays.
        model = (NcModel) ModelPool.getModel(model.getName());
    }

    /**
     * Counts element ids. getNoOfElements counts rows over all elements.
     */
    public int getNoOfkeys() {
        return rows.size();
    }

    public int getNoOfElements() {
        int count = 0;
        for (ArrayList<Object[]> elementRows : rows.values()) {
            count += elementRows.size();
        }
        return count;
    }

    public String getCachedKeys() {
        StringBuilder keys = new StringBuilder();
        for (ArrayList<Object[]> elementRows : rows.values()) {
            for (Object[] row : elementRows) {
                keys.append(new LocalKey(model, row).toFormattedString());
            }
        }
        return keys.toString();
    }

    @Override
    public String toString() {
        return "\nTable " + model.getName() + " version " + version + getCachedKeys();
    }
}
