package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;

/** Abstract interface to implement to build SQL queries for RG Query.
 */
public interface WmQueryBuilder {

    /** Obtain the internal SQL string being built.
     * 
     * @return the internal SQL string being built.
     */
    String sql();

    /** Generate the hints for the sql query.
     * 
     * @param tableName table identifier (alias)
     * @return string containing all the hints that are configured
     */
    String generateHINT(String tableName, WmEntity ent, WmEntity hub);

    /** FROM section for the query.
     * 
     * @param tableName table identifier (alias)
     * @return FROM part of SQL statement
     */
    String generateFROM(String tableName, WmEntity ent, WmEntity txnEnt);

    /** WHERE clause for SQL statement.
     * 
     * @param extraWhere WHERE clause(s) to append to internal WHERE clause.
     * @return WHERE clause for SQL statement.
     */
    String generateWHERE(String extraWhere, WmEntity ent, WmEntity txnEnt);

    /** GROUP BY clause attached
     * 
     * @param groupByKey GROUPBY clause to append to internal GROUPBY clause.
     * @return GROUP BY clause attached
     */
    String generateKEYS (String groupByKey , WmEntity ent, WmEntity txnEnt);

    /** GROUP BY clause attached
     * 
     * @param groupBy GROUPBY clause to append to internal GROUPBY clause.
     * @return GROUP BY clause attached
     */
    String generateGROUPBY (String groupBy, WmEntity ent, WmEntity txnEnt);

    /** CP SQL for a given entity
     * 
     * @param ent entity object
     * @param cpSQL whether it's time series
     * @return SQL snippet
     */
    String generateCP(WmEntity ent, boolean cpSQL);

    /** TimeKeys
     * 
     * @param ent entity object
     * @param groupBy whether there is a group by
     * @return SQL snippet
     */
    String timeKeys(WmEntity ent, boolean groupBy);

    /** InstanceKeys
     * 
     * @param ent entity object
     * @param txnEnt transaction entity
     * @return SQL snippet
     */
    String instanceKeys(WmEntity ent, WmEntity txnEnt);

    /** TimeKeySelect
     * 
     * @param ent entity object
     * @return SQL Snippet
     */
    String timeKeySelect(WmEntity ent);

    /** timeKeyGroupBy
     * 
     * @param ent entity object
     * @return SQL Snippet
     */
    String timeKeyGroupBy(WmEntity ent);

    /** betweenTimes
     * 
     * @return SQL Snippet
     */
    String betweenTimes();

    /** Traffic WHERE for a given table
     * 
     * @param ent entity object
     * @param trafficTable traffic table
     * @return SQL Snippet
     */
    String trafficWHERE(WmEntity ent, String trafficTable);

    /** TOP select for a given entity
     * 
     * @param ent entity object
     * @return SQL Snippet
     */
    String topSELECT(WmEntity ent);

    /** TOPFROM SQL for a given entity
     * 
     * @param ent entity object
     * @return SQL Snippet
     */
    String topFROMInstance(WmEntity ent);

    /** All time entities
     * 
     * @return SQL Snippet
     */
    String topFROMTime();

    /** TOP WHERE for a given entity
     * 
     * @param ent entity object
     * @return SQL Snippet
     */
    String topWHERE(WmEntity ent);

    /** Join from hub given table to a given alias with time join
     * 
     * @param tableName table name for the traffic table
     * @param hub hub entity
     * @param entity alias entity
     * @return SQL Snippet
     */
    String joinToTime(String tableName, WmEntity hub, String entity);

    /** Final order by for a given entity
     * 
     * @param hub hub entity
     * @return SQL Snippet
     */
    String finalOrdering(WmEntity hub);

    /** Whether an expression is valid
     * 
     * @param expression expression declaration
     * @return whether it's a valid expression
     */
    String isValidExpression(WmEntity expression);

}
