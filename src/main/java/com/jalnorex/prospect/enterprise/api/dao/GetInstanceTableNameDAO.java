/*
 * Finds the table name recorded with table type "E" for an entity, looked up either by entity ID
 * or by entity name. The overloads without a cancelable delegate to the cancelable ones, passing
 * `WmNullCancelable.singleton()`. Each builds a `WmSqlQuery`, binds the entity key and the table
 * type, and lets the shared handler return the first row's name, or null.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetInstanceTableNameDAO
{
    /**
     * Matches the entity ID exactly.
     */
    private static final String SQL_BY_ID = 
        "SELECT t.table_name\n" +
        "  FROM pe_table t\n" +
        " WHERE t.entity_id = @entity_id\n" +
        "   AND t.table_type = @table_type\n";
    
    /**
     * Joins `pe_entity` and applies UPPER to both sides, so "Customer" and "CUSTOMER" find the
     * same table.
     */
    private static final String SQL_BY_NAME = 
        "SELECT t.table_name\n" +
        "  FROM pe_table t,\n" +
        "       pe_entity e\n" +
        " WHERE t.entity_id = e.entity_id\n" +
        "   AND t.table_type = @table_type\n" +
        "   AND UPPER(e.entity_name) = UPPER(@entity_name)\n";

    private static final String TABLE_TYPE_ENTITY = "E";
    
    private static final WmSqlResultProcessor resultHandler = new ResultHandler();
    
    /**
     * Passes the null cancelable singleton so callers without one can use the same query path.
     */
    public static final String execute(Connection connection, int id)
    {
        return execute(connection, id, WmNullCancelable.singleton());
    }
    
    public static final String execute(Connection connection, int id, WmCancelable cancelable)
    {
        WmSqlQuery query;

        query = new WmSqlQuery(SQL_BY_ID, cancelable);
        query.bind("entity_id", id);
        query.bind("table_type", TABLE_TYPE_ENTITY);
        
        return (String)query.execute(connection, resultHandler);
    }
    
    public static final String execute(Connection connection, String entityName)
    {
        return execute(connection, entityName, WmNullCancelable.singleton());
    }
    
    public static final String execute(Connection connection, String entityName, WmCancelable cancelable)
    {
        WmSqlQuery query;

        query = new WmSqlQuery(SQL_BY_NAME, cancelable);
        query.bind("entity_name", entityName);
        query.bind("table_type", TABLE_TYPE_ENTITY);
        
        return (String)query.execute(connection, resultHandler);
    }
    
    private static final class ResultHandler implements WmSqlResultProcessor 
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            String name = null;
            
            // Only the first row is read; with no rows the method returns null. Neither query has
            // an ORDER BY, so if several rows match, which name is returned depends on the
            // database's row order.
            if(rs.next())
                name = rs.getString(1);
            
            return name;
        }
    }
}
