package com.ibm.tivoli.tnpmw.loader.dao.plugins;

import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.sql.Connection;

/**
 * Reads the column layout of a table from the database's data dictionary; the implementation is
 * chosen by the dbspecific.impl setting (see DBInfoFactory).
 */
public interface DBInfoProvider {

    /**
     * @return the columns of the table in column order
     */
    DBColumnInfo[] getColumnInfo(Connection conn, String tableName) throws LoaderException;
}
