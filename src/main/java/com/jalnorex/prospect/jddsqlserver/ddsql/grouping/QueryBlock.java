package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

/**
 * A named part of a report's query (a grouping, a rollup, the report) that holds named fields.
 */
public interface QueryBlock
{
    /**
     * The block's name; findField looks up only the fields held within this block.
     */
    public String getName();

    /**
     * @return the field held under the name, or null
     */
    public NamedExpression findField(String name);
}
