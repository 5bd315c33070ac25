/*
 * Declares the operations for the comments attached to a report result: reading a page of
 * comments, and saving, selecting and deleting single user comments, topics and the sort settings
 * used to order comments. Every operation runs on a Connection that the caller supplies, and every
 * one reports failure as a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentSort;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentTO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentTopic;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportUserComment;

import java.sql.Connection;
import java.util.List;
import java.util.Set;

public interface ReportCommentIface {

	/**
	 * Takes a request object carrying paging, sort and report-result details and returns the
	 * filled result object.
	 */
	public ReportCommentTO getReportComment(Connection con, ReportCommentTO reportComment) throws LocalizedException;
	public ReportUserComment getUserComment(Connection con, long commentId) throws LocalizedException ;
	/**
	 * Returns the comment after it has been saved, so callers can keep working with it.
	 */
	public ReportUserComment saveUserComment(Connection con, ReportUserComment userComment) throws LocalizedException;
	public void updateUserCommentSelected(Connection con, List<ReportUserComment> userComments) throws LocalizedException ;
	public void deleteUserComment(Connection con, long commentId) throws LocalizedException;
	
	/**
	 * Topics come back as a Set, while sort entries come back as an ordered List.
	 */
	public Set<ReportCommentTopic> getReportTopics(Connection con, long reportId) throws LocalizedException;
	public void saveTopic(Connection con, ReportCommentTopic reportCommentTopic) throws LocalizedException;
	public void deleteTopic(Connection con, long topicId) throws LocalizedException;
	
	/**
	 * Sort entries are keyed by report id when read, and by report result id when deleted.
	 */
	public List<ReportCommentSort> getReportCommentSort(Connection con, long reportId) throws LocalizedException ;
	public void addReportCommentSort(Connection con, List<ReportCommentSort> reportCommentSortSet) throws LocalizedException ;
	public void updateReportCommentSort(Connection con, List<ReportCommentSort> reportCommentSortSet) throws LocalizedException ;
	public void deleteReportCommentSort(Connection con, long reportResultId) throws LocalizedException ;
}
