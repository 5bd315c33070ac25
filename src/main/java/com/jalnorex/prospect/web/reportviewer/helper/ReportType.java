/*
 * Uses the same lookup scheme for report kinds: two shared ReportType instances are built
 * statically, and getType maps a ReportViewerConst string to one of them through a map filled on
 * the first call.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import java.util.HashMap;
import java.util.Map;

public class ReportType
{
    private final String name;
    private static Map values = null;
    private static boolean populateMap = false;

    public ReportType(String name1)
    {
        name = name1;
    }

    public String toString()
    {
        return name;
    }

    public static ReportType Traffic;
    public static ReportType UDR;


    static
    {
        Traffic = new ReportType(ReportViewerConst.REPORT_TRAFFIC);
        UDR = new ReportType(ReportViewerConst.REPORT_UDR);
    }

    /**
     * Filled lazily on first lookup, synchronized.
     */
    private static synchronized void populateMap()
    {
        if(populateMap)
            return;
        // Set inside the synchronized method, so the map is built at most once.
        populateMap = true;
        values = new HashMap();
        values.put(ReportViewerConst.REPORT_TRAFFIC, Traffic);
        values.put(ReportViewerConst.REPORT_UDR, UDR);
    }

    public static ReportType getType(String reporttype)
    {
        populateMap();
        // Any string other than the two report keys returns null; callers get no default type.
        return (ReportType)values.get(reporttype);
    }

}
