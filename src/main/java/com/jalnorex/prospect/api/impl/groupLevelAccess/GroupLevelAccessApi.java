/*
 * Manages group-level access to data sources. It reads the database to list an entity's instances,
 * to count a group's users and to list a user's groups, and it stores or reads a per-group
 * data-source filter whose single row limits a full-key field to an IN list.
 * associateInstancesWithGroup first requires the group to have at least one user, then deletes the
 * group's old filter through a stored procedure and, if full keys were chosen, joins them into one
 * row and saves it with WmFilterApi. Both getSelectedInstances methods read the first row of a
 * stored filter back and split its comma-joined value with convertToArray. writeRight renders a
 * row's operator and value as SQL text, quoting literals with quoteLiteral.
 */
package com.jalnorex.prospect.api.impl.groupLevelAccess;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.api.groupLevelAccess.GroupLevelAccess;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFullKeyField;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilterApi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class GroupLevelAccessApi {

	private final static Logger _logger = Logger.getLogger(GroupLevelAccessApi.class);	

	/**
	 * returns all instances of an EntityType, which are of type "R" as defined by the parameter
	 */
	public String [] getAllInstances(final Connection conn, final String entityName)
		throws LocalizedException
	{
		// Keys are collected in the order the second query returns them, so the returned array
		// stays sorted by fullkey.
		List instances = new ArrayList();
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		// If no entity has this name, entityId stays 0 and entityTable stays null, so the second
		// query runs with entity id 0 and without the extra join.
		int entityId = 0;
		String entityTable = null;
		String sqlStr = "SELECT entity_id, entity_table \n"+
						"  FROM wmn_entity \n"+
						" WHERE entity_name = ? ";
		try {
			stmt = new PreparedStatementWrapper(conn.prepareStatement(sqlStr));
			stmt.setString(1, entityName);
			rs = stmt.executeQuery();
			if (rs.next()) {
				entityId = rs.getInt(1);
				entityTable = rs.getString(2);
				// An empty table name is treated like a missing one, so no join on a blank table
				// name is built.
				if (entityTable != null && entityTable.length() == 0) { entityTable = null; }
			}
			// The first statement and result set are closed and their variables nulled before
			// reuse, so the finally block sees only the second query's objects.
			WmSqlUtil.close(stmt, rs);
			stmt = null;
			rs = null;
			sqlStr = "SELECT ic.fullkey \n"+
			         "  FROM wmn_instance_context ic, \n"+
			         "       wmn_context c";
			// When the entity has its own table, joining it on instance_id keeps only the
			// instances that also have a row in that table.
			if (entityTable != null) {
				sqlStr += ",\n       "+entityTable+" et\n";
			}
			sqlStr += " WHERE ic.entity_id = ? \n"+	
					  "   AND ic.context_id = c.context_id \n"+
					  "   AND c.context_use = ? \n";
			if (entityTable != null) {
				sqlStr += "   AND ic.instance_id = et.instance_id \n";
			}
			sqlStr += " ORDER BY ic.fullkey";
			stmt = new PreparedStatementWrapper(conn.prepareStatement(sqlStr));
			stmt.setInt(1, entityId);
			// Only contexts whose context_use is R are listed, as the method's javadoc states.
			stmt.setString(2, "R");
			rs = stmt.executeQuery();
			String instanceName;
			while (rs.next()) {
				instanceName = rs.getString(1);
				// Null or empty full keys are dropped instead of being returned as blank entries.
				if (instanceName != null && instanceName.length() > 0) {
					instances.add(instanceName);
				}
			}
		} catch (SQLException ex) {
			// sqlStr holds whichever of the two queries was being run, so the handler is given the
			// statement that failed.
			WmSqlUtil.handleUnexpectedSQLException( "getAllInstances", ex,
										sqlStr, stmt, _logger );
		}
		finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		String[] aInstanceNames = new String[instances.size()];
		instances.toArray(aInstanceNames);
		return aInstanceNames;
	}
	
	public void associateInstancesWithGroup(final Connection conn, final GroupLevelAccess groupLevelAccess) 
	throws LocalizedException
	{
		// A group with no users is rejected before anything is deleted, so its existing filter
		// stays untouched.
		if (getUsersForGroup(conn, groupLevelAccess.getGroup().getGroupName()) == 0 ) {
			throw new LocalizedException("groupLevelAccess.no_users", groupLevelAccess.getGroup().getGroupName());			
		}
		
		// The old filter is removed even when no full keys were chosen, which leaves the group
		// with no filter at all.
		this.deleteGroupFilter(conn, groupLevelAccess.getDatasource(),groupLevelAccess.getGroup().getGroupName()); 
		
		if(groupLevelAccess.getFullkeys().length > 0) 
		{
			// create WmFilterExpression expression
			WmFilterExpression expression = new WmFilterExpression();

			// now create an initial row
			String entityName = groupLevelAccess.getEntityName();

			WmFilterExpRow row = expression.createRow();
			WmFullKeyField field = new WmFullKeyField();
			field.setEntityName(entityName);
			
			// The row reads as the entity's full key IN the chosen keys; for keys {"A","B"} the
			// value is "A, B".
			String operator = "IN";
	    	String rowValue = getRowValueFromArray(groupLevelAccess.getFullkeys());	    	
	    	String logicalOp = "AND";
	    	
			row.setField(field);
			row.setOperator(operator);
			row.setValue(rowValue);
			row.setLogicalOp(logicalOp);

			if (_logger.isDebugEnabled()) {
				_logger.debug("Filter Field: "+row.getField().getFieldName());
				_logger.debug("Filter Value: "+row.getValue());		
			}
			// now add the new row to the expRows and set the expRows on expression
			addFilterExpRowToExp(row, expression);

			// and finally... call createDSFilter method to create the WmFilter object in database
			WmFilterApi filterApi = new WmFilterApi(3);
			// The filter is stored under this data source and this group name, the same pair
			// deleteGroupFilter cleared above.
			filterApi.createDSFilter(conn, expression, groupLevelAccess.getDatasource(), groupLevelAccess.getGroup().getGroupName());
		}		
	}
	
	/**
	 * Joins values with ", ", for example {"K1","K2","K3"} gives "K1, K2, K3"; an empty array
	 * gives an empty string.
	 */
	private String getRowValueFromArray(String[] values)
	{
		int len = values.length;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<len; i++) {
			sb.append( values[i] );
			if (i < len-1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * This method attaches a new row to the expression.
	 * This is done by getting the old rows from the expression, adding the new
	 * row to the list and then setting the list back to the expression.
	 * 
	 * @param row the row to attach
	 * @param expression the expression the row is attached to
	 */
	private void addFilterExpRowToExp( WmFilterExpRow row, WmFilterExpression expression )
	{
		WmFilterExpRow[] oldRows = expression.getExpressionRows();
		List newRows = new ArrayList();
		// The existing rows are copied first because setFilterExpRowsOnExp removes every row from
		// the expression before adding the list back.
		Collections.addAll(newRows, oldRows);
		newRows.add(row);
		setFilterExpRowsOnExp(newRows, expression);
	}

	/**
	 * Replaces the expression's rows with the given list in list order, deleting all current rows
	 * before adding the new ones.
	 */
	protected void setFilterExpRowsOnExp( List<WmFilterExpRow> rows, WmFilterExpression expression)
	{
		deleteAllFilterExpRowsFromExp(expression);
		addFilterExpRowsToExp(rows, expression);
	}
	
	protected void deleteAllFilterExpRowsFromExp( WmFilterExpression expression )
	{
		// The rows are read once before the loop, and each row in that array is then deleted from
		// the expression.
		WmFilterExpRow[] rows = expression.getExpressionRows();
		for (int i=0; i<rows.length; i++) {
			expression.deleteRow(rows[i]);
		}
	}

	private void addFilterExpRowsToExp(List<WmFilterExpRow> rows, WmFilterExpression expression)
	{
		int numRows = rows.size(); 
		for (int i=0; i<numRows; i++) {
			// get the filter expression node
			WmFilterExpRow row = rows.get(i);
			try {
				expression.addRow(row);
			}
			catch (LocalizedException lex) {
				// A row that fails to add is printed and passed to the caller, so no filter lacking
				// it is saved.
				lex.printStackTrace();
				// The checked exception is wrapped in an unchecked one keeping its key and
				// arguments, because this method declares no checked exceptions.
				throw new LocalizedRuntimeException(lex, lex.getKey(), lex.getArguments());
			}
		}
	}	
	
	/**
	 * Counts the user links of the named group; a group that does not exist or has no members
	 * yields 0, which associateInstancesWithGroup treats as an error.
	 */
	public int getUsersForGroup( final Connection conn, String groupName)
	throws LocalizedException
	{
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		int usersCount = 0;
		try {
			long startTime = System.currentTimeMillis();
			stmt = new PreparedStatementWrapper(conn.prepareStatement(	"SELECT count(user_id) \n"+
																		"FROM PM_USER_GROUP user_grp, PM_GROUP grp \n"+
																		"WHERE grp.group_name = ? \n"+ 
																		"AND user_grp.group_id = grp.group_id"));
			stmt.setString(1, groupName);
			rs = stmt.executeQuery();
			// The SQL text and the bound group name are logged at debug level.
			_logger.debug("getUsersForGroup: SELECT count(user_id) \nFROM PM_USER_GROUP user_grp, PM_GROUP grp \n"+
																		"WHERE grp.group_name = ? \n"+ 
																		"AND user_grp.group_id = grp.group_id"+" bind var = " + groupName);
			// The elapsed time covers preparing and executing the query, measured in milliseconds.
			int dbCall = (int)(System.currentTimeMillis() - startTime);
			_logger.debug("getUsersForGroup: dbCall (ms): "+dbCall);
			// A count query returns one row, so the single if reads the whole result.
			if (rs.next()) {
				usersCount = rs.getInt(1);
			}
		}
		catch (SQLException sex) {
			WmSqlUtil.handleUnexpectedSQLException("getUsersForGroup: ", sex, "SELECT count(user_id) \n"+
																		"FROM PM_USER_GROUP user_grp, PM_GROUP grp \n"+
																		"WHERE grp.group_name = ? \n"+ 
																		"AND user_grp.group_id = grp.group_id", stmt, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		_logger.debug("Found this many users:" + usersCount);
		return usersCount;
	}

	/**
	 * Returns the names of every group linked to the user with this name, an empty list if there
	 * are none.
	 */
	public List<String> getGroupsForUser( final Connection conn, String userName)
	throws LocalizedException
	{
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		List groupList = new ArrayList();
		try {
			long startTime = System.currentTimeMillis();
			stmt = new PreparedStatementWrapper(conn.prepareStatement(	"SELECT grp.group_name \n"+
																		"FROM  \n"+
																		"pm_user_group usergrp, \n"+
																		"pm_user usr, \n"+
																		"pm_group grp \n"+
																		"WHERE usr.name = ? \n"+ 
																		"AND usergrp.user_id=usr.id \n"+
																		"AND grp.group_id=usergrp.group_id"));
			stmt.setString(1, userName);
			rs = stmt.executeQuery();
			if (_logger.isDebugEnabled()) {
				int dbCall = (int)(System.currentTimeMillis() - startTime);
				_logger.debug("getGroupsForUser: dbCall (ms): "+dbCall);
			}
			while (rs.next()) {
				groupList.add(rs.getString(1));
			}
		}
		catch (SQLException sex) {
			WmSqlUtil.handleUnexpectedSQLException("getGroupsForUser: ", sex, "SELECT grp.group_name \n"+
																		"FROM  \n"+
																		"pm_user_group usergrp, \n"+
																		"pm_user usr, \n"+
																		"pm_group grp \n"+
																		"WHERE usr.name = ? \n"+ 
																		"AND usergrp.user_id=usr.id \n"+
																		"AND grp.group_id=usergrp.group_id", stmt, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return groupList;
	}

	/**
	 * Runs a stored procedure that clears the filter for this data source name and group name; it
	 * returns no rows, so only the statement is closed.
	 */
	private void deleteGroupFilter(final Connection conn, final WmDataSourcePk dataSource, String groupName)
	throws LocalizedException
	{
		PreparedStatementWrapper stmt = null;
		try {
			long startTime = System.currentTimeMillis();
			String sql = "{ call PE_groupLevelAccess_API.deleteGroupFilter( ?, ? ) }";
			stmt = new PreparedStatementWrapper(conn.prepareCall(sql));
			stmt.setString(1, dataSource.getName());
			stmt.setString(2, groupName);
			stmt.execute();			
			if (_logger.isDebugEnabled()) {				
				int dbCall = (int)(System.currentTimeMillis() - startTime);
				_logger.debug("deleteGroupFilter : dbCall (ms): "+dbCall);
			}
		}
		catch (SQLException sex) {
			// The call text is rebuilt here because the string declared in the try block is out of
			// scope in the catch.
			String sql = "{ call PE_groupLevelAccess_API.deleteGroupFilter( ?, ? ) }";
			WmSqlUtil.handleUnexpectedSQLException("deleteGroupFilter : ", sex, sql, stmt, _logger);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
	}
	
	/**
	 * Builds the access record for one data source and group; with no stored filter the entity
	 * name is null and the full keys are an empty array.
	 */
	public GroupLevelAccess getSelectedInstances( final Connection conn, WmDataSourcePk ds, WmGroup group)
		throws LocalizedException
	{
		WmFilterApi filterApi = new WmFilterApi();
		WmFilterExpression filterExp = null;
		WmFilterExpRow[] filterRows = null;
		String instances = null;
		String entityName = null;
		filterExp = filterApi.getDSRemoteFilter(conn, ds, group.getGroupName());
		if (filterExp != null) {
			filterRows = filterExp.getExpressionRows();
			// Only the first row is read, matching the single row associateInstancesWithGroup
			// stores.
			if (filterRows.length > 0) {
				instances = filterRows[0].getString();
				entityName = filterRows[0].getField().getEntityName();
			}
		}
		GroupLevelAccess matchData = new GroupLevelAccess();
		matchData.setDatasource(ds);
		matchData.setGroup(group);
		matchData.setEntityName(entityName);
		matchData.setFullkeys(convertToArray(instances));
		return matchData;
	}

	/**
	 * Returns one access record per row linking a data source, a group and a filter id, each
	 * filled from that filter's first row.
	 */
	public GroupLevelAccess[] getSelectedInstances( final Connection conn )
		throws LocalizedException
	{
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		List matchList = new ArrayList();
		WmFilterApi filterApi = new WmFilterApi();
		WmFilterExpression filterExp = null;
		WmFilterExpRow[] filterRows = null;
		String instances = null;
		String entityName = null;
		try {
			long startTime = System.currentTimeMillis();
			stmt = new PreparedStatementWrapper(conn.prepareStatement(	"SELECT datasource_name, group_name, filter_id \n"+
																		"FROM  \n"+
																		"pe_ds_group_security grpSec, pe_datasource ds, pm_group grp \n"+
																		"WHERE ds.datasource_id = grpSec.datasource_id \n"+
																		"AND grp.group_id = grpSec.group_id"));
			rs = stmt.executeQuery();
			if (_logger.isDebugEnabled()) {
				int dbCall = (int)(System.currentTimeMillis() - startTime);
				_logger.debug("getSelectedInstances: dbCall (ms): "+dbCall);
			}
			while (rs.next()) {
				GroupLevelAccess groupLevelAccessData = new GroupLevelAccess();
				groupLevelAccessData.setDatasource(new WmDataSourcePk(rs.getString(1)));
				groupLevelAccessData.setGroup(new WmGroup(rs.getString(2)));

				// values from the previous row must not carry over
				instances = null;
				entityName = null;
				// The filter is loaded by id on the same connection while this result set is still
				// open.
				filterExp = filterApi.getFilter(conn, rs.getInt(3));
				if (filterExp != null) {
					filterRows = filterExp.getExpressionRows();
					if (filterRows.length > 0) {
						instances = filterRows[0].getString();
						entityName = filterRows[0].getField().getEntityName();
					}
				}
				groupLevelAccessData.setEntityName(entityName);
				groupLevelAccessData.setFullkeys(convertToArray(instances));
				matchList.add(groupLevelAccessData);
			}
		}
		catch (SQLException sex) {
			WmSqlUtil.handleUnexpectedSQLException("getSelectedInstances: ", sex, "SELECT datasource_name, group_name, filter_id \n"+
																		"FROM  \n"+
																		"pe_ds_group_security grpSec, pe_datasource ds, pm_group grp \n"+
																		"WHERE ds.datasource_id = grpSec.datasource_id \n"+
																		"AND grp.group_id = grpSec.group_id", stmt, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		GroupLevelAccess[] aMatchData = new GroupLevelAccess[matchList.size()];
		matchList.toArray(aMatchData);
		return aMatchData;
	}

	/**
	 * Splits on commas and trims each piece, so " A, B ,C" gives {"A","B","C"}; null or blank
	 * input gives an empty array.
	 */
	private String[] convertToArray(String rowValue)
	{
		String [] instances = new String[0];
		if (rowValue != null && rowValue.trim().length() > 0) {
			String delim = ",";
			// StringTokenizer skips empty pieces, so "A,,B" gives two tokens, and countTokens
			// sizes the array to match exactly.
			StringTokenizer tokens = new StringTokenizer(rowValue, delim);
			instances = new String[tokens.countTokens()];
			int i = 0;
			while (tokens.hasMoreTokens()) {
				instances[i] = tokens.nextToken().trim();
				i++;
			}
		}
		return instances;
	}
	
	/**
	 * Builds the right-hand side of a filter condition as text, for example operator IN on a
	 * String field with value "a, 'b'" gives " IN ('a', 'b')".
	 */
	public final String writeRight(WmFilterExpRow row) {
		String sRight = null;

		// The operator is padded with spaces so the result can follow a column name directly.
		sRight = " " + row.getOperator() + " ";

		// Integer and Float values in an IN list are parsed here, so a non-numeric token throws
		// NumberFormatException. A data type other than these three is quoted as a literal.
		if (row.getOperator().equals("IN")) {
			String delim = ",";
			StringTokenizer tokens = new StringTokenizer(row.getString(), delim);
			boolean firstTime = true;

			sRight = sRight + "(";
			while (tokens.hasMoreTokens()) {
				if (firstTime) {
					firstTime = false;
				}
				else {
					sRight = sRight + ", ";
				}
				String value = tokens.nextToken().trim();
				if (row.getField().getDataType().equals("String")) {
					// A token already wrapped in single quotes has them stripped before quoting,
					// so "'b'" becomes 'b' and not '''b'''; a lone quote of length 1 is quoted as
					// it stands.
					if (value.length() > 1 && value.charAt(0) == '\'' && value.charAt(value.length()-1) == '\'') {
						sRight = sRight + quoteLiteral(value.substring(1, value.length()-1));
					}
					else {
						sRight = sRight + quoteLiteral(value);
					}
				} else if (row.getField().getDataType().equals("Integer")) {
					// A parsed number is appended as its canonical form, so " 007" becomes 7.
					int i = Integer.parseInt(value);
					sRight = sRight + i;
				} else if (row.getField().getDataType().equals("Float")) {
					float f = Float.parseFloat(value);
					sRight = sRight + f;
				} else {
					sRight = sRight + quoteLiteral(value);
				}
			}
			sRight = sRight + ")";
		} else {
			// Outside an IN list the value comes from the row's getter for the field's data type
			// and is written once, with no list parentheses.
			if (row.getField().getDataType().equals("String"))
				sRight = sRight + quoteLiteral(row.getString());
			else if (row.getField().getDataType().equals("Integer"))
				sRight = sRight + row.getInt();
			else if (row.getField().getDataType().equals("Float"))
				sRight = sRight + row.getFloat();
			else
				sRight = sRight + quoteLiteral(row.getString());
		}

		return sRight;

	}

	/**
	 * Doubles every single quote and wraps the text in quotes, so it's becomes 'it''s'; null
	 * becomes an empty literal ''.
	 */
	private static String quoteLiteral(String value) {
		return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
	}
}
