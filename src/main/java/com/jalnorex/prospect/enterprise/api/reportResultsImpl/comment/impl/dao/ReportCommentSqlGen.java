/*
 * Builds and binds an Oracle-style paged query that lists a report's comments joined to their
 * topics, optionally only the selected ones, in an order the caller chooses.
 * createPreparedStatement reads the requested page or direction from PageControlTO and, while that
 * object's total page count is still -1, fills it in with a count query. It then assembles the SQL
 * through buildSql and appendSortOrder, binds the report id and row bounds, and writes the
 * resolved current page back. The returned statement is not executed here.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.PageControlTO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentSort;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportCommentSqlGen
{
	private static final Log LOG = LogFactory.getLog(ReportCommentSqlGen.class);
	
	private static final String COMMA 				= ",";
	private static final String SPACE 				= " ";
	private static final String ORDER_BY 			= " ORDER BY";	
	private static final String COMMENT_DATE_FIELD 	= " comment_date";
	private static final String USER_NAME_FIELD 	= " user_name";
	private static final String TOPIC_FIELD 		= " topic";	
	private static final String SORT_DESC 			= " desc";
	
	/**
	 * Inner column list, built in the static block below; report_result_id_fk is qualified with rc
	 * because the joined topic table has a column of that name, and topic is added so ORDER BY can
	 * use it.
	 */
	private static final String SORTABLE_COMMENT_FIELDS;
	
	/**
	 * Keeps only the eight comment columns, so the helper columns topic, r and r1 never reach the
	 * result set.
	 */
	private static final String SELECT_BARE_COMMENT_WRAPPER_START = "SELECT comment_id, report_result_id_fk, "
											+ "topic_id_fk, comment_date,  user_name, comment_text, selected, comment_size FROM ( ";
	private static final String SELECT_BARE_COMMENT_WRAPPER_END = " )";

	private static final String SELECT_SORTABLE_COMMENT;
	
	private static final String AND_SELECTED_TRUE = " AND selected = 'Y' ";
	
	/**
	 * ROWNUM r1 is assigned in subquery b after the inner ORDER BY has run, so it follows the
	 * requested sort; the outer WHERE then keeps the rows between the two bound row numbers.
	 */
	private static final String PAGING_WRAPPER_START = "SELECT * FROM "
									+ "(SELECT b.*, ROWNUM r1 FROM ( ";
	private static final String PAGING_WRAPPER_END = " ) b ) WHERE r1 BETWEEN ? AND ? ";

	private static final String SELECT_COUNT_COMMENTS = " SELECT count(comment_id) FROM pe_report_comment "
			+ "WHERE report_result_id_fk = ?";
	
	static
	{		
		String s = "comment_id, report_result_id_fk, topic_id_fk, comment_date,  user_name, comment_text, selected, comment_size";
		s = s.replaceFirst("report_result_id_fk", "rc.report_result_id_fk");
		s += ",  topic, ROWNUM r ";
		
		SORTABLE_COMMENT_FIELDS = s;
		
		SELECT_SORTABLE_COMMENT = "SELECT " + SORTABLE_COMMENT_FIELDS + "FROM pe_report_comment rc, pe_report_comment_topic rct "
				+ "WHERE rc.report_result_id_fk = ? "
				+ "AND rc.topic_id_fk = rct.topic_id";
	}
	
	
	
	/**
	 * Parameter 1 is the report id; when paged, parameters 2 and 3 are the first and last row
	 * numbers.
	 */
	public PreparedStatement createPreparedStatement(Connection con, List<ReportCommentSort> sortSet, PageControlTO pageControl, 
										long reportResultId, boolean selectedComments) throws SQLException
	{
		int current = pageControl.getRequestedPageOrDirection();
		// -14 requests all comments without paging
		boolean paged = (current != -14);
		
		if (paged == true)
		{
			// The count query runs only while the total is unknown; later requests reuse the
			// stored value.
			if (pageControl.getTotalPages() == -1)
			{
				int numComments = this.getNumberOfComments(con, reportResultId, selectedComments );

				// The double avoids integer truncation: 23 comments at page size 10 give ceil(2.3)
				// = 3 pages, where int division would give 2.
				double pageSize = Double.valueOf(pageControl.getPageSize());
				int numberOfPages = (int)Math.ceil(numComments/pageSize);
				// No comments still means one empty page.
				if( numberOfPages == 0)
					numberOfPages = 1;
				pageControl.setTotalPages(numberOfPages);				
			} 
		} else {
			pageControl.setTotalPages(1);
		}
		
		// generate the sql
		String sql = this.buildSql(paged, selectedComments, sortSet);
		
		if(LOG.isDebugEnabled()){
			LOG.debug("Sql get all comments for a report " );
			LOG.debug(sql);
		}
		
		PreparedStatement pst = con.prepareStatement(sql);

		pst.setLong(1, reportResultId);
		if (paged) {
			// -13 last page
			if (-13 == current)
			{	
				pst.setInt(2, ((pageControl.getTotalPages()-1) * pageControl.getPageSize()) + 1);
				pst.setInt(3, ((pageControl.getTotalPages()-1) * pageControl.getPageSize()) + pageControl.getPageSize());		
				
				pageControl.setCurrentPage(pageControl.getTotalPages());
			} 
			// -12 first page
			else if (-12 == current)
			{

				pst.setInt(2, 1);
				pst.setInt(3, pageControl.getPageSize());
				
				pageControl.setCurrentPage(1);
			} 
			// -11 previous page
			else if (-11 == current)
			{
				// make sure we haven't reached the limit
				int temp = 0;
				if( pageControl.getCurrentPage() == 1)
				{
					temp = 1;
				} else {
					temp = pageControl.getCurrentPage()-1;	
				}
				
				pst.setInt(2, ((temp -1) * pageControl.getPageSize()) + 1);
				pst.setInt(3, ((temp -1) * pageControl.getPageSize()) + pageControl.getPageSize());
				
				pageControl.setCurrentPage(temp);
			} 
			// -10 next page
			else if (-10 == current)
			{
				// make sure we haven't reached the limit
				int temp = 0;
				if( pageControl.getCurrentPage() == pageControl.getTotalPages())
				{
					temp = pageControl.getCurrentPage();					
				} else {
					temp = pageControl.getCurrentPage()+1;
				}
				
				pst.setInt(2, ((temp-1) * pageControl.getPageSize()) + 1);
				pst.setInt(3, ((temp-1) * pageControl.getPageSize()) + pageControl.getPageSize());
				
				pageControl.setCurrentPage(temp);
			} else {
				
				// any other value is the page number
				pst.setInt(2, ((current - 1) * pageControl.getPageSize()) + 1);
				pst.setInt(3, ((current - 1) * pageControl.getPageSize()) + pageControl.getPageSize());	
				
				pageControl.setCurrentPage(current);
			}			
		}
		return pst;
	}
	
	
	private String buildSql(boolean paged, boolean selectedComments, List<ReportCommentSort> sortSet)
	{
		StringBuilder sb = new StringBuilder();
		
		// The wrappers open here and close in reverse order below, so the parentheses balance
		// around the filter and the ORDER BY.
		sb.append(SELECT_BARE_COMMENT_WRAPPER_START);
		if( paged == true)
			sb.append(PAGING_WRAPPER_START);		
		sb.append(SELECT_SORTABLE_COMMENT);
		if( selectedComments) {
			sb.append(AND_SELECTED_TRUE);
		}
		if( !sortSet.isEmpty() )
			appendSortOrder(sb, sortSet);
		
		if( paged == true)
			sb.append(PAGING_WRAPPER_END);
		sb.append(SELECT_BARE_COMMENT_WRAPPER_END);
		
		return sb.toString();
	}

	
	/**
	 * Applies the same selected filter as the listing so the page total matches it; returns 0 when
	 * there is no result row, and logs and rethrows any SQLException wrapped in a
	 * RuntimeException.
	 */
	private int getNumberOfComments(Connection con, long reportResultID, boolean selectedComments ) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		int outPut = 0;
		
		try
		{
			pst = con.prepareStatement(selectedComments ? SELECT_COUNT_COMMENTS + AND_SELECTED_TRUE : SELECT_COUNT_COMMENTS);
							
			pst.setLong(1, reportResultID);
			
			rs = pst.executeQuery();
			if (rs.next())
				outPut = rs.getInt(1);				
			
		} catch (SQLException e) {
			RuntimeException rte = new RuntimeException("Unable to the number of comments in a a report : " + reportResultID, e);
			LOG.error(rte);
			throw rte;
		} finally {
			WmSqlUtil.closeObjects(pst, rs);
		}
		
		return outPut;
	}
	
	
	/*
	 * Appends the SQL ORDER BY clause if required
	 */
	private void appendSortOrder(StringBuilder sb, List<ReportCommentSort> sortSet)
	{
		if(sortSet.isEmpty())
			return;
		
		ReportCommentSort sort = null;
		String columnId = null;

		sb.append(ORDER_BY);
		Iterator<ReportCommentSort> it = sortSet.iterator();
		int size = sortSet.size();
		int i = 0;
		
		while (it.hasNext())
		{
			sort = it.next();		
			i++;
			// Matching is on the lower-cased identifier: "comment_date" sorts by date, "topic" by
			// upper-cased topic, and any other identifier by upper-cased user_name. Only direction
			// "D" adds desc; otherwise the order is ascending.
			columnId = sort.getColumnIdentifier().toLowerCase();
			
			if( "comment_date".equals(columnId) )
			{
				sb.append(COMMENT_DATE_FIELD);
				if( sort.getSortDirection().equals("D"))
					sb.append(SORT_DESC);
			} else if( "topic".equals(columnId)) {
				sb.append(" UPPER(").append(TOPIC_FIELD).append(")");
				if( sort.getSortDirection().equals("D"))
					sb.append(SORT_DESC);
			} else {
				sb.append(" UPPER(").append(USER_NAME_FIELD).append(")");
				if( sort.getSortDirection().equals("D"))
					sb.append(SORT_DESC);
			}
				
			// Commas separate terms and a space ends the last one, e.g. topic D then comment_date
			// gives " ORDER BY UPPER( topic) desc, comment_date ".
			if( i == size )
				sb.append(SPACE);
			else
				sb.append(COMMA);
		}	
	}
}
