package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Collection;

/**
 * An entity table of a report under its alias, with the named expressions selected from it.
 */
public interface EntityTable
{
    /**
     * Alias and name may be equal, as in EntityGrouping.createEntityTable, or differ, as in
     * EntityDataSequence.
     */
    public String getTableAlias();
    public String getTableName();
    public void add(NamedExpression n);
    public void print(TrafficQueryPrinter p, EntityTableQuery q);
    public Collection getNamedExpressions();
}
