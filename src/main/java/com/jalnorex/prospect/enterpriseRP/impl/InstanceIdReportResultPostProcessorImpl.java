/*
 * Fills the primary-key id column of each report result row from the database. postProcess first
 * collects the distinct instance names from the result rows. It then resolves the report entity's
 * table and FDN column through a dictionary built on the context's connection. Next it runs SELECT
 * queries whose IN lists hold at most 1000 names each. Finally it writes each row's id from the
 * resulting name-to-id map. The inherited setup must run before postProcess, because it stores the
 * result and calls setContext, which supplies the connection and the dictionary.
 */
package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InstanceIdReportResultPostProcessorImpl extends AbstractReportPostProcessorImpl {

	/**
	 * Sets the most literals allowed in one IN list; buildInstanceIdsQueries cuts the name list
	 * into sublists of this size.
	 */
	private static final int ORACLE_MAX_ARGUMENTS_FOR_IN_COMPARATOR = 1000;
	
	private static Logger logger = LogHelper.getLogger(InstanceIdReportResultPostProcessorImpl.class);
	
	private ReportContext   context = null; 
	private WmProspectDictionary dictionary = null; 
	private Connection      connection = null;

	public void setConnection(Connection conn)
	{
		this.connection = conn;
	}
	
	/**
	 * Any failure while building the dictionary is logged and rethrown as ReportException, with
	 * the original exception attached.
	 */
	public void setContext(ReportContext context) throws ReportException
	{
		this.context = context;
		this.setConnection(context.getConnection());
		
		try
		{
			this.dictionary = new WmProspectDictionary(this.connection);
		}
		catch(Exception e)
		{
			String error = "Unable to create dictionary helper for class: " + this + ". Reason: " + e.getMessage();
			logger.error(error, e);
			throw new ReportException(error, e);
		}
	}
	
	private String buildSingleQuery(String entityFDN, String entityTable, List chunk)
	{
		StringBuffer query = new StringBuffer(500)
										.append("SELECT nc_id, ")
										.append(entityFDN)
										.append(" FROM ")
										.append(entityTable)
										.append(" WHERE ")
										.append(entityFDN)
										.append(" IN ( ");
		String name = null;
		for(Iterator chunkIt = chunk.iterator(); chunkIt.hasNext();)
		{
			name = (String)chunkIt.next();
			// escape embedded quotes so the name stays a single SQL literal
			if(name != null) name = name.replace("'", "''");
			// A null name is appended by StringBuffer as the word null, so it becomes the literal
			// 'null'.
			query.append("'").append(name).append("'");
			// A comma goes only between items, so a one-name chunk yields IN ( 'a').
			if(chunkIt.hasNext())
			{
				query.append(", ");
			}
		}
		query.append(")");
		if(logger.isDebugEnabled())
		{
			logger.debug("executing query: " + query.toString());
		}
		return query.toString();
	}
	
	/**
	 * For example, 2500 names divide to 2.5, which rounds up to 3 chunks. An empty list gives 0
	 * chunks, so no query runs and the id map stays empty.
	 */
	public int getNumberOfChunks(List entityNames)
	{				
		// ROUND_CEILING rounds up, so a partial chunk counts as a whole one
		return new BigDecimal(entityNames.size()).divide(new BigDecimal(ORACLE_MAX_ARGUMENTS_FOR_IN_COMPARATOR), BigDecimal.ROUND_CEILING).intValue();
	}
	
	private List buildInstanceIdsQueries(String entityFDN, String entityTable, List entityNames)
	{
		List queries = new ArrayList();
		
		int chunks = getNumberOfChunks(entityNames);
		
		if(logger.isDebugEnabled()){ logger.debug("list of " + entityNames.size() + " entities splitted in " + chunks + " chunks "); }
		
		for(int i = 0; i < chunks; i++)
		{
			int begin = i * ORACLE_MAX_ARGUMENTS_FOR_IN_COMPARATOR;
			int end = begin + ORACLE_MAX_ARGUMENTS_FOR_IN_COMPARATOR;
			
			// With 2500 names, chunk 2 starts at 2000, and its end of 3000 is clipped to 2500, so
			// the last sublist holds 500 names.
			if(end > entityNames.size()) end = entityNames.size();
			
			queries.add(this.buildSingleQuery(entityFDN, entityTable, entityNames.subList(begin, end)));
		}
		
		return queries;
	}
	
	/**
	 * Each returned row maps column 2, the FDN value, to column 1, nc_id. If the same FDN comes
	 * back more than once, the last id read wins.
	 */
	private void executeAndAppendResultsToMap(String sql, Map entitiesIds)
	{
		ResultSet result = null;
		PreparedStatement stmt = null;
		
		try
		{
			stmt = this.connection.prepareStatement(sql);
			
			for(result = stmt.executeQuery(); result.next(); )
			{
				entitiesIds.put(result.getString(2), new Integer(result.getInt(1)));
				if(logger.isDebugEnabled())
				{
					logger.debug("added key=" + result.getString(2) + ", value=" + result.getInt(1) + " to instance fdn vs. id map");
				}
			}
		}
		catch(Exception e)
		{
			String errorMessage = "Unable to execute query: " + sql + ". Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage);
		}
		finally
		{
			// Errors while closing the result set are ignored so that the statement is still
			// closed.
			if(result != null) try { result.close(); } catch(Exception e){}
			WmSqlUtil.closeStatement(stmt);
		}
	}
	
	public Map buildAndExecuteInstanceIdsQuery(String entityFDN, String entityTable, List entityNames)
	{
		Map entitiesIds = new HashMap();
		
		for(Iterator queries = this.buildInstanceIdsQueries(entityFDN, entityTable, entityNames).iterator(); queries.hasNext();)
		{
			executeAndAppendResultsToMap((String)queries.next(), entitiesIds);
		}
		
		return entitiesIds;
	}
	
	private Map getEntitiesIds(List entityNames) throws ReportException
	{
		WmEntity entity = null;
		
		try
		{
			// The context's entity name decides which table and FDN column the queries use.
			entity = dictionary.findEntity(this.context.getEntity());
		}
		catch(Exception e)
		{
			String errorMessage = "Unable to retrieve entity metadata: " + this.context.getEntity() + ". Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage);			
		}
		
		
		return buildAndExecuteInstanceIdsQuery(entity.getFdnAttr(), entity.getEntTable(), entityNames); 
	}
	
	/**
	 * Names are kept in first-seen order and made unique with List.contains, which scans the list
	 * once per row. A null name is kept once as well.
	 */
	private List getEntityNames()
	{
		ReportResult result = getResult();
		List entityNames = new ArrayList();
		
		Map row = null;
		String name = null;
		
		for(Iterator rows = result.getRows().iterator(); rows.hasNext();)
		{
			row = (Map)rows.next();
			name = (String)row.get(result.getInstanceColumnName());
			if(!entityNames.contains(name))
			{
				entityNames.add(name);
				if(logger.isDebugEnabled()){ logger.debug("added entity name="+ row.get(result.getInstanceColumnName()) +" to the IN where statement"); }
			}

		}
		
		return entityNames;
	}
	
	private void appendEntityIds(Map entityIds)
	{
		Iterator rows = this.getResult().getRows().iterator();
		
		String instanceNameColumnName = this.getResult().getInstanceColumnName();
		String instanceIdColumnName = this.getResult().getPrimaryKeyInstanceColumnName();
		
		Map row = null;
		
		while(rows.hasNext())
		{
			row = (Map)rows.next();
			// A row whose name got no match receives null in the id column, because HashMap.get
			// returns null for an absent key.
			row.put(instanceIdColumnName, entityIds.get(row.get(instanceNameColumnName)));
		}
	}
	
	/**
	 * The three steps must run in this order, and ids are written back into the same row maps that
	 * the names were read from.
	 */
	public void postProcess() throws ReportException
	{
		List entityNames = getEntityNames();
		
		Map entityIds = getEntitiesIds(entityNames);
		
		appendEntityIds(entityIds);
	}
}
