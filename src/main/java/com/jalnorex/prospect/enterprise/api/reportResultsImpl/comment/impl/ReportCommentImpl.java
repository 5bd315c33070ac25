/*
 * Services the comment operations for a report result by delegating each one to one of three DAOs
 * (comments, sort entries, topics) and turning any SQLException into a LocalizedException with an
 * operation-specific message key. Reading a page of comments first makes sure the request carries
 * page-control and sort details, loading them from the database when they are missing, and only
 * then queries the comments. Creating a comment seeds three default sort entries when the report
 * result has none yet. Deleting a comment removes the report's sort entries and the comment's
 * topic when that comment is the last one counted for them. The caller's Connection is used for
 * every DAO call; this class never opens, commits or closes it.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.ReportCommentIface;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao.ReportCommentDAO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao.ReportCommentSortDAO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.dao.ReportCommentTopicDAO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.PageControlTO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentSort;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentTO;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportCommentTopic;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model.ReportUserComment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportCommentImpl implements ReportCommentIface {

	/**
	 * Errors are logged here before being wrapped, so a nested failure can appear in the log more
	 * than once.
	 */
	private static final Log LOG = LogFactory.getLog(ReportCommentImpl.class);	
	private static final String GENERAL_ERROR_KEY = "report.result.comment.error.general";
	
	private ReportCommentDAO commentDAO;
	private ReportCommentSortDAO sortDAO;
	private ReportCommentTopicDAO topicDAO;
	
	/**
	 * Each instance builds its own DAO objects; nothing is injected or shared between instances.
	 */
	public ReportCommentImpl() {
		commentDAO = new ReportCommentDAO();
		sortDAO = new ReportCommentSortDAO();
		topicDAO = new ReportCommentTopicDAO();
	}

	/**
	 * Mutates the passed-in TO, filling in page control and sorts, before handing it to the
	 * comment DAO, and returns whatever that DAO returns. Any exception, including one already
	 * logged by an inner catch, ends up wrapped with the comments.find key.
	 */
	public ReportCommentTO getReportComment(Connection con, ReportCommentTO reportComment) throws LocalizedException {
		PageControlTO pageControl = reportComment.getPageControl();
		List<ReportCommentSort> sortSet = reportComment.getSorts();
		long reportResultId = reportComment.getReportResultId();

		try {
			// If we have not been passed a page control object or a new query was
			// requested (other than a -14 request) then we need to re-query the
			// database to get new page control details...
			if ((pageControl == null) || (pageControl.isNewQuery() && (pageControl.getRequestedPageOrDirection() != -14))) {
				// Now get a fresh PageControlTO object...
				try {
					// The page size comes from the database on each re-query, so an existing
					// PageControlTO has its size replaced rather than kept.
					int pageSize = commentDAO.getPageSize(con);

					// ...and fill with page size
					if (pageControl == null) {
						pageControl = new PageControlTO(pageSize);
					} else {
						// Just reset page size;
						pageControl.setPageSize(pageSize);
					}
					
					// Clearing the flag means the next call with the same page control skips this
					// block. A request that is a new query with page-or-direction -14 also skips
					// it, keeps its old page size and stays flagged as a new query.
					pageControl.setNewQuery(false);
					reportComment.setPageControl(pageControl);
				} catch (Exception e) {
					LOG.error("Failed to get the page size for the PageControlTO",e);
					throw e;
				}
			}

			// If we have not been passed a sort set then we need to do a requery
			// against the database to get the sort details...
			if (sortSet == null  || sortSet.size() <= 0) {
				// Need to requery for the sort...
				try {
					// An empty list is treated like null, so a caller can't ask for "no sorting";
					// the stored sort for the report result is loaded instead.
					sortSet = sortDAO.getReportCommentSort(con, reportResultId);
					reportComment.setSorts(sortSet);
				} catch (Exception e) {
					LOG.error("Failed to get the sort set for report " + reportResultId,e);
					throw e;
				}
			}

			// Now call the get the report...
			reportComment = commentDAO.getReportComment(con, reportComment);

			return reportComment;
		} catch (Exception e) {
			LOG.error("Failed to get the report comment for report " + reportResultId, e);
			throw new LocalizedException(e, "report.result.comment.error.comments.find");
		} 
	}
	
	
	/**
	 * A lookup that finds nothing is passed through as whatever the DAO returns; only an
	 * SQLException is turned into an error.
	 */
	public ReportUserComment getUserComment(Connection con, long commentId) throws LocalizedException {
		ReportUserComment userComment = null;
		try {
			userComment = commentDAO.getUserComment(con, commentId);
		} catch (SQLException e) {
			LOG.error("Failed to get the comment for comment id " + commentId, e);
			throw new LocalizedException(e, "report.result.comment.error.comment.find");
		}
		
		return userComment;
	}

	/**
	 * A comment id of zero or less marks a new comment, so 0 and -1 both create, while 5 updates
	 * comment 5. The same object that was passed in is returned.
	 */
	public ReportUserComment saveUserComment(Connection con, ReportUserComment userComment) throws LocalizedException {

		if (userComment.getCommentId() <= 0) {
			//New comment
			this.createUserComment(con, userComment);
		} else {
			//Updating an existing comment
			this.updateUserComment(con, userComment);
		}
		
		return userComment;
	}

	private void updateUserComment(Connection con, ReportUserComment reportComment) throws LocalizedException {
		try {
			commentDAO.updateUserComment(con, reportComment);
			// Runs after the update on the same connection, so it works against the comment as
			// just written; a failure in either call is reported with the update key.
			commentDAO.removeOrphanedTopics(con, reportComment);
		} catch (SQLException e) {
			LOG.error("Failed to update the user comment with comment id " + reportComment.getCommentId(), e);
			throw new LocalizedException(e, "report.result.comment.error.comment.update");
		}
	}
	
	public void updateUserCommentSelected(Connection con, List<ReportUserComment> userComments) throws LocalizedException {
		try {
			commentDAO.updateUserCommentSelected(con, userComments);
		} catch (SQLException e) {
			// Builds the ids for the log message only. For comments 4 and 7 it yields "4,7," with
			// a trailing comma.
			String commentIdList = "";
			Object[] RUCs = userComments.toArray();
			for (int i = 0; i < RUCs.length; i++) {
				ReportUserComment ruc = (ReportUserComment) RUCs[i];
				commentIdList += ruc.getCommentId() + ","; 
			}
			LOG.error("Failed to update the selected values for user comments with ids " + commentIdList, e);
			throw new LocalizedException(e, "report.result.comment.error.comments.update");
		}
	}

	/**
	 * A comment can't be added until the report result has sort entries. When the count is zero or
	 * less, the three defaults are written first, so the count check and insert must come before
	 * addUserComment.
	 */
	private void createUserComment(Connection con, ReportUserComment userComment) throws LocalizedException {
		try {
			long reportResultId = userComment.getReportResultId();
			int numberOfSorts = 0;

			try {
				numberOfSorts = sortDAO.getNumberSortElementsForReport(con, reportResultId);
				if (numberOfSorts <= 0) {
					try {
						sortDAO.addReportCommentSort(con, getCommentDefaultSort(reportResultId));
					} catch (SQLException e) {
						LOG.error("Failed to add the default sort for the report with result id " + reportResultId, e);
						// Rethrown to the enclosing catch, which logs it again as a count failure,
						// and then to the outer catch, which wraps it with the add key.
						throw e;
					}
				}
			} catch (SQLException e) {
				LOG.error("Failed to get the number of sorts for the report with result id " + reportResultId, e);
				throw e;
			}

			commentDAO.addUserComment(con, userComment);
		} catch (SQLException e) {
			LOG.error("Failed to add user comment with comment id " + userComment.getCommentId(), e);
			throw new LocalizedException(e, "report.result.comment.error.comment.add");
		}
		
	}

	/**
	 * Counts are taken while the comment still exists, which is why the sort and topic clean-up
	 * runs before the comment itself is deleted; deleting it first would make a last comment count
	 * as zero and skip the clean-up.
	 */
	public void deleteUserComment(Connection con, long commentId) throws LocalizedException {
		try {
			ReportUserComment userComment = null;
			try {
				userComment = commentDAO.getUserComment(con, commentId);
			} catch (SQLException e) {
				LOG.error("Failed to get the user comment with comment id " + commentId, e);
				throw e;
			}
			
			// If the comment does not exist, a null comes back and is reported through the
			// SQLException handler below.
			if (userComment == null) {
				// A missing comment is turned into an SQLException so it follows the same logging
				// and wrapping path as a database failure, ending with the delete key.
				throw new SQLException("No user comment found with comment id " + commentId);
			}
			long reportResultId = userComment.getReportResultId();
			long topicId = userComment.getTopicId();
	
			//Are we about to delete the only comment associated to the Report...
			int numberOfComments = 0;
			try {
				numberOfComments = commentDAO.getNumberUserCommentForReport(con, reportResultId);
			} catch (SQLException e) {
				LOG.error("Failed to get the number of comments for report with result id " + reportResultId, e);
				throw e;
			}
			// Exactly one comment left means this is the last comment for the report result, so
			// its sort entries go with it; the next comment created will reseed the defaults.
			if (numberOfComments == 1) {
				try {
					sortDAO.deleteReportCommentSort(con, reportResultId);
				} catch (SQLException e) {
					LOG.error("Failed to delete the comments for report with result id " + reportResultId, e);
					throw e;
				}
			}
			
			//Now if we are about to remove the last comment for a topic
			//then the topic has to be removed as well...
			int numberOfTopics = 0; 
			try {
				numberOfTopics = commentDAO.getNumberTopicsForTopicIdAndReport(con, reportResultId, topicId);
			} catch (SQLException e) {
				LOG.error("Failed to get the number of topics for report with result id " + reportResultId + "and topicId " + topicId, e);
				throw e;
			}
			// A count of one for this topic and report result means the topic is removed before
			// its last comment.
			if (numberOfTopics == 1) {
				try {
					topicDAO.setDeleteTopic(con, topicId);
				} catch (SQLException e) {
					LOG.error("Failed to delete the topic with topic id " + topicId, e);
					throw e;
				}
			}
			
			commentDAO.deleteUserComment(con, userComment.getCommentId());
		} catch (SQLException e) {
			LOG.error("Failed to delete the user comment with comment id " + commentId, e);
			throw new LocalizedException(e, "report.result.comment.error.comment.delete");
		}
		
	}



	public Set<ReportCommentTopic> getReportTopics(Connection con, long reportId) throws LocalizedException {
		// The empty set is replaced by the DAO's result on success and never returned on failure,
		// because the catch always throws.
		Set<ReportCommentTopic> topics = new HashSet<ReportCommentTopic>();
		try {
			topics = topicDAO.getReportTopics(con, reportId);
		} catch (SQLException e) {
			LOG.error("Failed to get topics for report with result id " + reportId, e);
			throw new LocalizedException(e, "report.result.comment.error.topics.find");
		}
		
		return topics;
	}

	/**
	 * Uses the same rule as comments: a topic id of zero or less is added, a positive id is
	 * updated.
	 */
	public void saveTopic(Connection con, ReportCommentTopic reportCommentTopic) throws LocalizedException {
		//Save may be new or updating and existing topic...
		if (reportCommentTopic.getTopicId() <= 0) {
			//Add new Topic - use DAO to add topic to db...
			this.createTopic(con, reportCommentTopic);
		} else {
			//Update EXISTING Topic - use DAO to update topic in db...
			this.updateTopic(con, reportCommentTopic);
		}
	}

	private void updateTopic(Connection con, ReportCommentTopic reportCommentTopic) throws LocalizedException {
		try {
			topicDAO.setUpdateTopic(con, reportCommentTopic);
		} catch (SQLException e) {
			LOG.error("Failed to update topic with id " + reportCommentTopic.getTopicId(), e);
			throw new LocalizedException(e, "report.result.comment.error.topic.update");
		}
	}

	private void createTopic(Connection con, ReportCommentTopic reportCommentTopic) throws LocalizedException {
		try {
			topicDAO.setAddTopic(con, reportCommentTopic);
		} catch (SQLException e) {
			LOG.error("Failed to add topic with id " + reportCommentTopic.getTopicId(), e);
			throw new LocalizedException(e, "report.result.comment.error.topic.add");
		}
	}

	public void deleteTopic(Connection con, long topicId) throws LocalizedException {
		try {
			topicDAO.setDeleteTopic(con, topicId);
		} catch (SQLException e) {
			LOG.error("Failed to delete topic with id " + topicId, e);
			throw new LocalizedException(e, "report.result.comment.error.topic.delete");
		}
	}



	public List<ReportCommentSort> getReportCommentSort(Connection con, long reportId) throws LocalizedException {
		try {
			return sortDAO.getReportCommentSort(con, reportId);
		} catch (SQLException e) {
			LOG.error("Failed to get sorting for report with result id " + reportId, e);
			throw new LocalizedException(e, "report.result.comment.error.sort.find");
		}

	}

	public void addReportCommentSort(Connection con, List<ReportCommentSort> reportCommentSortSet) throws LocalizedException {
		try {
			sortDAO.addReportCommentSort(con, reportCommentSortSet);
		} catch (SQLException e) {
			try {
				// Only the first entry's report result id is logged. An empty list makes next()
				// throw, and that case, like a null list, falls back to the generic log message
				// below; the SQLException is still wrapped either way.
				Iterator<ReportCommentSort> it = reportCommentSortSet.iterator();
				LOG.error("Failed to add sorting for report with result id " + it.next().getReportResultId(), e);
			} catch (Exception ee) {
				LOG.error("Failed to add sorting for the report",e);
			}
			throw new LocalizedException(e, "report.result.comment.error.sort.add");
		}
	}

	public void updateReportCommentSort(Connection con, List<ReportCommentSort> reportCommentSortSet) throws LocalizedException {
		try {
			sortDAO.updateReportCommentSort(con, reportCommentSortSet);
		} catch (SQLException e) {
			try {
				// Logs the same way as the add path: the first entry's report result id, or the
				// generic message when the list gives no first entry.
				Iterator<ReportCommentSort> it = reportCommentSortSet.iterator();
				LOG.error("Failed to update sorting for report with result id " + it.next().getReportResultId(), e);
			} catch (Exception ee) {
				LOG.error("Failed to update sorting for the report",e);
			}
			throw new LocalizedException(e, "report.result.comment.error.sort.add");
		}
	}

	public void deleteReportCommentSort(Connection con, long reportResultId) throws LocalizedException {
		try {
			sortDAO.deleteReportCommentSort(con, reportResultId);
		} catch (SQLException e) {
			LOG.error("Failed to delete sorting for report with result id " + reportResultId, e);
			throw new LocalizedException(e, GENERAL_ERROR_KEY);
		}

	}
	
	
	
	/**
	 * Default sorting for a report that has no sorting stored yet.
	 */
	private List<ReportCommentSort> getCommentDefaultSort(long reportResultId) {
		// Builds three entries for the given report result with sort orders 1, 2 and 3:
		// comment_date with direction "D", then topic and user_name with direction "A". Each entry
		// is a new object, so the list never holds one object three times.
		List<ReportCommentSort> reportCommentSortList = new ArrayList<ReportCommentSort>();
		ReportCommentSort reportCommentSort = new ReportCommentSort();

		/*Comment Date*/
		reportCommentSort.setReportResultId(reportResultId);
		reportCommentSort.setColumnIdentifier("comment_date");
		reportCommentSort.setSortDirection("D");
		reportCommentSort.setSortOrder(1);
		reportCommentSortList.add(reportCommentSort);
			
		/*Topic Name*/
		reportCommentSort = new ReportCommentSort();
		reportCommentSort.setReportResultId(reportResultId);
		reportCommentSort.setColumnIdentifier("topic");
		reportCommentSort.setSortDirection("A");
		reportCommentSort.setSortOrder(2);
		reportCommentSortList.add(reportCommentSort);

		/*Author*/
		reportCommentSort = new ReportCommentSort();
		reportCommentSort.setReportResultId(reportResultId);
		reportCommentSort.setColumnIdentifier("user_name");
		reportCommentSort.setSortDirection("A");
		reportCommentSort.setSortOrder(3);
		reportCommentSortList.add(reportCommentSort);

		// A new list is returned on each call, so the caller may change it without affecting later
		// defaults.
		return reportCommentSortList;
	}	
		

}
