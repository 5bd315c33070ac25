package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.prospect.enterprise.folder.client.WmDocument;

/**
 * Interface to be implemented by a class that, given a WmDocument, can return a unique key
 * value for that WmDocument as a String.
 */
public interface ForeignKeyStringGenerator
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Instance methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This method must be implemented by the class.
     * Given a WmDocument object, it returns a unique key value for
     * document in String format.
     *
     * @param document the WmDocument being processed.
     * @return a unique key value for the document.
     */
    public String fetchUniqueKeyAsString(WmDocument document);
}
