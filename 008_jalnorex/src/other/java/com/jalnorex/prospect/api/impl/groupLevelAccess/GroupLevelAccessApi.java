/*
 * Manages group-level access, in which a group's view of a datasource is kept as a filter whose
 * single row matches an entity's full key with IN against a comma-separated list of keys.
 * associateInstancesWithGroup checks that the group has users and removes its old filter through a
 * stored procedure. It then builds a one-row expression from the keys and hands it to WmFilterApi.
 * The two getSelectedInstances overloads read such filters back and split the first row's literal
 * on commas into a fullkeys array. getAllInstances lists candidate keys, and writeRight renders a
 * row's operator and values as SQL text.
 */
package com.jalnorex.prospect.api.impl.groupLevelAccess;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.groupLevelAccess.GroupLevelAccess;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFullKeyField;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilterApi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class GroupLevelAccessApi {

    /**
     * Shared by every instance for error and debug output, including SQL text and bind values.
     */
    private static final Logger _logger = Logger.getLogger(GroupLevelAccessApi.class);

    //a wmLdapSession.
    public WmLdapApiSession _ldap = null;

    /**
     * 
     * Gets all dimension instances for the specified entity.
     * 
     * @param remoteConn a remote Connection
     * @param entityName the name of an entity to filter instances by (wmn_entity.entity_name).
     * 
     * @return return String[] containing all of the fullkeys for the specified dimension.
     * @throws LocalizedException an application error occurred
     */
    public String[] getAllInstances(Connection remoteConn, String entityName) throws LocalizedException
    {
        final String _PROC = "getAllInstances";
        List list = new ArrayList();
        PreparedStatement s = null;
        ResultSet rs = null;
        // If no wmn_entity row matches entityName, entity_id stays 0 and entity_table stays null,
        // and the second query still runs with id 0.
        int entity_id = 0;
        String entity_table = null;

        String sql = "SELECT entity_id, entity_table \n" + "  FROM wmn_entity \n" + " WHERE entity_name = ? ";

        try
        {
            // get the entity_id
            s = remoteConn.prepareStatement(sql);
            s.setString(1, entityName);

            rs = s.executeQuery();
            if(rs.next())
            {
                entity_id = rs.getInt(1);
                entity_table = rs.getString(2);
                // An empty table name is treated like a missing one, so no join to an entity table
                // is added below.
                if (entity_table != null && entity_table.length() == 0)
                    entity_table = null;
            }

            // Nulling the references keeps the finally block from closing the first statement
            // again if preparing the second one fails.
            WmSqlUtil.close(s, rs); // release resources
            s = null;
            rs = null;
            sql = "SELECT ic.fullkey \n" + "  FROM wmn_instance_context ic, \n" + "       wmn_context c";
            // The table name from wmn_entity is placed into the SQL text under the alias et,
            // because a table name cannot be a bind variable. The join keeps only instances that
            // also have a row in that table.
            if (entity_table != null) {
                sql += ",\n" + "       " + entity_table + " et\n";
            }

            // Bind 1 is the entity id and bind 2 the context use, in that order for both query
            // shapes.
            sql += " WHERE ic.entity_id = ? \n" + "   AND ic.context_id = c.context_id \n" + "   AND c.context_use = ? \n";
            if (entity_table != null) {
                sql += "   AND ic.instance_id = et.instance_id \n";
            }
            sql += " ORDER BY ic.fullkey";

            s = remoteConn.prepareStatement(sql);
            s.setInt(1, entity_id);
            s.setString(2, "R"); // Read context only
            rs = s.executeQuery();

            while(rs.next())
            {
                String value = rs.getString(1);
                // Null and empty keys are dropped; the rest arrive sorted by fullkey through the
                // ORDER BY.
                if (value != null  &&  value.length() > 0) {
                    list.add(value);
                }
            }
        }
        catch(SQLException e)
        {
            _logger.error(_PROC+"SQL: "+sql);
            throw new LocalizedSQLException(e);
        }
        finally
        {
            WmSqlUtil.closeObjects(s, rs);
        }

        // No matching rows give an empty array rather than null.
        String[] retVal = new String[list.size()];
        list.toArray(retVal);
        return retVal;
    }
    
    /**
     * 
     * Associates a group with instances of a dimension (via a filter on the group).
     * 
     * @param localConn a connection to the local metadata database
     * @param gla an object encapsulating the relationship
     * @throws LocalizedException an application error occurred
     */

    public void associateInstancesWithGroup (Connection localConn, GroupLevelAccess gla) throws LocalizedException
    {
        // A group with no members is rejected with groupLevelAccess.no_users before its existing
        // filter is touched.
        int numUsers = getUsersForGroup (localConn, gla.getGroup().getGroupName());
        if (numUsers == 0)
        {
            throw new LocalizedException ("groupLevelAccess.no_users", gla.getGroup().getGroupName());
        }

        // The old filter goes first, so with an empty fullkeys array the call ends here and simply
        // removes the group's filter.
        deleteGroupFilter(localConn, gla.getDatasource(), gla.getGroup().getGroupName());

        if(gla.getFullkeys().length > 0)
        {
            //create an expression
            WmFilterExpression exp = new WmFilterExpression();

            //create a row for the filter
            WmFilterExpRow row = exp.createRow();

            //create field for fullkey
            WmFullKeyField field = new WmFullKeyField();
            field.setEntityName(gla.getEntityName());

            // With fullkeys {"A","B"}, getRowValueFromArray gives "A, B", so the row reads fullkey
            // IN A, B.
            String operator  = "IN";

            //get the full key values
            String value = getRowValueFromArray(gla.getFullkeys());
            
            // With only one row in the expression, this operator joins nothing on its own.
            String logicalOp = "AND";

            row.setField(field);
            row.setOperator(operator);
            row.setValue(value);
            row.setLogicalOp(logicalOp);

            if(_logger.isDebugEnabled())
            {
                _logger.debug("Filter Field: " + row.getField().getFieldName());
                _logger.debug("Filter Value: " + row.getValue());
            }

            //add row to expression
            addFilterExpRowToExp(row, exp);

            //create filter api
            WmFilterApi filterApi = new WmFilterApi(3);
            
            // The filter is stored against the datasource and the group's name, the same pair that
            // deleteGroupFilter cleared.
            filterApi.createDSFilter(localConn, exp, gla.getDatasource(), gla.getGroup().getGroupName());
        }
    }
    
    /**
     * Joins keys with ", " and no trailing separator. Keys must not contain commas, because
     * convertToArray splits the stored literal on every comma when it is read back.
     */
    private String getRowValueFromArray(String fullkeys[]) 
    {
        int count = fullkeys.length;
        StringBuffer buf = new StringBuffer();
        for(int i=0; i < count; i++)
        {
            String addedDimensionValue = fullkeys[i];
            buf.append(addedDimensionValue);
            
            // The separator goes only between elements: {"A"} gives "A" and an empty array gives
            // "".
            if(i < (count-1))
            buf.append(", ");
        }
        
        return buf.toString();
    }
    

    /**
     * Puts the row at the end by copying the current rows into a list, appending, and writing the
     * whole list back.
     */
    private void addFilterExpRowToExp(WmFilterExpRow row, WmFilterExpression filterExpression) {
        //get the set of filterExpressionRows (each will be added on the bottom)
        WmFilterExpRow[] rows = filterExpression.getExpressionRows();
        List rowList = Utilities.listFromScalarArray(rows);
        rowList.add (row);
        setFilterExpRowsOnExp(rowList, filterExpression);
    }

    /**
     * Current rows are removed before the list is added, so the list, which addFilterExpRowToExp
     * builds from those same rows plus one, replaces them rather than extending them.
     */
    protected void setFilterExpRowsOnExp(List rowList, WmFilterExpression filterExpression) {
        //delete all of the current rows from the expression, then add the given rows.
        deleteAllFilterExpRowsFromExp(filterExpression);
        addFilterExpRowsToExp(rowList, filterExpression);
    }

    /**
     * Walks the array taken before any deletion and removes each of its rows in turn.
     */
    protected void deleteAllFilterExpRowsFromExp(WmFilterExpression filterExpression) {
        //
        // iterate through each of the rows and delete it from the expression.
        //
        WmFilterExpRow[] rows = filterExpression.getExpressionRows();
        for (int i =0 ; i < rows.length; i++)
           filterExpression.deleteRow (rows[i]);
    }

    /**
     * Each element is cast to WmFilterExpRow, so the list may hold only rows.
     */
    private void addFilterExpRowsToExp(List rowList, WmFilterExpression filterExpression) {

        int rowCount = rowList.size();
        for (int i=0; i < rowCount; i++) {
            WmFilterExpRow row = (WmFilterExpRow) rowList.get(i);
            try {
                // A row that fails to add is printed and the failure is passed to the caller
                // as an unchecked exception, so no incomplete expression is used.
                filterExpression.addRow(row);
            } catch (LocalizedException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        
    }
    
    /**
     * Counts the PM_USER_GROUP links for the named group, so an unknown group name gives 0.
     */
    public int getUsersForGroup (Connection conn, String groupName) throws LocalizedException
    {
        final String PROC="getUsersForGroup: ";
        final String sql = 
              "SELECT count(user_id) \n"
            + "FROM PM_USER_GROUP user_grp, PM_GROUP grp \n"
            + "WHERE grp.group_name = ? \n"
            + "AND user_grp.group_id = grp.group_id";
        
        PreparedStatement s = null;
        ResultSet rs = null;
        int count = 0;
        
        try {
            // The timing covers preparing and executing the query and is logged only when debug is
            // on.
            long start = System.currentTimeMillis ();
            s = conn.prepareStatement (sql);
            s.setString (1, groupName);
            rs = s.executeQuery();
            if (_logger.isDebugEnabled())
            {
                _logger.debug(PROC + sql + " bind var = " + groupName);
                long end = System.currentTimeMillis ();
                int delta = (int) (end - start);
                _logger.debug(PROC + "dbCall (ms): " + delta);
            }
            // A COUNT query returns one row even when nothing matches; count keeps its 0 if no row
            // comes back.
            if (rs.next())
            {
                count = rs.getInt (1);
                
            }
        } catch (SQLException e) {
            _logger.error (PROC + "while executing " + sql + ", bind=" + groupName + ": " +
            		e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(s,rs);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug ("Found this many users:" + count);
        }
        return count;
    }

     
    /**
     * Returns the names of all groups linked to the user. The list starts empty and stays empty
     * for an unknown user name.
     */
    public List getGroupsForUser (Connection conn, String userName) throws LocalizedException
    {
        final String PROC="getGroupsForUser: ";
        final String sql = "SELECT grp.group_name \n"
            + "FROM  \n"
            + "pm_user_group usergrp, \n"
            + "pm_user usr, \n"
            + "pm_group grp \n"
            + "WHERE usr.name = ? \n"
            + "AND usergrp.user_id=usr.id \n"
            + "AND grp.group_id=usergrp.group_id";

        PreparedStatement s = null;
        ResultSet rs = null;
        ArrayList groupList = new ArrayList();

        try {
            long start = System.currentTimeMillis ();
            s = conn.prepareStatement (sql);
            s.setString (1, userName);
            rs = s.executeQuery();
            if (_logger.isDebugEnabled())
            {
                _logger.debug(PROC + sql + " bind var = " + userName);
                long end = System.currentTimeMillis ();
                int delta = (int) (end - start);
                _logger.debug(PROC + "dbCall (ms): " + delta);
            }
            
            while(rs.next()) 
                groupList.add (new String(rs.getString(1)));

        } catch (SQLException e) {
            _logger.error (PROC + "while executing " + sql + ", bind=" + userName + ": " +
            		e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(s,rs);
        }
        return groupList;
    }

    /**
     * Calls the stored procedure with the datasource name as bind 1 and the group name as bind 2.
     */
    private void deleteGroupFilter(Connection conn, WmDataSourcePk dsKey, String groupName) throws LocalizedException
    {
    	final String PROC="deleteGroupFilter : ";
    	CallableStatement s = null;
    	try 
		{
			long start = System.currentTimeMillis();
			String sql = "{ call PE_groupLevelAccess_API.deleteGroupFilter"
					+ "( ?, ? ) }";
			s = conn.prepareCall(sql);
			s.setString(1, dsKey.getName());
			s.setString(2, groupName);
			s.execute();
			if (_logger.isDebugEnabled())
			{
				long end = System.currentTimeMillis ();
				int delta = (int) (end - start);
				_logger.debug(PROC + "dbCall (ms): " + delta);
			}
		} 
		catch (SQLException e) 
		{
			WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		}
		finally
		{
		    WmSqlUtil.closeStatement(s);
		}
    }

    /**
     * Returns the selected instances for a Datasource and a group.
     * @param localConn - local connection used to read the filter.
     * @param dsKey - Datasource Pk
     * @param group - WmGroup
     * @return Group Level Access for a Datasource and group
     */
    public GroupLevelAccess getSelectedInstances (Connection localConn, WmDataSourcePk dsKey, WmGroup group) throws LocalizedException
    {
        // Only the first row of the stored filter is read. With no filter or no rows, the result
        // has a null entity name and an empty fullkeys array.
        WmFilterApi filter = new WmFilterApi();
        WmFilterExpression exp = null;
        String literal = null;
        String entityName  = null;
        
        exp = filter.getDSRemoteFilter(localConn, dsKey, group.getGroupName());

        if(exp != null)
        {
            WmFilterExpRow[] rows = exp.getExpressionRows();
            if(rows.length > 0)
            {
                // The row's literal is the joined key list, so "A, B" becomes {"A","B"} through
                // convertToArray.
                literal = rows[0].getString();
                entityName = rows[0].getField().getEntityName();
            }
        }
        
        GroupLevelAccess gla = new GroupLevelAccess();
        gla.setDatasource(dsKey);
        gla.setGroup(group);
        gla.setEntityName(entityName);
        gla.setFullkeys(convertToArray(literal));
        return gla;
    }

    
	/**
	 * Gets all the datasource to group access relationships in the system,
	 * each with the entity name and fullkeys of its filter.
	 * 
	 * @param localConn is a connection to the local metadata database (not customer data set)  
	 * @return GroupLevelAccess[]
	 */
	public GroupLevelAccess[] getSelectedInstances(Connection localConn) throws LocalizedException
	{
		// Produces one GroupLevelAccess for each pe_ds_group_security row, joined to its
		// datasource and group names.
		final String PROC="getSelectedInstances: ";
        final String sql = 
              "SELECT datasource_name, group_name, filter_id \n"
            + "FROM  \n"
            + "pe_ds_group_security grpSec, pe_datasource ds, pm_group grp \n"
            + "WHERE ds.datasource_id = grpSec.datasource_id \n"
            + "AND grp.group_id = grpSec.group_id";

        PreparedStatement s = null;
        ResultSet rs = null;
        ArrayList groupList = new ArrayList();
        
        WmFilterApi filter = new WmFilterApi();
        WmFilterExpression exp = null;
        String literal = null;
        String entityName  = null;
        
        try {
            long start = System.currentTimeMillis ();
            s = localConn.prepareStatement (sql);
            rs = s.executeQuery();
            if (_logger.isDebugEnabled())
            {
                long end = System.currentTimeMillis ();
                int delta = (int) (end - start);
                _logger.debug(PROC + "dbCall (ms): " + delta);
            }
            
            while(rs.next())
            { 
            		GroupLevelAccess gla = new GroupLevelAccess();
            		gla.setDatasource(new WmDataSourcePk(rs.getString(1)));
            		//get the group
            		gla.setGroup(new WmGroup(rs.getString(2)));
            		
                // Reset on each row so a row whose filter is missing or empty does not carry over
                // the previous row's entity and keys.
                literal = null;
                entityName = null;
                // The filter is loaded by its id on the same connection while the result set is
                // still open.
                exp = filter.getFilter(localConn, rs.getInt(3));
                if(exp != null)
                {
                    WmFilterExpRow[] rows = exp.getExpressionRows();
                    if(rows.length > 0)
                    {
                        literal = rows[0].getString();
                        entityName= rows[0].getField().getEntityName();
                    } //if
                } //if
                gla.setEntityName(entityName);
                gla.setFullkeys(convertToArray(literal));
                groupList.add(gla);
            } //while(rs.next())
        } //try 
        catch (SQLException e) {
            _logger.error (PROC + "while executing " + sql + ": "
            		 +e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(s,rs);
        }
        
        // With no security rows the result is an empty array.
        GroupLevelAccess[] retVal = new GroupLevelAccess[groupList.size()];
        groupList.toArray(retVal);
        return retVal;
	}
	
	
	/**
	 * A null or blank string gives an empty array. Otherwise the string is split on commas and
	 * each token is trimmed, so "A, B" gives {"A","B"}. StringTokenizer skips empty tokens, so
	 * "A,,B" gives {"A","B"} and the array size from countTokens still matches.
	 */
	private String[] convertToArray(String valuesStr)
	{
		String values [] = new String[0];

		if(valuesStr != null && ((valuesStr.trim()).length() > 0))
		{
			java.util.StringTokenizer st = new java.util.StringTokenizer(valuesStr, "," );
			values = new String[st.countTokens()];
	
			int i=0;
			while(st.hasMoreTokens())
			{
				values[i] = st.nextToken().trim();
				i++;
			}
		}
		return values;
	}
    
	/**
	 * Writes out the right-hand side of the row.
	 * 
	 * @param r the row to write out.
	 * @return String for right-hand side .
	 */
	public final String writeRight (WmFilterExpRow r)
	{
	    // The operator is padded with spaces, so IN starts the text as " IN ".
	    String result = " " + r.getOperator () + " ";

	    // IN values are split on commas, trimmed and wrapped in parentheses. With String type and
	    // "a, O'Neil" the result is " IN ('a', 'O''Neil')".
	    if (r.getOperator().equals("IN"))
	    {
	        StringTokenizer tokens = new StringTokenizer (r.getString(), ",");
	        boolean first = true;
	        result= result+"(";
	        while (tokens.hasMoreTokens())
	        {
	            if (first)
	                first = false;
	            else
	                result= result+(", ");
	            String token = tokens.nextToken();
	            token = token.trim();
	            // For a data type other than String, Integer or Float the IN token is quoted as a literal.
	            if (r.getField().getDataType().equals("String"))
	            {
	                    //if it starts with a ' and ends with a ' leave it alone
	                if (token.length() > 1 && token.charAt(0) == '\'' && 
	                        token.charAt(token.length()-1) == '\'')
	                   {
	                    String inner = token.substring(1, token.length()-1);
	                    if (isQuotedLiteralBody(inner))
	                        result= result+(token);
	                    else
	                        result= result+("'")+(escapeQuotes(inner))+("'");
	                   }
	                else
	                   {
	                    result=result+("'");
	                    result = result+(escapeQuotes(token));
	                    result= result+("'");
	                   }
	            }
	            else if (r.getField().getDataType().equals("Integer"))
	            {
	                // A token that is not an integer makes Integer.parseInt throw
	                // NumberFormatException, which leaves this method unchecked.
	                int value = Integer.parseInt (token);
	                result = result+(value);
	            }
	            else if ( r.getField().getDataType().equals("Float"))
	            {
	                // The float is written in Java's own form, so "1.50" appears as 1.5.
	                float value = Float.parseFloat (token);
	                result = result+(value);
	            }
	            else
	            {
	                result = result+("'")+(escapeQuotes(token))+("'");
	            }
	        }
	        result= result+(")");
	    }
	    else if (r.getField().getDataType().equals("String"))
	    {
	        result=result+("'");
	        result = result+(escapeQuotes(r.getString()));
	        result= result+("'");
	    }
	      
	    else if (r.getField().getDataType().equals("Integer"))
	    {
	        result = result+(r.getInt());
	    }
	    else if ( r.getField().getDataType().equals("Float"))
	    {
	        result = result+(r.getFloat());
	    }
	    else
	    {
	        // Other data types are written as a quoted literal.
	        result = result+("'")+(escapeQuotes(r.getString()))+("'");
	    }
	    return result.toString ();
	}

	/**
	 * Doubles every single quote, so "a'b" becomes "a''b"; null is returned unchanged.
	 */
	private static String escapeQuotes(String s)
	{
	    if (s == null)
	        return s;
	    StringBuffer buf = new StringBuffer(s.length());
	    for (int i = 0; i < s.length(); i++)
	    {
	        char c = s.charAt(i);
	        if (c == '\'')
	            buf.append('\'');
	        buf.append(c);
	    }
	    return buf.toString();
	}

	/**
	 * True when every single quote is directly followed by another one. "O''Neil" and "" pass,
	 * while "it's" and "a'" fail.
	 */
	private static boolean isQuotedLiteralBody(String s)
	{
	    for (int i = 0; i < s.length(); i++)
	    {
	        if (s.charAt(i) == '\'')
	        {
	            if (i + 1 >= s.length() || s.charAt(i + 1) != '\'')
	                return false;
	            // Skips the second quote of a pair so it is not read as the start of a new one.
	            i++;
	        }
	    }
	    return true;
	}

	
    /**
     * Looks up the home under the JNDI name and creates the session on the first call, then keeps
     * it in _ldap for later calls. Any failure is logged and raised as datasource.no_ldap with the
     * JNDI name, and since _ldap stays null the next call tries again.
     */
    private WmLdapApiSession getLDAPSession () throws LocalizedException
    {
        if (_ldap != null)
            return _ldap;

        final String PROC = "getLDAPSession: ";
        
        String jndiLDAPHome = "WmLdapApiHome";
        WmLdapApiSessionHome ldapHome;
        try
        {
            InitialContext context = new InitialContext();
            ldapHome = (WmLdapApiSessionHome) context.lookup (jndiLDAPHome);
            
            _ldap = ldapHome.create();
        }
        catch (Exception e)
        {
           _logger.error ( PROC+": " + e.getMessage());
           throw new LocalizedException (e, "datasource.no_ldap", jndiLDAPHome);
        }
        return _ldap;
    }
}
