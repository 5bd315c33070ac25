package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.logging.LogHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class AliasToTableColumnMapper {
	protected static Logger _logger = LogHelper.getLogger(AliasToTableColumnMapper.class);
	private HashMap          expressionMap  = new HashMap(10);
	/** Maps full table alias to the tablename */
	private HashMap          tableAliasMap  = new HashMap(10);

    public void addTableColumnMapping(String tableName, String columnName, String expression){
    	// The key is the table name and column name joined by a dot, the same "table.column" form
    	// that mapAlias looks up.
    	String key = tableName + "." + columnName;
    	_logger.debug("addTableColumnMapping() " + key + "=" +  expression);
    	expressionMap.put(key, expression);
    }
    
    /**
     * 
     * @param tableName  Actual table name
     * @param alias  Table alias used in queries
     */
    public void addTableAliasMapping(String tableName, String alias){
    	_logger.debug("addTableAliasMapping " + tableName + " alias -> " + alias);
    	tableAliasMap.put(alias, tableName);
    }
    
    /**
     * Return fully qualified column and table to expression
     * @param alias Value of table.column, as t1.t2
     * @return  a string of the full qualified table name and column
     */
    public String mapAlias(String alias){
    	_logger.debug("mapAlias() Mapping expression " + alias);
    	// An alias with no entry yields null rather than a partial mapping.
    	String mapping = (String) expressionMap.get(alias);
    	if(mapping == null){
    		return null;
    	}
    	// if the mapping is found, then the mapping may being another alias, we must resolve it partially
    	String parts [] = mapping.split("\\.");

    	// If the first segment is a known table alias, it is swapped for the real table name. For
    	// example, "t1.col" with t1 mapped to "orders" gives "orders.col".
    	String fullTableName = (String) tableAliasMap.get(parts[0]);
    	if(fullTableName != null){
    		mapping = fullTableName + "." + parts[1];
    		parts[0] = fullTableName;
    		_logger.debug("mapAlias() Mapped alias " + alias + " to " + mapping);
    		return mapping;
    	}
    	
    	// check subtables
    	return mapAlias(mapping);
    }
    
    private void dumpMaps() {
    	_logger.debug("Column name map " + expressionMap);
    	_logger.debug("Table alias map " + tableAliasMap);
    }
}
