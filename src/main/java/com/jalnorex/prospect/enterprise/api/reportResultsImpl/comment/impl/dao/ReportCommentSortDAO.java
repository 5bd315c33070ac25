/*
 * Stores per-report column sort settings for the comment listing in pe_report_comment_sort, one
 * row per report and column identifier. Every method follows the same pattern: it prepares a
 * statement through WmSqlUtil on the caller's Connection, rethrows any SQLException unchanged and
 * releases the statement in finally. Reading returns the rows in ascending sort_order. Writing
 * works either in place through updateReportCommentSort or by replacement through
 * deleteReportCommentSort followed by addReportCommentSort. getNumberSortElementsForReport lets a
 * caller tell whether a report has any stored rows before choosing between these paths.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentSort;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportCommentSortDAO
{
	
	/**
	 * Ascending sort_order returns the sorts in their stored priority; for example, rows with
	 * orders 2 and 1 come back as 1 then 2.
	 */
	private final static String            SELECT_COMMENT_SORT_INFO      = " SELECT report_result_id, column_identifier, sort_direction, sort_order " + 
	                                                                          "FROM pe_report_comment_sort " +
			                                                                    "WHERE report_result_id = ? " + 
																               "ORDER BY sort_order ASC";
	private final static String            DELETE_COMMENT_SORT           = "DELETE FROM pe_report_comment_sort WHERE report_result_id = ?";
	private final static String            INSERT_COMMENT_SORT           = "INSERT INTO pe_report_comment_sort (report_result_id, column_identifier, sort_direction, sort_order) VALUES (?, ?, ?, ?)";
	private final static String            SELECT_COUNT_SORTS            = "SELECT COUNT(report_result_id) FROM pe_report_comment_sort WHERE report_result_id = ?";
	/**
	 * Rows are matched on report id and column identifier; only direction and order can change.
	 */
	private final static String            UPDATE_COMMENT_SORT           = "UPDATE pe_report_comment_sort SET sort_direction = ?, sort_order = ?" + 
	                                                                          "WHERE report_result_id = ? AND column_identifier = ?";

	
	/**
	 * Returns an empty list when the report has no stored sorts. Each element copies all four
	 * columns, including the report id.
	 */
	public List<ReportCommentSort> getReportCommentSort(Connection con, Long reportResultId) throws SQLException
	{
		List<ReportCommentSort> sorts = new ArrayList<>();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, SELECT_COMMENT_SORT_INFO);
			pst.setLong(1, reportResultId);
			rs = pst.executeQuery();
			while (rs.next())
			{
				ReportCommentSort sort = new ReportCommentSort();
				sort.setReportResultId(rs.getLong(1));
				sort.setColumnIdentifier(rs.getString(2));
				sort.setSortDirection(rs.getString(3));
				sort.setSortOrder(rs.getInt(4));
				
				sorts.add(sort);
			}
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			WmSqlUtil.closeObjects(pst, rs);
		}
		return sorts;
	}

	/**
	 * Removes every sort row for the report, giving a clean slate before addReportCommentSort
	 * writes a new set.
	 */
	public void deleteReportCommentSort(Connection con, long reportResultId) throws SQLException
	{
		PreparedStatement pst = null;
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, DELETE_COMMENT_SORT);
			pst.setLong(1, reportResultId);
			pst.execute();
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			WmSqlUtil.close(pst);
		}
	}
	

	/**
	 * Batch-inserts one row per list element, using the report id each element carries rather than
	 * a single parameter. Existing rows are left in place, so replacing a report's set needs
	 * deleteReportCommentSort first.
	 */
	public void addReportCommentSort(Connection con, List<ReportCommentSort> reportCommentSortSet) throws SQLException
	{
		PreparedStatement pst = null;
		ReportCommentSort sort = null;
		
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, INSERT_COMMENT_SORT);
			Iterator<ReportCommentSort> it = reportCommentSortSet.iterator();
			while (it.hasNext())
			{
				sort = it.next();
				pst.setLong(1, sort.getReportResultId());
				pst.setString(2, sort.getColumnIdentifier());
				pst.setString(3, sort.getSortDirection());
				pst.setInt(4, sort.getSortOrder());
				pst.addBatch();
			}
			pst.executeBatch();
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			WmSqlUtil.close(pst);
		}
	}
	
	/**
	 * Batch-updates rows keyed by each element's report id and column identifier. An element with
	 * no matching row updates nothing and is not inserted.
	 */
	public void updateReportCommentSort(Connection con, List<ReportCommentSort> reportCommentSortSet) throws SQLException
	{
		PreparedStatement pst = null;
		ReportCommentSort sort = null;
		
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, UPDATE_COMMENT_SORT);
			Iterator<ReportCommentSort> it = reportCommentSortSet.iterator();
			while (it.hasNext())
			{
				sort = it.next();
				pst.setString(1, sort.getSortDirection());
				pst.setInt(2, sort.getSortOrder());
				pst.setLong(3, sort.getReportResultId());
				pst.setString(4, sort.getColumnIdentifier());
				
				pst.addBatch();
			}
			pst.executeBatch();
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			WmSqlUtil.close(pst);
		}
	}

	
	/**
	 * Returns the number of stored sort rows for the report, 0 when there are none.
	 */
	public int getNumberSortElementsForReport(Connection con, long reportResultId) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		int output = 0;
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, SELECT_COUNT_SORTS);
			pst.setLong(1, reportResultId);
			rs = pst.executeQuery();
			if (rs.next())
				output = rs.getInt(1);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			WmSqlUtil.closeObjects(pst, rs);
		}
		return output;
	}
}
