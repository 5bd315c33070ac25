/*
 * Carries the report being built, the running row count and the debug flag between parser
 * callbacks.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.prospect.web.reportviewer.model.ReportData;

public class ReportParserState {
  public ReportData reportData;
  public long numRows;
  public boolean isDebug;

  public ReportParserState() {
    reportData = new ReportData();
    this.numRows = 0;
    this.isDebug = false;
  }
}
