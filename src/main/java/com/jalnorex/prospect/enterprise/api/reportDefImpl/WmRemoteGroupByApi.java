package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Implementation of remote GroupBy related actions 
 */
public class WmRemoteGroupByApi extends WmGroupByApi
{
	private Logger _logger = LogHelper.getLogger(getClass());

	public WmRemoteGroupByApi() {}


	/**
	 * Adds GroupBy fields
	 * 
	 * @param connection - database connection
	 * @param wmGroupBy - GroupBy data members to create
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @param dataSourceName - The data source that owns this report
	 * @throws LocalizedException
	 */
	@Override
	public void addGroupByFields(Connection connection, WmGroupBy wmGroupBy, WmReportDefPk wmReportDefPk, String dataSourceName)
	throws LocalizedException
	{
		// Tracks the field to blame in an error message; it stays 0 if preparing the call fails
		// before any field is batched.
		int fieldIndex = 0;
		// Validation runs before any database work, so an invalid grouping throws without touching
		// the connection.
		wmGroupBy.valid(dataSourceName);
		WmReportField[] wmFields = wmGroupBy.getFields().getFields();

		CallableStatement callableStatement = null;
		try
		{
			callableStatement = connection.prepareCall
			("{ call pe_remote_report.addGrouping( ?, ?, ? ) }");
						
			// Insert group by attributes
			for (int i = 0; i < wmFields.length; i++)
			{
				callableStatement.setInt(1, wmReportDefPk.getId());
				callableStatement.setString(2, wmFields[i].getEntityName());
				callableStatement.setString(3, wmFields[i].getFieldName());
				// Remember the field being batched for error reporting
				fieldIndex = i;
				callableStatement.addBatch();
			}
			
			// All fields go to the database in one batch; an empty field list still reaches this
			// call with nothing batched.
			callableStatement.executeBatch();
			
		}
		catch (SQLException sqlE)
		{
			// Handle checked exceptions occurred on fieldIndex iteration
			if (sqlE instanceof BatchUpdateException)
			{
				//
				// If fewer counts than records came back, the batch stopped at the failing record.
				// Otherwise look for a record marked as failed to attach info to it
				//
                int[] batchUpdateExceptionResults = ((BatchUpdateException)sqlE).getUpdateCounts();				
				// A driver may stop at the first failed record, returning counts only for the
				// records before it; that count is then the index of the failing field, e.g. 2
				// counts for 5 fields points at field 2.
				if (batchUpdateExceptionResults.length < wmFields.length)
				{
				  fieldIndex = batchUpdateExceptionResults.length;
				}
				else
				{
				  // When the driver ran every record, the first entry marked EXECUTE_FAILED names
				  // the field to report; if none is marked, fieldIndex keeps the last batched
				  // index.
				  for (int i = 0; i < batchUpdateExceptionResults.length; i++)
				  {
				  	if (batchUpdateExceptionResults[i] == Statement.EXECUTE_FAILED)
				  	{
				      fieldIndex = i;
				      break;
				  	}
				  }
				}
			}
			
 		   	// The field passed here is the one found above, so the error names the grouping the
 		   	// database rejected rather than always the last one batched.
 		   	WmApiExceptionHandlers.groupBySQLException(
			_logger,  "addGroupByField : ",
			sqlE,
			wmFields[fieldIndex],
			WmApiUtil.getReportName(connection, wmReportDefPk, _logger));
		}
		finally
		{
			WmSqlUtil.closeStatement(callableStatement);
		}
		return;
	}

	/**
	 * Replaces an existing GroupBy
	 * 
	 * @param connection - database connection
	 * @param wmGroupBy - GroupBy data to create
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @param dataSourceName - The data source that owns this report
	 * @throws LocalizedException
	 */
	@Override
	public void updateGroupByField(Connection connection, WmGroupBy wmGroupBy, WmReportDefPk wmReportDefPk, String dataSourceName)
	throws LocalizedException
	{
		// Deletion comes first so the added fields replace the old set instead of joining it; the
		// new grouping is validated only inside addGroupByFields, after the old rows are gone.
		deleteGroupBy(connection, wmReportDefPk); // only delete, don't validate
		addGroupByFields(connection, wmGroupBy, wmReportDefPk, dataSourceName); // validates
	}


	/**
	 * Stores group by time rollup intervals
	 * 
	 * @param connection - database connection
	 * @param wmGroupByTime
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @throws LocalizedException
	 */
	@Override
	public void updateGroupByTime(Connection connection, WmGroupByTime wmGroupByTime, WmReportDefPk wmReportDefPk)
	throws LocalizedException
	{
		// Validated before the call so an invalid interval set never reaches the database.
		wmGroupByTime.valid();

		PreparedStatementWrapper callableStatement = new PreparedStatementWrapper();
		try
		{
			long beforeTime = System.currentTimeMillis();
			callableStatement.setPreparedStatement(connection.prepareCall
			("{ call pe_remote_report.updateGroupByPeriod( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }"));
			callableStatement.setInt(1, wmReportDefPk.getId());
			// Each boolean flag is sent as "Y" or "N"; parameter order must match the procedure's
			// twelve arguments.
			callableStatement.setString(2, (wmGroupByTime.getTimeFirst()?"Y":"N"));
			callableStatement.setString(3, (wmGroupByTime.getYear()?"Y":"N"));
			callableStatement.setString(4, (wmGroupByTime.getMonth()?"Y":"N"));
			callableStatement.setString(5, (wmGroupByTime.getQuarter()?"Y":"N"));
			callableStatement.setString(6, (wmGroupByTime.getWeek()?"Y":"N"));
			callableStatement.setString(7, (wmGroupByTime.getDay()?"Y":"N"));
			callableStatement.setString(8, (wmGroupByTime.getHour()?"Y":"N"));
			callableStatement.setString(9, (wmGroupByTime.getThirty()?"Y":"N"));
			callableStatement.setString(10,(wmGroupByTime.getFifteen()?"Y":"N"));
			callableStatement.setString(11,(wmGroupByTime.getTen()?"Y":"N"));
			callableStatement.setString(12, (wmGroupByTime.getFive()?"Y":"N"));
			callableStatement.execute();
			// Elapsed milliseconds are narrowed to int for logging only.
			int dbTime = (int)(System.currentTimeMillis() - beforeTime);
			_logger.debug(" addGroupByPeriod : dbCall (ms): " + dbTime);
		}
		catch (SQLException sqlE)
		{
			_logger.warn(
				new StringBuilder()
				.append(" addGroupByPeriod : ").append(sqlE.getMessage())
				.append("\n").append("{ call pe_remote_report.updateGroupByPeriod( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }")
				.append("\n").append(callableStatement.toString()).toString()
			);
			WmApiExceptionHandlers.groupBySQLException(
			_logger,  " addGroupByPeriod : ",
			sqlE,
			null,
			WmApiUtil.getReportName(connection, wmReportDefPk, _logger));
		}
		finally
		{
			WmSqlUtil.closeStatement(callableStatement);
		}
	}

	/**
	 * Removes all GroupBys of the given report definition
	 * 
	 * @param connection - database connection
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @throws LocalizedException
	 */
	@Override
	public void deleteGroupBy(Connection connection, WmReportDefPk wmReportDefPk)
	throws LocalizedException
	{
		// Remove all groupings of this report
		PreparedStatementWrapper callableStatement = null;
		try
		{
			// If prepareCall throws, the wrapper stays null and the error log prints "null" for
			// the statement.
			callableStatement = new PreparedStatementWrapper
			(connection.prepareCall("{ call pe_remote_report.deleteGroupings( ? ) }"));
			callableStatement.setInt(1, wmReportDefPk.getId());
			callableStatement.execute();		
		}
		catch (SQLException sqlE)
		{
			_logger.error("deleteGroupBy : { call pe_remote_report.deleteGroupings( ? ) } " + callableStatement);
			WmApiExceptionHandlers.groupBySQLException(
			_logger, "deleteGroupBy : ", sqlE,
			null, wmReportDefPk.fetchIdAsString());
		}
		finally
		{
			WmSqlUtil.closeStatement(callableStatement);
		}
	}

	/**
	 * Load ALL GroupBys
	 * 
	 * @param connection - database connection
	 * @param wmAllReportDefValues - HashMap of WmReportDefPk to WmReportDefValue
	 * @throws LocalizedException
	 */
	@Override
	public void getAllGroupByFields(Connection connection, HashMap wmAllReportDefValues)
	throws LocalizedException
	{
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		String sql =
			"SELECT mv_field_name, mv_entity_name, "+"\n"+
			"       heading1, heading2, "+"\n"+
			"       description, is_dimension, "+"\n"+
			"       field_group_name, field_type, "+"\n"+
			"       ordinal, aggr_name, report_id "+"\n"+
			"  FROM pe_remote_field_grouping_vw "+"\n"+
			" ORDER BY report_id, ordinal "+"\n"
			;
		try
		{
			prepStmt = connection.prepareStatement(sql);
			resultSet = prepStmt.executeQuery();
			WmReportDefValue wmReportDefValue = null;
			while (resultSet.next()) 
			{
				WmReportField wmReportField = new WmReportField();
				wmReportField.setFieldName(resultSet.getString(1));
				wmReportField.setEntityName(resultSet.getString(2));
				wmReportField.setHeading1(resultSet.getString(3));
				wmReportField.setHeading2(resultSet.getString(4));
				wmReportField.setDescription(resultSet.getString(5));
				// Only the exact value "Y" counts as true; null or any other value becomes false.
				wmReportField.setDimension("Y".equals(resultSet.getString(6)));
				wmReportField.setGroupName(resultSet.getString(7));
				wmReportField.setDataType(resultSet.getString(8));
				wmReportField.setOrdinal(resultSet.getInt(9));
				wmReportField.setAggregationType(resultSet.getString(10));

				WmReportDefPk wmReportDefPk = new WmReportDefPk(resultSet.getInt(11));
				// Consecutive rows for the same report skip the map lookup; a report with no group
				// by object drops its fields silently.
				if ( wmReportDefValue != null 
					&& wmReportDefValue.getReportDefPk().equals(wmReportDefPk))
				{
					WmGroupBy wmGroupBy = wmReportDefValue.getGroupBy();
					if (wmGroupBy != null)
					{
						wmGroupBy.addFields(wmReportField);
					}
					continue;
				}

				// Reports absent from the map leave wmReportDefValue null, so every following row
				// of that report repeats the lookup and is skipped.
				wmReportDefValue = (WmReportDefValue)
					wmAllReportDefValues.get(wmReportDefPk);

					if (wmReportDefValue != null)
					{
						WmGroupBy wmGroupBy = wmReportDefValue.getGroupBy();
						if (wmGroupBy != null)
						{
							wmGroupBy.addFields(wmReportField);
						}
					}
			}
		}

		catch (SQLException sqlE)
		{
			_logger.error(
				"getAllGroupByFields: "+sql+
				sqlE.getMessage()
				);
			WmSqlUtil.handleUnexpectedSQLException(
				"getAllGroupByFields: ",
				sqlE, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(prepStmt, resultSet);
		}
	
	}

	/**
	 * Fetches for a report the group by criteria by which to roll up a report's data
	 * 
	 * @param connection - database connection
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @param dataSourceName - The data source that owns this report
	 * @return WmGroupBy object populated with the fields by which to group this report
	 * @throws LocalizedException Any underlying database exception
	 */
	@Override
	public WmGroupBy getGroupBy(Connection connection, WmReportDefPk wmReportDefPk, String dataSourceName)
	throws LocalizedException
	{
		WmGroupBy wmGroupBy = new WmGroupBy();
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		String sql = 			"SELECT timeFirst, Year, Month, Quarter, Week, Day, Hour, Thirty, Fifteen, Ten, Five "+
					" FROM pe_groupby_period_vw"+
					" WHERE report_id  = ? ";
		try
		{
			_logger.debug("getGroupBy : ");
			prepStmt = connection.prepareStatement(sql);
			prepStmt.setInt(1, wmReportDefPk.getId());
			resultSet = prepStmt.executeQuery();
			// At most the first period row is read; with no row the group by keeps no time rollup.
			if (resultSet.next())
			{
				WmGroupByTime wmGroupByTime = new WmGroupByTime();
				wmGroupByTime.setTimeFirst("Y".equals(resultSet.getString(1)));
				wmGroupByTime.setYear("Y".equals(resultSet.getString(2)));
				wmGroupByTime.setMonth("Y".equals(resultSet.getString(3)));
				wmGroupByTime.setQuarter("Y".equals(resultSet.getString(4)));
				wmGroupByTime.setWeek("Y".equals(resultSet.getString(5)));
				wmGroupByTime.setDay("Y".equals(resultSet.getString(6)));
				wmGroupByTime.setHour("Y".equals(resultSet.getString(7)));
				wmGroupByTime.setThirty("Y".equals(resultSet.getString(8)));
				wmGroupByTime.setFifteen("Y".equals(resultSet.getString(9)));
				wmGroupByTime.setTen("Y".equals(resultSet.getString(10)));
				wmGroupByTime.setFive("Y".equals(resultSet.getString(11)));
				wmGroupByTime.valid();
				wmGroupBy.setGroupByTime(wmGroupByTime);
			}

			// The first statement is closed and the locals nulled so the finally block does not
			// close it again and only closes the second query.
			WmSqlUtil.closeObjects(prepStmt, resultSet);
			resultSet = null;
			prepStmt = null;
					
			String fieldsSql = 
							"SELECT mv_field_name, mv_entity_name, "+"\n"+
							"       heading1, heading2, "+"\n"+
							"       description, is_dimension, "+"\n"+
							"       field_group_name, field_type, "+"\n"+
							"       ordinal, aggr_name "+"\n"+
							"  FROM pe_remote_field_grouping_vw "+"\n"+
							" WHERE report_id = ?"+"\n"+
							" ORDER BY ordinal"+"\n";
				
			prepStmt = connection.prepareStatement(fieldsSql);
			prepStmt.setInt(1, wmReportDefPk.getId());

			resultSet = prepStmt.executeQuery();

			WmReportFieldList wmFieldsList = new WmReportFieldList();
			
			while (resultSet.next())
			{
				WmReportField wmReportField = new WmReportField();
				wmReportField.setFieldName(resultSet.getString(1));
				wmReportField.setEntityName(resultSet.getString(2));
				wmReportField.setHeading1(resultSet.getString(3));
				wmReportField.setHeading2(resultSet.getString(4));
				wmReportField.setDescription(resultSet.getString(5));
				wmReportField.setDimension("Y".equals(resultSet.getString(6)));
				wmReportField.setGroupName(resultSet.getString(7));
				wmReportField.setDataType(resultSet.getString(8));
				wmReportField.setOrdinal(resultSet.getInt(9));
				wmReportField.setAggregationType(resultSet.getString(10));

				// add field to list
				wmFieldsList.add(wmReportField);
			} // while
			wmGroupBy.setFields(wmFieldsList);
			// Validation runs on the assembled grouping, so stored data that fails the rules
			// throws instead of being returned.
			wmGroupBy.valid(dataSourceName);
		}

		catch (SQLException sqlE)
		{
			_logger.error(
				"getGroupBy : "+sql+ ", bind var ="+wmReportDefPk.getId() +": "+
				sqlE.getMessage()
				);
			WmSqlUtil.handleUnexpectedSQLException(
				"getGroupBy : ",
				sqlE, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(prepStmt, resultSet);
		}

		// An empty field list is still returned as a group by object, never null.
		return wmGroupBy;
	}

}
