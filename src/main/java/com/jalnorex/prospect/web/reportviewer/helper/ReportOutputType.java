/*
 * Maps report output format strings from ReportViewerConst to one shared ReportOutputType instance
 * each, created in the static initializer. getType fills the lookup map on its first call and then
 * returns the matching instance, or null when the string has no entry.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import java.util.HashMap;
import java.util.Map;

public class ReportOutputType
{
    /**
     * Returned by toString, so each instance prints as the constant string it was built from.
     */
    private final String name;
    private static Map values = null;
    private static boolean populateMap = false;


    public ReportOutputType(String name1)
    {
        name = name1;
    }

    public String toString()
    {
        return name;
    }

    public static ReportOutputType HTML;
    public static ReportOutputType CHART;
    public static ReportOutputType XLS;
    public static ReportOutputType PDF;
    public static ReportOutputType UnKnown;


	  static
         {
        HTML = new ReportOutputType(ReportViewerConst.REPORT_HTML);
        CHART = new ReportOutputType(ReportViewerConst.REPORT_CHART);
        XLS= new ReportOutputType(ReportViewerConst.REPORT_XLS);
        PDF= new ReportOutputType(ReportViewerConst.REPORT_PDF);
        UnKnown = new ReportOutputType(ReportViewerConst.REPORT_UNKNOWN);
    }

    /**
     * The map is filled lazily on first lookup; the flag check is synchronized.
     */
    private static synchronized void populateMap()
    {
        // The flag is set before filling, and because the method is synchronized a second caller
        // waits until the map is complete.
        if(populateMap)
            return;
        populateMap = true;
        values = new HashMap();
        values.put(ReportViewerConst.REPORT_HTML,HTML);
        values.put(ReportViewerConst.REPORT_CHART,CHART);
        values.put(ReportViewerConst.REPORT_XLS,XLS);
        values.put(ReportViewerConst.REPORT_PDF,PDF);
        values.put(ReportViewerConst.REPORT_UNKNOWN,UnKnown);
    }

    public static ReportOutputType getType(String reporttype)
    {
        // Must run before the get, since values stays null until the first fill.
        populateMap();
        // A string outside the five keys, including null, yields null rather than UnKnown.
        return (ReportOutputType)values.get(reporttype);
    }

}
