/*
 * Reads and writes comment rows in pe_report_comment over a JDBC Connection the caller supplies,
 * and can clear unused topic rows from pe_report_comment_topic. Each method prepares one statement
 * through WmSqlUtil, binds its parameters, runs it, rethrows any SQLException unchanged and hands
 * the statement and result set to WmSqlUtil in a finally block. readComment is the one row mapper:
 * the single-comment lookup and the listing both use it, and the listing gets its SQL from
 * ReportCommentSqlGen. No method commits, rolls back or opens a connection, so transaction
 * boundaries belong to the caller.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.dao.GetSystemValueIntDAO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.PageControlTO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentSort;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentTO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportUserComment;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.util.ReportCommentConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportCommentDAO
{
	/**
	 * Stays -1 until getPageSize runs; because it is static, every instance sees the value from
	 * the most recent getPageSize call.
	 */
	private static int PAGE_SIZE = -1;
	
	/**
	 * Passed to getPreparedStatement in addUserComment as the column whose generated value
	 * getGeneratedKeys should return.
	 */
	private final static String PRIMARY_KEY = "comment_id";

	/*
	 * table: pe_report_comment
	 */
	final static String                    COMMENT_FIELDS          = "comment_id, report_result_id_fk, topic_id_fk, comment_date,  user_name, comment_text, selected, comment_size";
	/**
	 * Its nextval fills comment_id in the insert, so callers never supply a comment id.
	 */
	private final static String            SEQUENCE_NAME                    = "pe_seq_report_comment";
	private final static String            GET_USER_COMMENT_SQL_BY_COMMENT_ID               = "SELECT " + COMMENT_FIELDS + " FROM pe_report_comment WHERE comment_id = ?";
	private final static String            DELETE_USER_COMMENT_SQL                          = "DELETE FROM pe_report_comment WHERE comment_id = ?";
	/**
	 * Values follow the COMMENT_FIELDS order: the sequence fills comment_id, and placeholders 1 to
	 * 7 map to report_result_id_fk through comment_size.
	 */
	private final static String            ADD_USER_COMMENT_SQL                             = "INSERT INTO pe_report_comment ("
			+ ReportCommentDAO.COMMENT_FIELDS + ") VALUES (" + SEQUENCE_NAME + ".nextval, ?, ?, ?, ?, ?, ?, ? )";
	/**
	 * Both placeholders take the same report id. Example: if the report has topic rows 5 and 7 but
	 * its comments reference only topic 5, the row for topic 7 is deleted.
	 */
	private final static String            REMOVE_ORPHANED_COMMENT_SQL          = "DELETE FROM pe_report_comment_topic rct WHERE rct.report_result_id_fk = ? " +
                                                                                  "AND rct.topic_id not in (SELECT topic_id_fk from pe_report_comment rc WHERE rc.report_result_id_fk = ?)";
	/**
	 * Leaves user name, report and the selected flag untouched; updateUserCommentSelected changes
	 * the selected flag on its own.
	 */
	private final static String            UPDATE_USER_COMMENT_SQL                          = "UPDATE pe_report_comment SET topic_id_fk = ?, comment_date = ?, comment_text = ?, comment_size = ? WHERE comment_id = ?";
	private final static String            UPDATE_USER_COMMENT_SELECTED                     = "UPDATE pe_report_comment SET  selected = ? WHERE comment_id = ?";
	private final static String            SELECT_COUNT_USER_COMMENTS                       = "SELECT COUNT(comment_id) FROM pe_report_comment WHERE report_result_id_fk = ?";
	private final static String            SELECT_COUNT_TOPIC                               = "SELECT COUNT(comment_id) FROM pe_report_comment WHERE report_result_id_fk = ? AND topic_id_fk = ?";
	
	

	/**
	 * Reads columns by position 1 to 8, so any query passed in must select COMMENT_FIELDS in that
	 * order. The timestamp becomes a java.util.Date through its millisecond value, and the stored
	 * selected string becomes a boolean through ReportCommentConstants.isSelected.
	 */
	private ReportUserComment readComment(ResultSet rs) throws SQLException
	{
		ReportUserComment comment = new ReportUserComment();
		
		comment.setCommentId(rs.getLong(1));
		comment.setReportResultId(rs.getLong(2));
		comment.setTopicId(rs.getLong(3));
		
		final Date commentDate = new Date(rs.getTimestamp(4).getTime());
		
		comment.setCommentDate(commentDate);
		comment.setUserName(rs.getString(5));
		comment.setCommentText(rs.getString(6));
		comment.setSelected(ReportCommentConstants.isSelected(rs.getString(7)));
		comment.setCommentSize(rs.getInt(8));
		
		return comment;
	}
	
	/**
	 * Returns null when no comment has this id; at most one row is read.
	 */
	public ReportUserComment getUserComment(Connection con, long commentId) throws SQLException
	{
		ReportUserComment comment = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, GET_USER_COMMENT_SQL_BY_COMMENT_ID);
			pst.setLong(1, commentId);
			rs = pst.executeQuery();
			
			if (rs.next())
			{
				comment = readComment(rs);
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
		return comment;
	}

	/**
	 * Fills the userComments of the object passed in and returns that same object, with an empty
	 * list when nothing matches. Sorting, paging and the selected filter all come from the SQL the
	 * generator builds, and rows are kept in the order the query returns them.
	 */
	public ReportCommentTO getReportComment(Connection con, ReportCommentTO reportComment) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			PageControlTO pageControl = reportComment.getPageControl();
			List<ReportCommentSort> sorts = reportComment.getSorts();
			long reportResultId = reportComment.getReportResultId();
			boolean selectedComments = reportComment.isSelected();
			
			ReportCommentSqlGen sqlGen = new ReportCommentSqlGen();
			
			pst = sqlGen.createPreparedStatement(con, sorts, pageControl, reportResultId, selectedComments);
			rs = pst.executeQuery();
			ReportUserComment comment = null;
			List<ReportUserComment> comments = new ArrayList<>();
			
			while (rs.next())
			{
				comment = readComment(rs);
				comments.add(comment);
			}
			
			reportComment.setUserComments(comments);			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			WmSqlUtil.closeObjects(pst, rs);
		}
		return reportComment;
	}
	
	/**
	 * Reads the system value "ReportCommentRowsInTable", with 10 given as the second argument,
	 * stores the result in the static PAGE_SIZE and returns it.
	 */
	public int getPageSize(Connection conn) throws DAOException
	{
		GetSystemValueIntDAO dao = new GetSystemValueIntDAO("ReportCommentRowsInTable", 10);
		dao.query(conn);
		PAGE_SIZE = dao.result();
		return PAGE_SIZE;
	}

	/**
	 * Inserts one comment and then writes the database-generated comment_id back into userComment,
	 * so the caller can use getCommentId afterwards. The date is bound as a Timestamp with the
	 * same millisecond value, and the selected flag is written as the string from getSelected, the
	 * counterpart of isSelected in readComment.
	 */
	public void addUserComment(Connection con, ReportUserComment userComment) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			String[] colNamePrimaryKey = {PRIMARY_KEY};
			
			pst = WmSqlUtil.getPreparedStatement(con, ADD_USER_COMMENT_SQL, colNamePrimaryKey);
			
			pst.setLong(1, userComment.getReportResultId());
			pst.setLong(2, userComment.getTopicId());
			pst.setTimestamp(3, new Timestamp(userComment.getCommentDate().getTime()));
			pst.setString(4, userComment.getUserName());
			pst.setString(5, userComment.getCommentText());
			pst.setString(6, ReportCommentConstants.getSelected(userComment.isSelected()));
			pst.setInt(7, userComment.getCommentSize());
			
			pst.execute();
			
			rs = pst.getGeneratedKeys();
			
			// The new key is read from column 1 of the first generated-keys row.
			rs.next();
			userComment.setCommentId(rs.getLong(1));
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			WmSqlUtil.closeObjects(pst, rs);
		}
	}
	
	/**
	 * Matches the row by commentId; if no row has that id, the statement changes nothing and
	 * raises no error.
	 */
	public void updateUserComment(Connection con, ReportUserComment userComment) throws SQLException
	{
		PreparedStatement pst = null;
		
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, UPDATE_USER_COMMENT_SQL);
			pst.setLong(1, userComment.getTopicId());
			pst.setTimestamp(2, new Timestamp(userComment.getCommentDate().getTime()));
			pst.setString(3, userComment.getCommentText());
			pst.setInt(4, userComment.getCommentSize());
			pst.setLong(5, userComment.getCommentId());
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
	 * Uses only the report id from userComment. It sees only comment rows that already exist on
	 * this connection, so run it after the insert, update or delete whose unused topics it should
	 * clear.
	 */
	public void removeOrphanedTopics(Connection con, ReportUserComment userComment) throws SQLException
	{
		PreparedStatement pst = null;
		
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, REMOVE_ORPHANED_COMMENT_SQL);
			
			pst.setLong(1, userComment.getReportResultId());
			pst.setLong(2, userComment.getReportResultId());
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
	 * One prepared statement gets one batch entry per comment, and the whole batch runs in a
	 * single executeBatch call; an empty list adds no entries.
	 */
	public void updateUserCommentSelected(Connection con, List<ReportUserComment> userComments) throws SQLException
	{
		PreparedStatement pst = null;
		int i = 0;
		
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, UPDATE_USER_COMMENT_SELECTED);
			
			for (i = 0; i < userComments.size(); i++)
			{
				ReportUserComment userComment = userComments.get(i);
				
				pst.setString(1, ReportCommentConstants.getSelected( userComment.isSelected()));
				pst.setLong(2, userComment.getCommentId());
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
	 * Removes only the comment row; topic rows it used stay until removeOrphanedTopics runs.
	 */
	public void deleteUserComment(Connection con, long commentId) throws SQLException
	{
		PreparedStatement pst = null; 
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, DELETE_USER_COMMENT_SQL);
			pst.setLong(1, commentId);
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
	 * Counts every comment for the report, whether or not it is selected; returns 0 if the query
	 * yields no row.
	 */
	public int getNumberUserCommentForReport(Connection con, long reportResultId) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		int output = 0;
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, SELECT_COUNT_USER_COMMENTS);
			pst.setLong(1, reportResultId);
			rs = pst.executeQuery();
			if (rs.next())
				output = rs.getInt(1);
			else
				output = 0;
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
	
	/**
	 * Counts the report's comments that use this topic; 0 means no comment of that report
	 * references the topic.
	 */
	public int getNumberTopicsForTopicIdAndReport(Connection con, long reportResultId, long topicId) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		int output = 0;
		try
		{
			pst = WmSqlUtil.getPreparedStatement(con, SELECT_COUNT_TOPIC);
			pst.setLong(1, reportResultId);
			pst.setLong(2, topicId);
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
