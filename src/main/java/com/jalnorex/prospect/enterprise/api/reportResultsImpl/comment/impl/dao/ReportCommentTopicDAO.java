/*
 * Reads and writes rows of pe_report_comment_topic, the topic list attached to a report result,
 * and counts how many comments in a report use a given topic. Each method prepares its statement
 * through WmSqlUtil, binds parameters and runs it. Each closes the statement and result set in
 * finally before any SQLException reaches the caller. None of the methods commits, so the caller's
 * Connection decides the transaction scope.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentTopic;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportCommentTopicDAO
{
	private static Log   LOG = LogFactory.getLog(ReportCommentTopicDAO.class);

	
	private static final String SEQUENCE_NAME = "pe_seq_report_comment_topic";
	
	private static final String COUNT_TOPICS = "SELECT COUNT(comment_id) FROM pe_report_comment "
			+ "WHERE topic_id_fk = ? AND report_result_id_fk = ?";
	
	private static final String GET_REPORT_TOPIC = "SELECT topic_id, topic "
			+ "FROM pe_report_comment_topic "
			+ "WHERE report_result_id_fk = ?";
	
	private static final String DELETE_TOPIC = "DELETE FROM pe_report_comment_topic "
			+ "WHERE topic_id = ?";
	
	private static final String INSERT_TOPIC = "INSERT INTO pe_report_comment_topic "
			+ "(topic_id, report_result_id_fk, topic) "
			+ "VALUES (pe_seq_report_comment_topic.nextval,?,?)";
	
	
	private static final String UPDATE_TOPIC = "UPDATE pe_report_comment_topic "
			+ "SET topic = ? "
			+ "WHERE report_result_id_fk = ? AND topic_id = ?";
	
	
	/**
	 * Returns the number of comment rows in the report that reference the topic, or 0 when the
	 * query returns no row.
	 */
	public int getTopicCountUsageForReport(Connection con, long topicId, long reportId) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		int output = 0;
		
		try{
			pst = WmSqlUtil.getPreparedStatement(con, COUNT_TOPICS);
			pst.setLong(1, topicId);
			pst.setLong(2, reportId);
			
			rs = pst.executeQuery();
			if(rs.next()){
				output = rs.getInt(1);				
			}
			
		} catch (SQLException e) {
			throw e;
		} finally {
			WmSqlUtil.closeObjects(pst, rs);	
		}
		return output;
	}
	
	
	public Set<ReportCommentTopic> getReportTopics(Connection con, long reportId) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		// A HashSet, so whether two topics with the same id or text are merged depends on
		// ReportCommentTopic's equals and hashCode; a report with no topics yields an empty set.
		Set<ReportCommentTopic> topics = new HashSet<ReportCommentTopic>();
		
		try{
			pst = WmSqlUtil.getPreparedStatement(con, GET_REPORT_TOPIC);
			
			pst.setLong(1, reportId);
			
			rs = pst.executeQuery();
			while(rs.next()){
				ReportCommentTopic topic = new ReportCommentTopic();
				topic.setTopicId(rs.getLong(1));
				topic.setTopic(rs.getString(2));
				topics.add(topic);
			}
						
		} catch (SQLException e) {
			throw e;
		} finally {
			WmSqlUtil.closeObjects(pst, rs);	
		}
		return topics;
	}
	
	
	public void setDeleteTopic(Connection con, long topicId) throws SQLException
	{
		PreparedStatement pst = null;
		
		try{
			// The delete is keyed on topic_id alone, without the report id.
			pst = WmSqlUtil.getPreparedStatement(con, DELETE_TOPIC);	
			pst.setLong(1, topicId);		
			pst.execute();
		} catch (SQLException e) {
			throw e;
		} finally {
			WmSqlUtil.close(pst);	
		}
	}
	
	
	public void setAddTopic(Connection con, ReportCommentTopic topic) throws SQLException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try{
			// Naming topic_id asks the driver to return that column's sequence-generated value
			// through getGeneratedKeys, which is then written back into the topic object so the
			// caller holds its new id.
			String[] colNamePrimaryKey = {"topic_id"};
			pst = WmSqlUtil.getPreparedStatement(con, INSERT_TOPIC, colNamePrimaryKey);	
			
			// Requires topic.getReportComment() to be set, since the report id is taken from it.
			pst.setLong(1, topic.getReportComment().getReportResultId());
			pst.setString(2, topic.getTopic());		
			pst.execute();
			
			rs = pst.getGeneratedKeys();
			rs.next();  
			topic.setTopicId (rs.getLong(1) );

		} catch (SQLException e) {
			throw e;
		} finally {
			WmSqlUtil.closeObjects(pst, rs);	
		}
	}
	
	
	public void setUpdateTopic(Connection con, ReportCommentTopic topic) throws SQLException
	{
		PreparedStatement pst = null;
		
		try{
			// The WHERE clause matches both report and topic id, so a topic id that belongs to
			// another report updates no row and raises no error.
			pst = WmSqlUtil.getPreparedStatement(con, UPDATE_TOPIC);	
			
			pst.setString(1, topic.getTopic());
			pst.setLong(2, topic.getReportComment().getReportResultId());
			
			pst.setLong(3, topic.getTopicId());
			pst.execute();
			
		} catch (SQLException e) {
			throw e;
		} finally {
			WmSqlUtil.close(pst);	
		}
	}
	
	
}
