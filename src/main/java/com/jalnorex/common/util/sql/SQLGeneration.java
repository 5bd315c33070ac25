package com.jalnorex.common.util.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/** Support for generating SQL commands */
public class SQLGeneration
{
    /** Make a SELECT statement for the specified columns of the table */
    public static String buildSelectForColumns(String table, List columns)
    {
        return buildSelectForColumns(table, columns, null);
    }

    /** Make a SELECT statement for the specified columns of the table */
    public static String buildSelectForColumns(String table, List columns, Map aliases)
    {
        // Defaults to no scope prefix and "\n" between lines.
        return buildSelectForColumns(table, columns, aliases, "", "\n");
    }

    /** Make a SELECT statement for the specified columns of the table */
    public static String buildSelectForColumns(String table, List columns, String scope, String newline)
    {
        return buildSelectForColumns(table, columns, null, scope, newline);
    }

    /** Make a SELECT statement for the specified columns of the table */
    public static String buildSelectForColumns(String table, List columns, Map aliases, String scope, String newline)
    {
        // Output is the scope prefix, "SELECT ", the columns joined by "," plus newline, scope and
        // four spaces, then newline, scope, "FROM " and the table, ending in newline. For columns
        // [A, B], scope "" and "\n" it gives "SELECT A,\n    B\nFROM T\n". An empty list yields
        // "SELECT " with no columns.
        StringBuffer buf = new StringBuffer();
        int i = 0;
        String column = null;
        String alias = null;

        buf.append(scope);
        buf.append("SELECT ");

        int columnsSize = columns.size();

        for (i = 0; i < columnsSize; i++)
        {
            if (i > 0)
            {
                buf.append(",");
                buf.append(newline);
                buf.append(scope);
                buf.append("    ");
            }

            column = (String) columns.get(i);

            buf.append(column);

            // An alias is appended only when one exists and differs from the column name, so
            // mapping a column to itself adds nothing.
            if (aliases != null)
            {
                alias = (String) aliases.get(column);

                if (alias != null && !alias.equals(column))
                {
                    buf.append(" ");
                    buf.append(alias);
                }
            }
        }

        buf.append(newline);
        buf.append(scope);
        buf.append("FROM ");
        buf.append(table);
        buf.append(newline);
        return buf.toString();
    }

    /** Make a SELECT statement for all columns of the table */
    public static String buildSelectForTable(Connection conn, String table) throws SQLException
    {
        return buildSelectWithContext(new SQLGenerationContext(conn, table));
    }

    /** Make a SELECT statement for all columns of the table */
    public static String buildSelectForTable(Connection conn, String table, Map columnAliases) throws SQLException
    {
        return buildSelectWithContext(new SQLGenerationContext(conn, table, columnAliases));
    }

    /** Make a SELECT statement for the columns of the table */
    public static String buildSelectForTable(Connection conn, String table, AttributeDescriptor[] attributes) throws SQLException
    {
        return buildSelectWithContext(new SQLGenerationContext(conn, table, attributes));
    }

    /** Make a SELECT statement for the columns of the table */
    public static String buildSelectForTable(Connection conn, String table, AttributeDescriptor[] attributes, Map columnAliases) throws SQLException
    {
        return buildSelectWithContext(new SQLGenerationContext(conn, table, attributes, columnAliases));
    }

    /** Make a SELECT statement using the context */
    public static String buildSelectWithContext(SQLGenerationContext context)
    {
        // Columns and aliases were settled when the context was built, so no database access
        // happens here.
        List columns = context.getColumns();
        return buildSelectForColumns(context.getTable(), columns, context.getAliases());
    }
}
