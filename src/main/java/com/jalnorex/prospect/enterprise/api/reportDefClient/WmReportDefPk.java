/*
 * Primary key for a report document, built on WmDocumentForeignKey, with all three constructors
 * fixing the document type to "Report".
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class WmReportDefPk extends WmDocumentForeignKey
{
    public WmReportDefPk()
    {
        super(0, "Report");
    }

    public WmReportDefPk(int id)
    {
        super(id, "Report");
    }

    /**
     * Takes the id of the given key; the document type is always "Report".
     */
    public WmReportDefPk(WmDocumentForeignKey pk)
    {
        super(pk.getId(), "Report");
    }

    /**
     * Any other type, null included, throws IllegalArgumentException, which keeps the type fixed.
     */
    @Override
    public void setDocumentType(String documentType)
    {
        if ("Report".equals(documentType))
            super.setDocumentType(documentType);
        else
            throw new IllegalArgumentException();
    }
}
