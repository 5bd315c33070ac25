package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model;

import java.io.Serializable;

/**
 * A TO used to represent the navigation through the user comments on the
 * Comments DialogPopup.
 * 
 */
public class PageControlTO implements Serializable
{
    /**
     * Any change to the serialized fields needs this value raised, or old serialized copies will
     * no longer match.
     */
    private static final long serialVersionUID = 1;
    /** direction indicating 'next' page */
    public static final int DIRECTION_NEXT = -10;
    /** direction indicating previous page */
    public static final int DIRECTION_PREVIOUS = -11;
    /** direction indicating first page */
    public static final int FIRST = -12;
    /** direction indicating last page */
    public static final int LAST = -13;
    /** direction indicating request for all pages */
    public static final int ALL = -14;

    /**
     * A totalPages of -1 means the page count is not yet known.
     */
    public PageControlTO(int totalPages, int pageSize, int currentPage,
            int requestedPageOrDirection, boolean newQuery) {
        this.totalPages = totalPages;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.requestedPageOrDirection = requestedPageOrDirection;
        this.newQuery = newQuery;
    }

    /**
     * Starts a new query on page 1, with the total page count unknown (-1).
     */
    public PageControlTO(int pageSize) {
        this(-1, pageSize, 1, 1, true);
    }

    public PageControlTO() {
        // Uses 10 rows per page, the same as ReportCommentConstants.DEFAULT_PAGE_SIZE.
        this(-1, 10, 1, 1, true);
    }

    /** the current page that the results are displayed on */
    private int currentPage;
    /** the number of rows in a page */
    private int pageSize;
    /** page to fetch as specified in the request */
    private int requestedPageOrDirection;
    /** the total number of pages available for a given type and query */
    private int totalPages;
    /**
     * indicates if the request page represents a 'new' query for comments of a
     * given type (not direction next or previous page) or a same query request
     * for a different page
     */
    private boolean newQuery = false;

    /**
     * Defaults to false and is changed only through its setter.
     */
    private boolean wasLastQueryCached;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRequestedPageOrDirection() {
        return requestedPageOrDirection;
    }

    public void setRequestedPageOrDirection(int requestedPageOrDirection) {
        // Holds either a page number (1 or more) or one of the negative direction constants above.
        this.requestedPageOrDirection = requestedPageOrDirection;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public boolean isNewQuery() {
        return newQuery;
    }

    public void setNewQuery(boolean newQuery) {
        this.newQuery = newQuery;
    }

    public boolean isWasLastQueryCached() {
        return wasLastQueryCached;
    }

    public void setWasLastQueryCached(boolean wasLastQueryCached) {
        this.wasLastQueryCached = wasLastQueryCached;
    }
}
