package com.jalnorex.prospect.api.analysis.report.traffic;

import com.jalnorex.prospect.api.analysis.report.ReportDefinitionDocument;

/**
 * The base traffic report definition API description.
 */
public class TrafficReportDefinition extends ReportDefinitionDocument {
}
