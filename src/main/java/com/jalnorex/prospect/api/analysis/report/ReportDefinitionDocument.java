package com.jalnorex.prospect.api.analysis.report;

import com.jalnorex.prospect.api.document.Document;

/**
 * The base document for all report definition documents.
 */
public class ReportDefinitionDocument extends Document {
    public ReportDefinitionDocument() {
        // Every report definition, including subclasses with no constructor of their own, is
        // tagged with the "Report" document type here.
        setDocumentType("Report");
    }
}
