package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmSecondaryKeyField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Looks up secondary keys and the tables associated with them, caching the last looked-up field.
 */
public class SecondaryKeyUtilManager {
	protected WmApiField lastCommonField;
	protected WmSecondaryKeyField lastSecondaryKeyField; //create a cache such the DB is not queries everytime
	private boolean isLastCommandFieldSecondaryKeyField = false;
	private static Logger logger = Logger.getLogger(SecondaryKeyUtilManager.class);
	
	/**
	 * Gets the status of whether a field is a secondary key 
	 */
	public boolean isSecondaryKeyField(WmApiField field, Connection connection){
		// Single-entry cache: a field equal to the last one reuses the stored result, and any
		// other field replaces it through refresh.
		if (field.equals(lastCommonField))
			return isLastCommandFieldSecondaryKeyField;
		else
			refresh(field, connection);
		
		return isLastCommandFieldSecondaryKeyField;
	}
	
	/**
	 * Validates that every field named in a report is from tables that are associated with the secondary key
	 */
	public boolean validateSecondaryKey(WmSecondaryKeyField secondaryKey, WmReportFieldList fieldList, Connection connection){
		
		boolean isValid = true;
		for(int i=0;i<fieldList.length();i++){
			WmReportField item = fieldList.getFields()[i];
			Collection fields = getTableId(item, connection);//get all tables from fields
			// A field whose tables cannot be resolved can never match the key, so the whole report
			// fails.
			if (fields==null || fields.size()==0)
				return false; //if there is no id returned( due to ambiguity in database, not able to find this field, then there cannot be a match
			
			Iterator it=fields.iterator();
			while(it.hasNext()){
				Long tableId = (Long)it.next();
				// Every table of every report field must be related to the key; one miss rejects
				// the report.
				if (!secondaryKey.getRelatedTablesId().contains(tableId))
					return false;
			}
			
		}
		// isValid is never changed, so an empty field list yields true.
		return isValid;
	}
	
	public String[] getAllDistinctValues(WmSecondaryKeyField secondaryKey, Connection connection){
		String[] values = null;
		// Null when the key or its related table set is absent.
		if (secondaryKey!=null && secondaryKey.getRelatedTablesId()!=null)
			values=getDistinctValues(secondaryKey, (Long[])secondaryKey.getRelatedTablesId().toArray(new Long[0]), connection);
		
		return values;
	}
	
	public String[] getDistinctValues(WmSecondaryKeyField secondarykey, WmApiField[] fields, Connection connection){
		
		String[] values = null;
		List tableList = new ArrayList();
		//for each field determine the tables it belongs to, then determine the union of all tables
		//union of tables determines the set of tables on which the distinct query is executed
		if (fields!=null){
			for(int i=0;i<fields.length;i++){
				Collection tables = getTableId(fields[i], connection);//get all tables from fields
				// Tables from different fields may repeat; duplicates are tolerated by the IN
				// list.
				tableList.addAll(tables);
			}
			if (tableList.size()>0)
				values = getDistinctValues(secondarykey, (Long[])tableList.toArray(new Long[0]), connection);
		}
		return values;
	}
	
	public String[] getDistinctValues(WmSecondaryKeyField secondarykey, Long[] tables, Connection connection){
		String[] values = null;
		if (tables!=null){
			PreparedStatement pstmt1 = null;
			ResultSet rs1 = null;
			PreparedStatement pstmt2 = null;
			ResultSet rs2 = null;

			String query1 = "SELECT table_name FROM wmd_dict_table WHERE table_id IN (";
			String separator = "";
			// Only tables in the key's related set go into the IN list, so duplicates or unrelated
			// ids from the callers are filtered here.
			for(int index=0;index<tables.length;index++){
				Long tableId = tables[index];
				if (secondarykey.getRelatedTablesId().contains(tableId)){
					query1+= separator + tableId.toString();
					separator = ",";
				}
			}
			query1+=")";
			try{
				pstmt1 = connection.prepareStatement(query1);
				System.out.println(query1);
				logger.debug("Performing query : " + query1);
				rs1 = pstmt1.executeQuery();
				if (rs1!=null){
					String subQuery = "SELECT DISTINCT(" + secondarykey.getFieldName() + ") FROM ";
					String query2 = "";
					while (rs1.next()){
						String table1Name = rs1.getString("table_name");
					 	// Each table adds one " UNION SELECT DISTINCT(field) FROM table" branch,
					 	// and the outer query dedupes across them.
					 	query2+=(" UNION " + subQuery + table1Name);
					 }
					// Closed before the second statement is prepared; the finally block closes it
					// again.
					WmSqlUtil.close(rs1, pstmt1);//close early
					if (query2.length() == 0)
						return values;
					// The slice starts at index 6, the trailing space of " UNION ", so the leading
					// UNION keyword is dropped. Example: " UNION SELECT DISTINCT(k) FROM a UNION
					// SELECT DISTINCT(k) FROM b" becomes " SELECT DISTINCT(k) FROM a UNION SELECT
					// DISTINCT(k) FROM b".
					query2 = "SELECT DISTINCT(" + secondarykey.getFieldName() + ") FROM (" + query2.substring(" UNION ".length() -1) + ")";
					logger.debug("Performing query : " + query2);
					pstmt2 = connection.prepareStatement(query2);
					rs2 = pstmt2.executeQuery();
					if (rs2 !=null ){
						List results = new ArrayList();
						while(rs2.next()){
							String value = rs2.getString(secondarykey.getFieldName());
							results.add(value);
						}
						// No rows gives null rather than an empty array.
						if (results.size()>0)
							values = (String[])results.toArray(new String[0]);
					}
				}
				
			}catch(SQLException e){
				logger.error("Failed to get distinct values for " + secondarykey.getFieldName(), e);
				return values;
			}finally{
				WmSqlUtil.close(pstmt1, rs1);
				WmSqlUtil.close(pstmt2, rs2);
			}
		}
		return values;
	}
	
	/**
	 * Gets the table ids associated with the field. 
	 * Used to determine all tables to which a field is associated.
	 */
	private Collection getTableId(WmApiField field, Connection connection){
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Collection ids = null;
		
		// Walks the field dependency tree down from every field matching both name and entity, and
		// returns the distinct non-null tables of all descendant fields.
		String query = " SELECT unique(y.table_id)  FROM \n" + 
					"( SELECT child_field_id from wmd_dict_field_depend \n" + 
					"CONNECT BY PRIOR child_field_id = parent_field_id \n" + 
					"START WITH parent_field_id IN \n" + 
					"(SELECT field_id FROM wmd_dict_field dict, wmn_entity ent \n" + 
					"WHERE dict.field_name = ? \n" + 
					"AND ent.entity_name = ?\n" +
					"AND \n" + 
					"dict.entity_id = ent.entity_id ) ) x, wmd_dict_field y \n" +
					"WHERE x.child_field_id = y.field_id and y.table_id is not null \n";
		
		String fieldName = field.getFieldName();
		String entityName = field.getEntityName();
		try{
			pstmt = connection.prepareStatement(query);
			pstmt.setString(1, fieldName);
			pstmt.setString(2, entityName);
			rs = pstmt.executeQuery();
			
			if (rs!=null){
				ids = new ArrayList();
				while(rs.next()){
					ids.add(new Long(rs.getLong("table_id")));
				}
			}
		}
		catch(SQLException e){
			logger.error( "Failed to get tableid for " + field.getFieldName(), e);
			// Null here means lookup failure; callers treat null or empty as "no table found".
			return null;
		}
		finally{
			WmSqlUtil.close(rs, pstmt);
		}
		return ids;
	}
	
	/**
	 * Gets the secondary key if the field is a secondary key
	 */
	public WmSecondaryKeyField getSecondaryKeyField(WmApiField field , Connection connection){
		if (field.equals(lastCommonField))
			return lastSecondaryKeyField;
		else
			refresh(field, connection);
		
		return lastSecondaryKeyField;
	}
	
	
	/**
	 * State is cleared before the lookup, so a failed or empty read leaves the field recorded as
	 * not a secondary key.
	 */
	private void refresh(WmApiField field, Connection connection){
		lastCommonField = field;
		lastSecondaryKeyField = null;
		isLastCommandFieldSecondaryKeyField = false;
		SecondaryKeyDAO skd = new SecondaryKeyDAO(connection);
		// The lookup uses only the field name; the entity name plays no part in it.
		lastSecondaryKeyField = skd.read(field.getFieldName());
		 isLastCommandFieldSecondaryKeyField = lastSecondaryKeyField!=null;
	}
	
	class SecondaryKeyDAO{
		
		private Connection connection;
		
        private static final String SELECT_SK = "SELECT table_id from wmd_dict_table_secondary_keys where field_name = ?";
		
		public SecondaryKeyDAO(Connection connection){
			this.connection = connection;
		}

		public WmSecondaryKeyField read(final String secondaryKeyName) {
			
			WmSecondaryKeyField result = null;
			
			// Null or blank names are never queried and count as not a secondary key.
			if ( secondaryKeyName == null || secondaryKeyName.trim().equals("") )
				return result;
			
			PreparedStatement pstmt = null;
	        ResultSet rs = null;
	        
			// A failed query is also treated as not a secondary key; the exception is swallowed.
			try {
				pstmt = connection.prepareStatement(SELECT_SK);
				pstmt.setString(1, secondaryKeyName);
				rs = pstmt.executeQuery();
				if ( rs != null ) {
					while ( rs.next() ) {
						// Created only on the first row, so a name with no rows returns null,
						// meaning not a secondary key.
						if (result == null)
							result = new WmSecondaryKeyField(secondaryKeyName);
						result.getRelatedTablesId().add(new Long(rs.getLong("table_id")));
					}
				}
			} catch ( final SQLException e ) {
				// do nothing, not a secondary key
			} finally {
				WmSqlUtil.close(rs, pstmt);
			}
			
			return result;
		}
		
		/**
		 * Closes the connection handed in by the caller.
		 */
		public void close() {
			if ( connection != null ) {
				try {
					connection.close();
				} catch ( final SQLException e ) {
					// do nothing
				}
			}
		}
		
	}

}
