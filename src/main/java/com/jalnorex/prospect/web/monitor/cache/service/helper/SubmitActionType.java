/*
 * Names a fixed set of submit actions as shared instances and maps a string back to its instance.
 * Each constant carries its name, which toString returns. getType builds a name-to-instance map on
 * its first call and then looks the name up, so a string such as "Delete" yields the same Delete
 * object every time and results can be compared with ==.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import java.util.HashMap;
import java.util.Map;

public final class SubmitActionType 
{
    private final String name;
    private static Map values = null;  
    private static boolean populateMap = false;
    public static SubmitActionType Paging = new SubmitActionType("Paging");
    public static SubmitActionType View = new SubmitActionType("View");
    public static SubmitActionType Refresh = new SubmitActionType("Refresh");
    public static SubmitActionType Help = new SubmitActionType("Help");
    public static SubmitActionType Delete = new SubmitActionType("Delete");
    public static SubmitActionType Terminate = new SubmitActionType("Terminate");  
  
    public SubmitActionType(final String aName) 
    {
        name = aName;        
    }
    
    public String toString() {
        return name;
    }
    
    private static synchronized void populateMap()
    {
        // populateMap is set to true once the map is built, so the map is built only once.
        if (populateMap == false)
        {
            values = new HashMap();
            values.put("Paging", SubmitActionType.Paging);
            values.put("View", SubmitActionType.View);
            values.put("Refresh", SubmitActionType.Refresh);
            values.put("Help", SubmitActionType.Help);
            values.put("Delete", SubmitActionType.Delete);
            values.put("Terminate", SubmitActionType.Terminate);
            populateMap = true;
        }
    }
    
    public static SubmitActionType getType(String name)
    {
        populateMap();
        
        // The lookup is case-sensitive, and an unknown or null name gives null rather than an
        // exception, so callers must check the result.
        return (SubmitActionType) values.get(name);
    }
}
