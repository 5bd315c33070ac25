/*
 * Reads an Oracle table's column layout from the current schema's data dictionary and returns it
 * as an array of DBColumnInfo ordered by column_id. getColumnInfo first counts the columns to size
 * the array. It then fills one entry per dictionary row and finally calls determinePrimaryCols to
 * flag primary-key columns in that same array. Statements and result sets are closed here, but the
 * caller's connection is left open.
 */
package com.ibm.tivoli.tnpmw.loader.dao.plugins.oracle;

import com.ibm.tivoli.tnpmw.loader.dao.SqlUtil;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBInfoProvider;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OracleDBInfoProvider implements DBInfoProvider {

  protected static final LoaderLogger logger = LoaderLogger.getLogger(OracleDBInfoProvider.class);
	/**
	 * Matches table_name exactly, and ordering by column_id makes array positions follow the
	 * table's column order.
	 */
	protected static final String SELECT_MODEL_QUERY = "select column_id, column_name, data_type, data_precision, data_scale from user_tab_columns " +
	"where table_name = ? order by column_id";
	protected static final String SELECT_MODEL_SIZE_QUERY = "select count(*) from user_tab_columns " +
	"where table_name = '?' order by column_id";
	/**
	 * Both placeholders receive the same table name, and UPPER lets a mixed-case name match the
	 * dictionary, which the column query does not do.
	 */
	protected static final String SELECT_PRIMARY_KEY = "select COLUMN_NAME FROM ALL_CONS_COLUMNS WHERE TABLE_NAME = UPPER(?) AND "+
	"CONSTRAINT_NAME = ( SELECT CONSTRAINT_NAME  FROM ALL_CONSTRAINTS WHERE TABLE_NAME = UPPER(?)  AND CONSTRAINT_TYPE = 'P' ) ";

	@Override
	public DBColumnInfo[] getColumnInfo(Connection conn, String tableName) throws LoaderException {
		if (logger.isDebugEnabled())
			logger.debug("getColumnInfo started for " + tableName);
		
		// The array size comes from a separate count query, so the size and the rows read below
		// both rest on the same exact table_name match.
		int tableSize = getNumColumns(conn, tableName);	
		DBColumnInfo[] list = new DBColumnInfo[tableSize];

		PreparedStatement statement = null;
		ResultSet  resultSet = null;
		try {
			statement =  conn.prepareStatement(SELECT_MODEL_QUERY);
			statement.setString(1, tableName);
			resultSet = statement.executeQuery();
			int i = 0;
			while (resultSet.next()) {
				DBColumnInfo colInfo = new DBColumnInfo();
				colInfo.setColumnId(resultSet.getInt(1));
				colInfo.setColumnName(resultSet.getString(2));
				colInfo.setDataPrecision(resultSet.getInt(4));
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after the read;
				// a NUMBER column with no declared precision gets precision 20 here.
				if (resultSet.wasNull())
					colInfo.setDataPrecision(20);
				colInfo.setDataType(resultSet.getString(3));
				colInfo.setDataScale(resultSet.getInt(5));
				// Same NULL handling for scale: a NULL data_scale becomes 20 instead of 0.
				if (resultSet.wasNull())
					colInfo.setDataScale(20);
				list[i] = colInfo;
				i++;			
				if (logger.isDebugEnabled())
					logger.debug(i+" "+colInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e);
		} 
		finally {
			SqlUtil.close(statement, resultSet);
		}
		// Runs only after the array is filled, since matching needs every column name.
		determinePrimaryCols(list, conn, tableName);

		return list;
	}
	
	/**
	 * Marks the columns belonging to the table's primary key; failures are only logged.
	 */
	private void determinePrimaryCols(DBColumnInfo[] list, Connection conn, String tableName) {
		if (logger.isDebugEnabled()) 
			logger.debug("gettting primary keys for " + tableName);
		
		PreparedStatement statement = null;
		ResultSet  resultSet = null;
		
		try {
			statement = conn.prepareStatement(SELECT_PRIMARY_KEY);
			statement.setString(1, tableName);
			statement.setString(2, tableName);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				
				String pCol = resultSet.getString(1);
				if (logger.isDebugEnabled())
					logger.debug( "Primary key column = " + pCol);
				// Each key column name is compared case-insensitively against every entry, so ID
				// in the dictionary marks a column read as id.
				for (int c = 0; c<list.length;c++)
					if (pCol.equalsIgnoreCase(list[c].getColumnName())){
						list[c].setPrimary(true);
					}
			}
		}catch (Exception e) {
			logger.error(new LoaderException(ExceptionCode.SQL_EXCEPTION, e));
		} 
		finally {
			SqlUtil.close(statement, resultSet);
		}
	}

	private int getNumColumns(Connection conn, String tableName) throws LoaderException{
		
		// table name is inlined into a quoted literal, so embedded quotes are doubled
		return SqlUtil.selectIntValue(conn, SELECT_MODEL_SIZE_QUERY.replace("?", tableName.replace("'", "''")));
	}	
}
