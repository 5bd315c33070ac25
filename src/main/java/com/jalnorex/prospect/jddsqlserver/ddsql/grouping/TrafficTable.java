/*
 * Describes a named traffic table that prints its named expressions into a table query.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Collection;

public interface TrafficTable
{
    public String getTableName();
    public void print(TrafficQueryPrinter printer, TableQuery tableQuery);
    public Collection getNamedExpressions();
    public int getId();
}
