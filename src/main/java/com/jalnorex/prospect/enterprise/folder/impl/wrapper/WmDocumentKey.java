package com.jalnorex.prospect.enterprise.folder.impl.wrapper;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;

/**
 * Key object for a document.  Base class for all structured enterprise documents.
 */
public final class WmDocumentKey implements WmKey
{

    /**
     * Fixed serial id, so serialized keys stay readable while the class shape is compatible.
     */
    private static final long serialVersionUID = -6958414452483699167L;
    
    /**
     * The document ID unique to a document.  Doesn't include
     * documents embedded inside other ones (i.e. folder nodes).
     */
    private int _documentId;

    /**
     * Construct a document key.
     *
     * @param id The numeric id of the document
     */
    public WmDocumentKey(int id)
    {
        _documentId = id;
    }

    /**
     * The document id.
     */
    public int getId()
    {
        return _documentId;
    }

    /**
     * The document id as a decimal string.
     */
    public String fetchIdAsString()
    {
        return Integer.toString(_documentId, 10);
    }

    /**
     * Test for validity of document key.
     *
     * @return null if the key is valid.  If invalid, a localized message is returned
     */
    public LocalizedMessage validate()
    {
        //   numeric id must be > 0
        if( _documentId <= 0 )
            return new LocalizedMessage( "ndk.document.invalid_docuemnt_key", new Integer( _documentId ) );
        return null;
    }

    // Implementation of the Object method for equality testing.
    //
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;

        if( obj instanceof WmDocumentKey )
        {
            WmDocumentKey other = (WmDocumentKey)obj;
            // Equality uses only the numeric id, which matches hashCode returning the id itself.
            return _documentId == other._documentId;
        }

        return false;
    }

    // Implementation of the Object method for hash table support.
    //
    public int hashCode()
    {
        return _documentId;
    }

    /**
     * Implementation of the Comparable method
     */
    public int compareTo(Object obj)
    {
	// Throws ClassCastException for a non-WmDocumentKey argument. The explicit comparisons, rather
	// than subtraction, cannot overflow for extreme ids.
	WmDocumentKey other = (WmDocumentKey)obj;

	return (_documentId == other._documentId) ? 0   :
	       (_documentId <  other._documentId) ? -1  : 1;
    }
}
