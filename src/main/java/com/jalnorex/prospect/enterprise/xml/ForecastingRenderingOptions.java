/*
 * Holds rendering options for forecasting output: the report description as caption, a one-space
 * indent, time formats, a key count and field name map set after construction, and an output
 * encoding that defaults to UTF-16. The copying constructors carry over caption, time formats and
 * encoding only, and one of them also records a report task id.
 */
package com.jalnorex.prospect.enterprise.xml;

import java.util.Map;

/**
 * OutputRenderingOptions implementation holding a report description, time formats,
 * key count, field name map and output encoding used to configure a ResultSetRenderer.
 *
 */
public class ForecastingRenderingOptions implements OutputRenderingOptions {
  /**
   * Stays -2 unless the task-id constructor is used, because its setter is private.
   */
  private int reportTaskId = -2;
  private String _description;
  private int _keyCount;
  private Map<String,String> _nameMap;
  private Map<String,String> _timeFormats;
  private String _encoding = "UTF-16";

  public ForecastingRenderingOptions(String reportDescription, Map<String,String> timeFormats) {
    _description = reportDescription;
    _timeFormats = timeFormats;
  }

  public ForecastingRenderingOptions(OutputRenderingOptions otherOptions) {
    this(otherOptions.getCaption(), otherOptions.getTimeFormats());
    setEncoding(otherOptions.getEncoding());
  }

  public ForecastingRenderingOptions(OutputRenderingOptions otherOptions, int reportTaskId) {
    this(otherOptions);
    setReportTaskId(reportTaskId);
  }

  public int getReportTaskId() {
    return reportTaskId;
  }

  private void setReportTaskId(int reportTaskId) {
    this.reportTaskId = reportTaskId;
  }

  public void setNameMap(Map<String,String> nameMap) {
    _nameMap = nameMap;
  }

  public void setKeyCount(int value) {
    _keyCount = value;
  }

  public String getCaption() { return _description; }
  public String getIndent() { return " "; }

  public int getKeyCount() { return _keyCount; }

  /**
   * setNameMap must have been called first; a name missing from the map yields null.
   */
  public String getFieldName(String s) { return _nameMap.get(s); }

  public Map<String,String> getTimeFormats() { return _timeFormats; }

  public String getEncoding() {
    return _encoding;
  }

  public void setEncoding(String _encoding) {
    this._encoding = _encoding;
  }
}
