/*
 * Holds two sets of string constants for report export: five MAIL_ codes whose text equals the
 * constant's own name, and five FILE_FORMAT_ labels for CSV, XML and Excel, with or without
 * rollups.
 */
package com.jalnorex.common;

public interface ReportExportConstants {

    public static final String MAIL_CSV = "MAIL_CSV";
    public static final String MAIL_CSV_WITH_ROLLUP = "MAIL_CSV_WITH_ROLLUP";
    public static final String MAIL_XML = "MAIL_XML";
    public static final String MAIL_EXCEL = "MAIL_EXCEL";
    public static final String MAIL_EXCEL_WITH_ROLLUP = "MAIL_EXCEL_WITH_ROLLUP";

    /**
     * These values contain spaces and parentheses, so they read as display text rather than as
     * codes.
     */
    public static final String FILE_FORMAT_CSV = "CSV (without rollups)";
    public static final String FILE_FORMAT_CSV_WITH_ROLLUP = "CSV (with rollups)";
    public static final String FILE_FORMAT_XML = "XML";
    public static final String FILE_FORMAT_EXCEL = "Excel (without rollups)";
    public static final String FILE_FORMAT_EXCEL_WITH_ROLLUP = "Excel (with rollups)";
}
