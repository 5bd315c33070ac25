/*
 * Carries what is shown for one report result's comments: its topics, its sort criteria, one page
 * of user comments, the paging state and a selection flag. A no-argument instance starts with
 * empty collections and a default PageControlTO (page size 10, page 1, total pages -1, new query),
 * so its getters return no null until a setter stores one.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ReportCommentTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long reportResultId;

    private boolean selected;

    private PageControlTO pageControl = new PageControlTO();

    /**
     * Keeps insertion order. ReportCommentTopic does not override equals, so only the same topic
     * object is dropped as a duplicate.
     */
    private Set<ReportCommentTopic> topics = new LinkedHashSet<ReportCommentTopic>(
            0);

    private List<ReportCommentSort> sorts = new ArrayList<ReportCommentSort>(0);

    private List<ReportUserComment> userComments = new ArrayList<ReportUserComment>(
            0);

    public ReportCommentTO() {

    }

    /**
     * The given collections and PageControlTO are stored as passed, not copied, so later changes
     * by the caller show here and passed nulls are kept.
     */
    public ReportCommentTO(long reportResultId,
            Set<ReportCommentTopic> topics, List<ReportCommentSort> sorts,
            List<ReportUserComment> userComments, PageControlTO pageControl) {
        this.reportResultId = reportResultId;
        this.topics = topics;
        this.sorts = sorts;
        this.userComments = userComments;
        this.pageControl = pageControl;
    }

    public long getReportResultId() {
        return reportResultId;
    }

    public void setReportResultId(long reportResultId) {
        this.reportResultId = reportResultId;
    }

    public Set<ReportCommentTopic> getTopics() {
        return topics;
    }

    public void setTopics(Set<ReportCommentTopic> topics) {
        this.topics = topics;
    }

    public List<ReportCommentSort> getSorts() {
        return sorts;
    }

    public void setSorts(List<ReportCommentSort> sorts) {
        this.sorts = sorts;
    }

    public List<ReportUserComment> getUserComments() {
        return userComments;
    }

    public void setUserComments(List<ReportUserComment> userComments) {
        this.userComments = userComments;
    }

    public PageControlTO getPageControl() {
        return pageControl;
    }

    public void setPageControl(PageControlTO pageControl) {
        this.pageControl = pageControl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
