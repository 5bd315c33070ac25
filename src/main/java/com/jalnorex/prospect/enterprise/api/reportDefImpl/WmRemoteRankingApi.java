package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Implementation of remote Ranking related actions 
 */
public class WmRemoteRankingApi extends WmRankingApi
{
	private final Logger _logger = LogHelper.getLogger(getClass());

	public WmRemoteRankingApi() {}

	
	/**
	 * Stores ranking information
	 * 
	 * @param connection - database connection
	 * @param wmRanking - ranking data to store
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @param wmDataSourcePk - The data source that owns this report
	 * @throws LocalizedException
	 */
	public final void updateRemoteRanking(Connection connection, WmRanking wmRanking, WmReportDefPk wmReportDefPk, WmDataSourcePk wmDataSourcePk)
	throws LocalizedException
	{
		PreparedStatementWrapper prepStmtWrapper = null;
		try
		{
			long beforeTime = System.currentTimeMillis();
			// Both inputs are validated inside the try, before the call is prepared.
			wmRanking.valid();
			wmDataSourcePk.valid();
			String dimensionFieldName = null;
			String dimensionEntityName = null;
			// With no dimension, parameters 3 and 4 are sent as null.
			if (null != wmRanking.getDimension())
			{
				dimensionFieldName = wmRanking.getDimension().getFieldName();
				dimensionEntityName = wmRanking.getDimension().getEntityName();
			}
			prepStmtWrapper = new PreparedStatementWrapper
				(connection.prepareCall("{ call pe_remote_report.updateRanking( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }"));
			// Parameters: data source, report id, dimension field and entity,
			// rank field and entity, ordering, range max, range min, frequency id
			prepStmtWrapper.setString(1, wmDataSourcePk.getName());
			prepStmtWrapper.setInt(2, wmReportDefPk.getId());
			prepStmtWrapper.setString(3, dimensionFieldName);
			prepStmtWrapper.setString(4, dimensionEntityName);
			prepStmtWrapper.setString(5, wmRanking.getRank().getFieldName());
			prepStmtWrapper.setString(6, wmRanking.getRank().getEntityName());
			prepStmtWrapper.setString(7, wmRanking.getOrdering());
			// Parameter 8 is the range maximum and 9 the range minimum, matching the procedure's
			// argument order.
			prepStmtWrapper.setInt(8, wmRanking.getLimit());
			prepStmtWrapper.setInt(9, wmRanking.getMinimum());
			prepStmtWrapper.setInt(10, wmRanking.getFrequencyId());
			prepStmtWrapper.execute();
			int dbTime = (int)(System.currentTimeMillis() - beforeTime);
			_logger.debug("updateRanking : dbCall (ms): " + dbTime);
		}
		catch (SQLException sqlE)
		{
 		   	WmApiExceptionHandlers.rankingSQLException(
			_logger,  "updateRanking : ",
			sqlE, wmRanking,
			WmApiUtil.getReportName(connection, wmReportDefPk, _logger),
			wmDataSourcePk);
		}
		finally
		{
			WmSqlUtil.closeStatement(prepStmtWrapper);
		}
	}


	/**
	 * Load ALL Rankings
	 * 
	 * @param connection - database connection
	 * @param wmAllReportDefValues - HashMap of WmReportDefPk to WmReportDefValue
	 * @throws LocalizedException
	 */
	public final void getAllRemoteRankings(Connection connection, HashMap wmAllReportDefValues)
	throws LocalizedException
	{
		final String errorMsgPrefix = "getAllRankings: ";
		final String sql =
			"SELECT report_id,  dimensionFieldName, dimensionEntityName,"+"\n"+
			" rankFieldName, rankEntityName,"+"\n"+
			" ordering, range_max, range_min, frequency_id "+"\n"+
			" FROM PE_REMOTE_RANKING_VW "+"\n";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			while (rs.next()) 
			{
				// Rows whose report is not in the map are skipped; a later row for the same report
				// replaces an earlier ranking.
				WmReportDefValue wmReportDefValue = (WmReportDefValue)wmAllReportDefValues.get(new WmReportDefPk(rs.getInt(1)));
				if (wmReportDefValue != null)
				{
					// Column offset 2 skips report_id, which the single-report query does not
					// select, so makeRank reads the same columns there from offset 1.
					wmReportDefValue.setRanking(makeRank(rs, 2));
				}
			}
		}
		catch (SQLException sqlE)
		{
			WmApiUtil.handleUnexpectedSQLException(errorMsgPrefix, sqlE, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}
	}

	/**
	 * Get ranking for a this specific report definition.
	 * 
	 * @param connection - database connection
	 * @param wmReportDefPk - Primary key for the report definition in question
	 * @throws LocalizedException
	 */
	public final WmRanking getRemoteRanking(Connection connection, WmReportDefPk wmReportDefPk) 
	throws LocalizedException
	{	
		WmRanking wmRanking = null;
		String SQLStmt =
		"SELECT  dimensionFieldName, dimensionEntityName,"+"\n"+
		" rankFieldName, rankEntityName,"+"\n"+
		" ordering, range_max, range_min, frequency_id "+"\n"+
		"  FROM PE_REMOTE_RANKING_VW "+"\n"+
		" WHERE report_id = ?"+
		"\n";
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		String errMessage = null;
		try
		{
			long beforeTime = System.currentTimeMillis();
			prepStmt = connection.prepareStatement(SQLStmt);
			prepStmt.setInt(1, wmReportDefPk.getId());
			rs = prepStmt.executeQuery();
			// Should be at most 1 result
			if (rs.next())
			{
				// Only the first row is used; with no row the method returns null.
				wmRanking = makeRank(rs, 1);
				wmRanking.valid();
			}
			int dbTime = (int)(System.currentTimeMillis() - beforeTime);
			_logger.debug("getRankings : dbRead (ms): " + dbTime);
		}
		catch (SQLException sqlE)
		{
			WmApiUtil.handleUnexpectedSQLException("getRankings : ", sqlE, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(prepStmt, rs);
		}
		return wmRanking;
	}

	/**
	 * Loads all remote rankings into the given map
	 * 
	 * @param connection - database connection
	 * @param wmAllReportDefValues - HashMap of WmReportDefPk to WmReportDefValue
	 * @throws LocalizedException
	 */
	@Override
	public void getAllRankings(Connection connection, HashMap wmAllReportDefValues)
	throws LocalizedException
	{
		// Delegates so the final remote methods hold the only implementation.
		getAllRemoteRankings(connection, wmAllReportDefValues);
	}

	@Override
	public WmRanking getRanking(Connection connection, WmReportDefPk wmReportDefPk) 
	throws LocalizedException
	{
		return getRemoteRanking(connection, wmReportDefPk);
	}

}
