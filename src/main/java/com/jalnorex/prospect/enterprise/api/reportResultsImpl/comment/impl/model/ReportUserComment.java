/*
 * Holds one user comment on a report result: ids for the comment, the report result and the topic,
 * plus the author, text, summary, a selection flag and a size. The date is kept both as a Date and
 * as a separately set string. The report result appears both as an id and as an optional
 * ReportCommentTO reference, and nothing here keeps the two in step.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model;

import java.io.Serializable;
import java.util.Date;

public class ReportUserComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private long commentId;

    private long reportResultId;

    private ReportCommentTO reportComment;

    private long topicId;

    private Date commentDate;

    /**
     * Filled only through its setter; neither constructor derives it from commentDate.
     */
    private String commentDateStr;

    private String userName;

    private String commentText;

    /**
     * Left null by both constructors and set independently of commentText.
     */
    private String commentSummary;

    private boolean isSelected;

    /**
     * Taken as given; nothing here computes it from commentText.
     */
    private int commentSize;

    public ReportUserComment() {

    }

    /**
     * reportResultId comes last in the parameter list although it belongs with the reportComment
     * argument; the date string and summary stay null.
     */
    public ReportUserComment(long commentId, ReportCommentTO reportResult,
            long topicId, Date commentDate, String userName, String commentText,
            boolean isSelected, int commentSize, long reportResultId) {
        this.commentId = commentId;
        this.reportComment = reportResult;
        this.topicId = topicId;
        this.commentDate = commentDate;
        this.userName = userName;
        this.commentText = commentText;
        this.isSelected = isSelected;
        this.commentSize = commentSize;
        this.reportResultId = reportResultId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public ReportCommentTO getReportComment() {
        return reportComment;
    }

    public void setReportComment(ReportCommentTO reportComment) {
        this.reportComment = reportComment;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public Date getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(Date commentDate) {
        this.commentDate = commentDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public long getReportResultId() {
        return reportResultId;
    }

    public void setReportResultId(long reportResultId) {
        this.reportResultId = reportResultId;
    }

    public String getCommentSummary() {
        return commentSummary;
    }

    public void setCommentSummary(String commentSummary) {
        this.commentSummary = commentSummary;
    }

    public String getCommentDateStr() {
        return commentDateStr;
    }

    public void setCommentDateStr(String commentDateStr) {
        this.commentDateStr = commentDateStr;
    }
}
