/*
 * Holds one sort criterion for a report result's comments: a column identifier, a direction string
 * and an int order. Value-based equals and hashCode let criteria be compared and kept in hash
 * collections.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsImpl.comment.impl.model;

import java.io.Serializable;

/**
 * A TO used to store sorting information on a Report Comment for a given report.
 *
 */
public class ReportCommentSort implements Serializable
{
    private static final long serialVersionUID = 1;
    private long reportResultId;
    private String columnIdentifier;
    private String sortDirection;
    private int sortOrder;
    public ReportCommentSort() {}
    public ReportCommentSort(long reportResultId,
            String columnIdentifier, String sortDirection, int sortOrder) {
        this.reportResultId = reportResultId;
        this.columnIdentifier = columnIdentifier;
        this.sortDirection = sortDirection;
        this.sortOrder = sortOrder;
    }
    public long getReportResultId() {
        return reportResultId;
    }
    public void setReportResultId(long reportResultId) {
        this.reportResultId = reportResultId;
    }
    public String getColumnIdentifier() {
        return columnIdentifier;
    }
    public void setColumnIdentifier(String columnIdentifier) {
        this.columnIdentifier = columnIdentifier;
    }
    public String getSortDirection() {
        return sortDirection;
    }
    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }
    public int getSortOrder() {
        return sortOrder;
    }
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    /**
     * Combines column, direction and order with the usual multiplier of 31. reportResultId is left
     * out, so equal objects still get equal hash codes, but criteria from different report results
     * can share one.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((columnIdentifier == null) ? 0 : columnIdentifier.hashCode());
        result = prime * result
                + ((sortDirection == null) ? 0 : sortDirection.hashCode());
        result = prime * result + sortOrder;
        return result;
    }
    /**
     * A null column or direction counts as equal only to null. The strings are compared exactly,
     * so "a" and "A" differ.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null.
        if (!(obj instanceof ReportCommentSort)) {
            return false;
        }
        ReportCommentSort other = (ReportCommentSort) obj;
        if (columnIdentifier == null) {
            if (other.columnIdentifier != null) {
                return false;
            }
        } else if (!columnIdentifier.equals(other.columnIdentifier)) {
            return false;
        } else if (this.reportResultId != other.reportResultId) {
            return false;
        }
        if (sortDirection == null) {
            if (other.sortDirection != null) {
                return false;
            }
        } else if (!sortDirection.equals(other.sortDirection)) {
            return false;
        }
        if (sortOrder != other.sortOrder) {
            return false;
        }
        return true;
    }

    /**
     * Prints the order, column and direction, e.g. order 2, column "user_name" and direction "A"
     * give "(2/user_name/A)"; null fields print as "null".
     */
    @Override
    public String toString()
    {
        return "(" + this.getSortOrder() + "/" + this.getColumnIdentifier()
        + "/" + this.getSortDirection() + ")";
     }
}
