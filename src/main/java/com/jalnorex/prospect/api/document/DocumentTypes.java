/*
 * Lists the document type labels accepted and answers whether a given label is one of them. A
 * static block loads every label constant into a private set when the class loads, and
 * isValidDocumentType tests membership by exact, case-sensitive match. The isXxxType helpers each
 * compare against one constant and return false for null.
 */
package com.jalnorex.prospect.api.document;

import java.util.HashSet;
import java.util.Set;

public final class DocumentTypes {

  public final static String FOLDER = "Folder";
  public final static String REPORT_DEF = "Report";
  public final static String REPORT_GROUP = "Report Group";
  public final static String SCHEDULE = "Schedule";
  public final static String REPORT_RESULT = "Report Result";
  public final static String PAGE = "Prospect Page";
  public final static String EXTERNAL = "External Document";
  
  /**
   * Has the same value "Report" as REPORT_DEF, so both map to one set entry and isReportDefType
   * also returns true for this label.
   */
  public final static String REMOTE_REPORT = "Report";
  public final static String REMOTE_TEMPLATE = "Template";
  public final static String REMOTE_SCENARIO = "Scenario";
  public final static String REMOTE_CHANSETPLAN = "Channel Set Plan";
  public final static String REMOTE_SCHEDULE_GROUP = "Schedule Group";
  public final static String REMOTE_GROUP_SCHEDULE = "Group Schedule";
  public final static String REMOTE_SOFT_ALARM_SCHEDULE = "Soft Alarm Schedule";
  public final static String REMOTE_GRAPH = "Graph";
  public final static String REMOTE_SOFT_ALARM = "Soft Alarm";
  public final static String REMOTE_SOFT_ALARM_TEMPLATE = "Soft Alarm Template";
  public final static String REMOTE_SOFT_ALARM_VIEWER = "Soft Alarm Viewer";
  public final static String REMOTE_SES_STUDY = "SES Study";
  public final static String REMOTE_NOTIFICATION = "Notification";
  public final static String REMOTE_EDS_DOCUMENT = "EDS Document";
  public final static String REMOTE_MAP = "Map";

  /**
   * Filled once by the static block and not changed afterwards; it holds 21 distinct labels, since
   * "Report" is added twice.
   */
  private final static Set _labelSet = new HashSet();
  static {
    _labelSet.add(FOLDER);
    _labelSet.add(REPORT_DEF);
    _labelSet.add(REPORT_GROUP);
    _labelSet.add(SCHEDULE);
    _labelSet.add(REPORT_RESULT);
    _labelSet.add(PAGE);
    _labelSet.add(EXTERNAL);
    _labelSet.add(REMOTE_REPORT);
    _labelSet.add(REMOTE_TEMPLATE);
    _labelSet.add(REMOTE_SCENARIO);
    _labelSet.add(REMOTE_CHANSETPLAN);
    _labelSet.add(REMOTE_SCHEDULE_GROUP);
    _labelSet.add(REMOTE_GROUP_SCHEDULE);
    _labelSet.add(REMOTE_SOFT_ALARM_SCHEDULE);
    _labelSet.add(REMOTE_GRAPH);
    _labelSet.add(REMOTE_SOFT_ALARM);
    _labelSet.add(REMOTE_SOFT_ALARM_TEMPLATE);
    _labelSet.add(REMOTE_SOFT_ALARM_VIEWER);
    _labelSet.add(REMOTE_SES_STUDY);
    _labelSet.add(REMOTE_NOTIFICATION);
    _labelSet.add(REMOTE_EDS_DOCUMENT);
    _labelSet.add(REMOTE_MAP);
  }

  public final static boolean isValidDocumentType(String docTypeLabel) {
    // Null and "" are rejected before the lookup; "Report" passes, while "report" fails because
    // the lookup is case-sensitive.
    return docTypeLabel != null && docTypeLabel.length() > 0 && _labelSet.contains(docTypeLabel);
  }

  public final static boolean isFolderType(String aDocType) {
    // Calling equals on the constant keeps a null argument safe, returning false.
    return FOLDER.equals(aDocType);
  }

  public final static boolean isReportDefType(String aDocType) {
    return REPORT_DEF.equals(aDocType);
  }

  public final static boolean isReportGroupType(String aDocType) {
    return REPORT_GROUP.equals(aDocType);
  }

  public final static boolean isScheduleType(String aDocType) {
    return SCHEDULE.equals(aDocType);
  }

  public final static boolean isReportResultType(String aDocType) {
    return REPORT_RESULT.equals(aDocType);
  }

  public final static boolean isPageType(String aDocType) {
    return PAGE.equals(aDocType);
  }

  public final static boolean isExternalType(String aDocType) {
    return EXTERNAL.equals(aDocType);
  }

}
