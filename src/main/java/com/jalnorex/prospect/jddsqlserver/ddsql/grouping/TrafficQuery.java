package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

/**
 * The query over a report's traffic tables.
 */
public class TrafficQuery extends BaseQuery
{
}
