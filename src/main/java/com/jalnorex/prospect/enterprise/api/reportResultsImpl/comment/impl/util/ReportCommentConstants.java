package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.util;

/** Constants used in the Report Comments */
public final class ReportCommentConstants
{
    /** constant for the key to the max number of characters allowed in one comment */
    public static final String USER_COMMENT_MAX_LENGTH_KEY = "ReportCommentMaxLength";
    /**
     * The key for the summary length, which is read from configuration.
     */
    public static final String USER_COMMENT_SUMMARY_LENGTH_KEY = "ReportCommentSummaryLength";
    /** constant for the key to the max number of rows in a page in the comment table */
    public static final String REPORT_COMMENT_PAGE_SIZE_KEY = "ReportCommentRowsInTable";
    /**
     * The key for the most comments allowed.
     */
    public static final String REPORT_COMMENT_MAX_SIZE_KEY = "ReportCommentMaxNumberComment";
    /** value representing 'true' for sel_comment_ind */
    public static final String SELECTED_TRUE = "Y";
    /** value representing 'false' for sel_comment_ind */
    public static final String SELECTED_FALSE = "N";
    /** value representing 'ascending' for ordering */
    public static final String SORT_ORDER_ASCENDING = "A";
    /** value representing 'descending' for ordering */
    public static final String SORT_ORDER_DESCENDING = "D";
    /** name of column used for querying the user column */
    public static final String SORT_COLUMN_USER = "user_name";
    /** name of column used for querying the date column */
    public static final String SORT_COLUMN_DATE = "comment_date";
    /** name of column used for querying the topic column */
    public static final String SORT_COLUMN_TOPIC = "topic";
    /**
     * Matches the page size used by the no-argument PageControlTO constructor.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    public static boolean isSelected(String value) {
        // Calling equalsIgnoreCase on the constant makes a null value give false, and a lower-case
        // "y" also counts as selected.
        return SELECTED_TRUE.equalsIgnoreCase(value);
    }

    public static String getSelected(boolean selected) {
        return (selected) ? SELECTED_TRUE : SELECTED_FALSE;
    }

}
