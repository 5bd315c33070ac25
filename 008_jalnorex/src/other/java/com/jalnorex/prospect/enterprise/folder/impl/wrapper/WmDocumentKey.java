/*
 * Identifies a document by its int id alone: equality, hash and ordering all compare only that id,
 * so keys built from the same id are interchangeable.
 */
package com.jalnorex.prospect.enterprise.folder.impl.wrapper;

import com.jalnorex.prospect.enterprise.folder.client.WmKey;

/**
 * IMmutable.
 * 
 */
public final class WmDocumentKey implements WmKey {

    private static final long serialVersionUID = 1635494003790684265L;
    private int _documentId;

    public WmDocumentKey(int documentId) {

        _documentId = documentId;
    }

    public int getId() {

        return _documentId;
    }

    /**
     * @return DocumentId as a String
     */
    public String fetchIdAsString() {
        return Integer.toString(_documentId, 10);
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) return true;
        if (! (other instanceof WmDocumentKey)) return false;
        WmDocumentKey otherKey = (WmDocumentKey) other;
        return _documentId == otherKey._documentId;
    }

    @Override
    public int hashCode() {

        return _documentId;
    }

    public int compareTo(Object o) {

        WmDocumentKey other = (WmDocumentKey) o;
        // Three-way comparison without subtraction, so ids at opposite ends of the int range
        // cannot overflow; an argument of another type fails the cast with ClassCastException.
        return _documentId == other._documentId ? 0 : _documentId < other._documentId ? -1 : 1;
    }

}
