/*
 * Names the submit buttons a page can send as shared instances and maps a button string back to
 * its instance. Each constant holds its name for toString. getType fills the name-to-instance map
 * once, under the class lock, and then reads from it, so "Go" always resolves to the one Go
 * instance.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import java.util.HashMap;
import java.util.Map;

public class SubmitButton 
{
    private final String name;
    private static Map values = null;    
    /**
     * Set to true on the first lookup, so the map is built once; the check and the set are
     * synchronized.
     */
    private static boolean populateMap = false;
    
    public static SubmitButton NoValue = new SubmitButton("NoValue");
    public static SubmitButton SetAsDefault = new SubmitButton("SetAsDefault");
    public static SubmitButton Reset = new SubmitButton("Reset");
    public static SubmitButton Search = new SubmitButton("Search");
    public static SubmitButton Go = new SubmitButton("Go");
    public static SubmitButton LeftArrow = new SubmitButton("LeftArrow");
    public static SubmitButton RightArrow = new SubmitButton("RightArrow"); 
    public static SubmitButton Login = new SubmitButton("Login");
    public static SubmitButton Apply = new SubmitButton("Apply");
    public static SubmitButton Cancel = new SubmitButton("Cancel");
          
    public SubmitButton(final String aName) 
    {
        name = aName;        
    }
    
    public String toString() {
        return name;
    }
    
    private static synchronized void populateMap()
    {
        if(populateMap == false) 
        {   
            // Setting the flag before the map is filled does no harm, because the whole method
            // holds the class lock. Any other caller waits at populateMap until the map is
            // complete, and it then finds the flag set.
            populateMap = true;
                    
            values = new HashMap();
            values.put("NoValue", NoValue);
            values.put("SetAsDefault", SetAsDefault);
            values.put("Reset", Reset);
            values.put("Search", Search);
            values.put("Go", Go);   
            values.put("LeftArrow", LeftArrow);
            values.put("RightArrow", RightArrow);
            values.put("Login", Login);
            values.put("Apply", Apply);
            values.put("Cancel", Cancel);
      }
    }
    
    public static SubmitButton getType(String name)
    {
        populateMap();        
        // A name outside the ten keys, including one that differs only in case, returns null.
        return (SubmitButton) values.get(name);
    }
}
