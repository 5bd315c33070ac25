/*
 * Defines a fixed set of view actions as constants whose code is their index into names and
 * values, and builds the action selection list from names. Static fields initialise in textual
 * order, so names must stay above the constants that read it. values must stay below them, or it
 * would hold nulls.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.prospect.web.struts.common.Select;

import org.apache.struts.util.LabelValueBean;

public final class ViewActionType {
    private final int code;
    private final String name;
    
    private static String[] names = {
        "Select Action...",
        "View in HTML",
        "View in Chart",
        "View in ASCII format",
        "View Report History",
        "Show log file",
        "Show details",
        "Download CSV",
        "Download XML",
        "Download to Excel Plugin",
        "Download CSV with Rollup",
        "Download in Excel with Rollup"
    };
        
    private ViewActionType(int code, String name) {
        this.code = code;
        this.name = name;
    }
        
    public int getCode() {
        return code;
    }
    
    public String getName() {
        return name;
    }
    
    public static Select getSelect(boolean isEnterprise) {
        // Sized for all twelve names, though only eleven options are added because index 3 is
        // skipped. Each option's value is its index as a string, which equals that action's code.
        Select select = new Select(names.length);

        // the ASCII view is not offered as an option
        for(int i=0, n = names.length; i<n; i++) {
            if(i != ASCII.getCode())
                select.addOption(names[i], Integer.toString(i), new LabelValueBean(names[i], Integer.toString(i))); 
        }

        return select;
    }
        
    public static final ViewActionType ACTION = new ViewActionType(0, names[0]);
    public static final ViewActionType HTML = new ViewActionType(1, names[1]);
    public static final ViewActionType CHART = new ViewActionType(2, names[2]);
    public static final ViewActionType ASCII = new ViewActionType(3, names[3]);
    public static final ViewActionType REPORT_HISTORY = new ViewActionType(4, names[4]);
    public static final ViewActionType LOG = new ViewActionType(5, names[5]);
    public static final ViewActionType DETAILS = new ViewActionType(6, names[6]);
    public static final ViewActionType CSV = new ViewActionType(7, names[7]);
    public static final ViewActionType XML = new ViewActionType(8, names[8]);
    public static final ViewActionType EXCEL_PLUGIN = new ViewActionType(9, names[9]);
    public static final ViewActionType CSV_WITH_ROLLUP = new ViewActionType(10, names[10]);
    public static final ViewActionType EXCEL_PLUGIN_WITH_ROLLUP = new ViewActionType(11, names[11]);
    
    private static ViewActionType[] values = {
        ACTION,
        HTML,
        CHART,
        ASCII,
        REPORT_HISTORY,
        LOG,
        DETAILS,
        CSV,
        XML,
        EXCEL_PLUGIN,
        CSV_WITH_ROLLUP,
        EXCEL_PLUGIN_WITH_ROLLUP
    };
    
    /**
     * Relies on each constant sitting in values at the index equal to its code, so getType(10)
     * returns CSV_WITH_ROLLUP. A code outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public static ViewActionType getType(int i) {
        return values[i];
    }
}
