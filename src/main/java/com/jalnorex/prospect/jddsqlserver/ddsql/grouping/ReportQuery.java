package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

/**
 * The top query of a report: it joins the entity queries, the primary one first, and adds up
 * their availability.
 */
public abstract class ReportQuery extends BaseQuery
{
    /**
     * Sets the query the other entity queries are joined to.
     */
    public abstract void setPrimaryEntityQuery(EntityQuery q);

    /**
     * Adds one more entity query, to be joined to the query given to setPrimaryEntityQuery.
     */
    public abstract void addEntityQuery(EntityQuery q);

    /**
     * Adds the wm__avail column over the subqueries.
     */
    public abstract void addAvailabilityField();
}
