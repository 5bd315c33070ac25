package com.jalnorex.prospect.enterprise.api.reportResultsClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * Key of a report result document; the document type is fixed to "Report Result", the same type
 * string passed to the permission lookup.
 */
public class WmReportResultsPk extends WmDocumentForeignKey {
    private static final long serialVersionUID = 9118826718905300111L;

    /**
     * Id 0 stands for a key with no stored row yet.
     */
    public WmReportResultsPk() {
        this(0);
    }

    public WmReportResultsPk(int id) {
        super(id, "Report Result");
    }

    /**
    *
    * @param type The type of the document.
    * @throws IllegalArgumentException if type is not valid.
    */
    @Override
    public void setDocumentType(String type) {
        // Only the exact, case-sensitive "Report Result" type is accepted; null or any other value
        // throws.
        if ("Report Result".equals(type)) {
            super.setDocumentType(type);
        } else {
            throw new IllegalArgumentException();
        }
    }

}
