/*
 * One row of a data-availability result: a description plus the segments that make up the row.
 * Equality and hashing use only the description, and ordering compares descriptions ignoring case,
 * with null descriptions first.
 */
package com.jalnorex.prospect.enterprise.api.client;

public class DataAvailabilityRow implements Comparable {
    public DataAvailabilityRow() {
    }

    public DataAvailabilityRow(String description, DataAvailabilityRowSegment[] segments) {
        setDescription(description);
        setSegments(segments);
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public DataAvailabilityRowSegment[] getSegments() {
        return _segments;
    }

    public void setSegments(DataAvailabilityRowSegment[] segments) {
        _segments = segments;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A row whose description is null equals only itself.
        if (o instanceof DataAvailabilityRow && _description != null) {
            return _description.equals(((DataAvailabilityRow) o)._description);
        }
        return false;
    }

    public int hashCode() {
        // A null description hashes to the constant 31.
        return _description == null ? 31 : _description.hashCode();
    }

    /**
     * o must be a non-null DataAvailabilityRow, or the cast or field read throws; e.g. "alpha"
     * sorts before "Beta" because case is ignored.
     */
    public int compareTo(Object o) {
        DataAvailabilityRow r = (DataAvailabilityRow) o;
        if (_description == null) {
            // A null description sorts before any non-null one, and two nulls compare as 0.
            return((r._description == null) ? 0 : -1);
        }
        if (r._description == null) {
            return 1;
        }
        return _description.compareToIgnoreCase(r._description);
    }

    public String toString() {
        // String.valueOf gives "null" for a null description.
        return String.valueOf(_description);
    }

    private String _description;
    private DataAvailabilityRowSegment[] _segments;
}
