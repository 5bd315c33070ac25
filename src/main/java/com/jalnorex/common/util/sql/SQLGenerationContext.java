/*
 * Holds the table, its column list and alias maps that SQLGeneration.buildSelectWithContext reads
 * to build a SELECT. The table name is upper-cased and the column list is computed once, in the
 * four-argument constructor that every other constructor delegates to, by asking MetaDataUtilities
 * over the given connection. The setters only replace stored values; none of them recomputes the
 * column list.
 */
package com.jalnorex.common.util.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Support for generating SQL commands */
public class SQLGenerationContext
{
    private Connection connection;
    private String table;
    private List columns;
    /**
     * Starts as a fresh empty map handed to the column extraction; getAliases returns this same
     * map to SQLGeneration.
     */
    private Map aliases;
    /**
     * Caller-supplied aliases, passed unchanged into the column extraction.
     */
    private Map columnAliases;
    private AttributeDescriptor[] descriptors;
    private MetaDataUtilities utilities;

    //
    // constructors
    //

    public SQLGenerationContext(Connection conn, String table)
    throws SQLException
    {
        // No attribute descriptors and no caller aliases.
        this(conn, table, null, null);
    }

    public SQLGenerationContext(Connection conn, String table, Map columnAliases)
    throws SQLException
    {
        this(conn, table, null, columnAliases);
    }

    public SQLGenerationContext(Connection conn, String table, AttributeDescriptor[] attributes)
    throws SQLException
    {
        this(conn, table, attributes, null);
    }

    public SQLGenerationContext(Connection conn, String table, AttributeDescriptor[] attributes, Map columnAliases)
    throws SQLException
    {
        this.connection = conn;
        // Upper-cased before the metadata lookup uses it, and a null table throws
        // NullPointerException here.
        this.table = table.toUpperCase();
        this.columnAliases = columnAliases;
        this.aliases = new HashMap();
        this.descriptors = attributes;
        this.utilities = new MetaDataUtilities(conn);
        // Runs in the constructor, so metadata failures surface as SQLException from new.
        this.columns = utilities.extractCommonColumnNamesForTable(this.table, attributes, columnAliases, aliases);
    }

    //
    // accessor methods
    //

    public Map getAliases()
    {
        return aliases;
    }

    public void setAliases(Map aliases)
    {
        this.aliases = aliases;
    }

    public List getColumns()
    {
        return columns;
    }

    public void setColumns(List columns)
    {
        this.columns = columns;
    }

    public String getTable()
    {
        return table;
    }

    public void setTable(String table)
    {
        this.table = table;
    }

    public Map getColumnAliases()
    {
        return columnAliases;
    }

    public void setColumnAliases(Map columnAliases)
    {
        this.columnAliases = columnAliases;
    }
}
