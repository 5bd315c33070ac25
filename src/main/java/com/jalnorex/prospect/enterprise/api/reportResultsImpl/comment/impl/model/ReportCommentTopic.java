/*
 * Holds one comment topic: its id, its text and a reference back to a ReportCommentTO. Serializing
 * a topic therefore also writes that object with its topics, comments and paging state.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so topics compare by identity in sets and lists.
 */
public class ReportCommentTopic implements Serializable {
    private static final long serialVersionUID = 1L;
    private long topicId;

    private ReportCommentTO reportComment;

    private String topic;

    public ReportCommentTopic() {

    }

    public ReportCommentTopic(long topicId, ReportCommentTO peReportResult,
            String topic) {
        this.topicId = topicId;
        this.reportComment = peReportResult;
        this.topic = topic;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public ReportCommentTO getReportComment() {
        return reportComment;
    }

    public void setReportComment(ReportCommentTO reportComment) {
        this.reportComment = reportComment;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
