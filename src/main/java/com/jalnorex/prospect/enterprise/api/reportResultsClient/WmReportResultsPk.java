/*
 * Primary key for a report result document: an integer id paired with the fixed type "Report
 * Result", defaulting to id 0 and rejecting any other type with IllegalArgumentException.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class WmReportResultsPk extends WmDocumentForeignKey {

    public WmReportResultsPk() {
        this(0);
    }

    public WmReportResultsPk(int id) {
        super(id, "Report Result");
    }

    @Override
    public void setDocumentType(String type) {
        if ("Report Result".equals(type)) {
            super.setDocumentType(type);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
