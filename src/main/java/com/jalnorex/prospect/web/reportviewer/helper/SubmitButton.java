/*
 * Defines a fixed set of named button instances and maps the string a form submits to the matching
 * instance. Each constant wraps its name, which toString returns. getType builds a
 * name-to-instance map on its first call, then looks the key up and returns null for any unknown
 * name. The map holds only these constants, so callers can compare a result with ==.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import java.util.HashMap;
import java.util.Map;

public class SubmitButton {

    private final String name;

    private static Map values;
    /**
     * The map is filled on first lookup under the class lock, so threads calling getType for the
     * first time at once see it built only once.
     */
    private static boolean populateMap = false;

    public SubmitButton(String value)
    {
      name = value;
    }

    public String toString()
    {
      return name;
    }

    /**
     * The constants are created during class initialization, before a getType call from outside
     * can build the map. TopLeft and TopRight get the names TopLeft and TopRight because
     * ROLLUP_TOP is Top.
     */
    public static SubmitButton NoValue = new SubmitButton("NoValue");
    public static SubmitButton ReportType = new SubmitButton("reportType");
    public static SubmitButton Rollup = new SubmitButton("rollup");
    public static SubmitButton Less = new SubmitButton("less");
    public static SubmitButton More = new SubmitButton("more");
    public static SubmitButton SaveAsNewDocument = new SubmitButton("saveAsNewDocument");
    public static SubmitButton ApplySettingsToSection = new SubmitButton("applySettingsToSection");
    public static SubmitButton ApplySettingsToReport = new SubmitButton("applySettingsToReport");
    public static SubmitButton Apply = new SubmitButton("apply");
    public static SubmitButton Sorting = new SubmitButton("Sorting");
    public static SubmitButton TopLeft = new SubmitButton(ReportViewerConst.ROLLUP_TOP+"Left");
    public static SubmitButton TopRight = new SubmitButton(ReportViewerConst.ROLLUP_TOP+"Right");
    public static SubmitButton TopGo = new SubmitButton(ReportViewerConst.TOP_GO);
    public static SubmitButton DownLeft = new SubmitButton("DownLeft");
    public static SubmitButton DownRight = new SubmitButton("DownRight");
    public static SubmitButton DownGo = new SubmitButton(ReportViewerConst.DOWN_GO);
    public static SubmitButton UDC = new SubmitButton("UDC");
    public static SubmitButton ShowAllColumns = new SubmitButton("showAllColumns");
    public static SubmitButton StyleSheets = new SubmitButton("styleSheets");
    public static SubmitButton ViewType = new SubmitButton("viewType");
    public static SubmitButton ChartType = new SubmitButton("chartType");
    public static SubmitButton Clone = new SubmitButton("clone");
    /**
     * ChartFields is registered under chartFields rather than under its own name, so getType
     * returns it only for chartFields.
     */
    public static SubmitButton ChartFields = new SubmitButton("chartFileds");
    public static SubmitButton up   = new SubmitButton("up");
    public static SubmitButton down = new SubmitButton("down");


    /**
     * Keys come from each constant's toString, which is its constructor argument, so changing that
     * string changes the submitted value the button answers to. A later entry with a duplicate
     * name would overwrite an earlier one.
     */
    private static synchronized void populateMap()
    {
        if (!populateMap)
        {
            populateMap = true;
            values = new HashMap();
            values.put(NoValue.toString(), NoValue);
            values.put(ReportType.toString(), ReportType);
            values.put(Rollup.toString(), Rollup);
            values.put(Less.toString(), Less);
            values.put(More.toString(), More);
            values.put(SaveAsNewDocument.toString(), SaveAsNewDocument);
            values.put(ApplySettingsToSection.toString(), ApplySettingsToSection);
            values.put(ApplySettingsToReport.toString(), ApplySettingsToReport);
            values.put(Apply.toString(), Apply);
            values.put(Sorting.toString(), Sorting);
            values.put(TopLeft.toString(), TopLeft);
            values.put(TopRight.toString(), TopRight);
            values.put(TopGo.toString(), TopGo);
            values.put(DownLeft.toString(), DownLeft);
            values.put(DownRight.toString(), DownRight);
            values.put(DownGo.toString(), DownGo);
            values.put(UDC.toString(), UDC);
            values.put(ShowAllColumns.toString(), ShowAllColumns);
            values.put(StyleSheets.toString(), StyleSheets);
            values.put(ViewType.toString(), ViewType);
            values.put(ChartType.toString(), ChartType);
            values.put(Clone.toString(), Clone);
            values.put("chartFields", ChartFields);
            values.put(up.toString(), up);
            values.put(down.toString(), down);
        }
    }


    /**
     * Every call enters the synchronized populateMap, so each lookup takes the class lock briefly
     * even after the map is built. A null key returns null, since HashMap accepts null keys and
     * none is stored.
     */
    public static SubmitButton getType(String key) {
        populateMap();
        return (SubmitButton)values.get(key);
    }
}
