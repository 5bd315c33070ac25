/*
 * Holds the strings that name document types: local types kept by Prospect, fallback types for
 * external or unknown documents, and types reported by remote servers. Callers match a document's
 * type string against these with equals, so the exact text and case matter.
 */
package com.jalnorex.prospect.enterprise.folder.constants;

/**
 * Contains string constants that represent a Document Type used in
 * the Prospect system
 */
public class WmDocumentTypes {
    //============================================================
    // Local Document Types
    //============================================================
    public static final String DOC_TYPE_FOLDER = "Folder";
    /**
     * This has the same text as REMOTE_DOC_TYPE_REPORT, so a string comparison alone cannot tell a
     * local report from a remote one.
     */
    public static final String DOC_TYPE_REPORT_DEF = "Report";
    public static final String DOC_TYPE_SCHEDULE = "Schedule";
    /**
     * WmDocumentImpl caps the names of Prospect Page, Report Group and Schedule documents at 64
     * characters and the names of Report documents at 100. Every other type allows 256.
     */
    public static final String DOC_TYPE_REPORT_GROUP = "Report Group";
    public static final String DOC_TYPE_RESULT = "Report Result";
    public static final String DOC_TYPE_PAGE = "Prospect Page";

    //============================================================
    // Default Types
    //============================================================
    public static final String DOC_TYPE_EXTERNAL = "External Document";
    public static final String DOC_TYPE_UNKNOWN = "Unknown";

    //============================================================
    // Remote Static Document Types
    //============================================================
    public static final String REMOTE_DOC_TYPE_REPORT = "Report";
    public static final String REMOTE_DOC_TYPE_TEMPLATE = "Template";
    public static final String REMOTE_DOC_TYPE_SCENARIO = "Scenario";
    public static final String REMOTE_DOC_TYPE_CHANSETPLAN = "Channel Set Plan";
    public static final String REMOTE_DOC_TYPE_SCHEDULE_GROUP = "Schedule Group";
    public static final String REMOTE_DOC_TYPE_GROUP_SCHEDULE = "Group Schedule";
    public static final String REMOTE_DOC_TYPE_SOFT_ALARM_SCHEDULE = "Soft Alarm Schedule";
    public static final String REMOTE_DOC_TYPE_GRAPH = "Graph";
    public static final String REMOTE_DOC_TYPE_SOFT_ALARM = "Soft Alarm";
    public static final String REMOTE_DOC_TYPE_SOFT_ALARM_TEMPLATE = "Soft Alarm Schedule";
    public static final String REMOTE_DOC_TYPE_SOFT_ALARM_VIEWER = "Soft Alarm Viewer";
    public static final String REMOTE_DOC_TYPE_SES_STUDY = "SES Study";
    public static final String REMOTE_DOC_TYPE_NOTIFICATION = "Notification";
    public static final String REMOTE_DOC_TYPE_EDS_DOCUMENT = "EDS Document";
    public static final String REMOTE_DOC_TYPE_MAP = "Map";
}
