/*
 * Builds each table's model once and caches it under the upper-cased table name in a static map.
 * getModel is synchronized, so concurrent callers share one model per table. On a miss it reads
 * the table's columns from the DBInfoFactory provider, using a pooled connection keyed by this
 * class name and the current thread id. It skips null column entries and picks the model kind by
 * the NC_ prefix. A lookup that throws stores nothing, so the next call for that table reads it
 * again.
 */
package com.ibm.tivoli.tnpmw.loader.model.metadata;

import com.ibm.tivoli.tnpmw.loader.dao.ConnectionPool;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBInfoFactory;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The table models of the loader, read once per table from the data dictionary through the
 * configured DBInfoProvider. Tables named NC_* get an NcModel, the others a TrafficModel.
 */
public class ModelPool {

    private static final HashMap<String, TableModel> models = new HashMap<String, TableModel>();

    public static synchronized TableModel getModel(String tableName) throws LoaderException {
        // Upper-casing lets "nc_cell" and "NC_CELL" share one cache entry and makes the NC_ prefix
        // test ignore case.
        String name = tableName.toUpperCase();
        TableModel model = models.get(name);
        if (model == null) {
            if (DBInfoFactory.getInstance() == null) {
                throw new LoaderException(ExceptionCode.CONFIG_INVALID_INFO_PROVIDER, "");
            }
            DBColumnInfo[] info = DBInfoFactory.getInstance().getColumnInfo(
                    ConnectionPool.getConnection(ModelPool.class.getName(), Thread.currentThread().getId()), name);
            ArrayList<DBColumnInfo> columns = new ArrayList<DBColumnInfo>();
            for (DBColumnInfo column : info) {
                if (column != null) {
                    columns.add(column);
                }
            }
            // Throws when the provider returns no columns or only nulls, for example for a table
            // that is not there.
            if (columns.isEmpty()) {
                throw new LoaderException(ExceptionCode.SQL_INCORRECT_TABLE, name);
            }
            DBColumnInfo[] list = columns.toArray(new DBColumnInfo[columns.size()]);
            // For example "nc_cell" becomes "NC_CELL" and gets an NcModel, while "CELL_TRAFFIC"
            // gets a TrafficModel.
            model = name.startsWith("NC_") ? new NcModel(name, list) : new TrafficModel(name, list);
            models.put(name, model);
        }
        return model;
    }
}
