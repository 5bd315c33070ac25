/*
 * Named constants for the four report sources, with lookup by name through a map built once on
 * first use.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import java.util.HashMap;
import java.util.Map;

public class ViewSource {

    public static ViewSource Monitor = new ViewSource("Monitor");
    public static ViewSource Browse = new ViewSource("Browse");
    public static ViewSource MyProspect = new ViewSource("MyProspect");
    public static ViewSource Reporting = new ViewSource("Reporting");

    private final String name;

    private static Map values;
    private static boolean populateMap = false;

    public ViewSource(String nm) {
        name = nm;
    }

    public String toString() {
        return name;
    }

    /**
     * Builds the lookup map lazily on first use, under the class lock.
     */
    private static synchronized void populateMap() {
        if (populateMap) {
            return;
        }
        populateMap = true;
        values = new HashMap();
        values.put("Monitor", Monitor);
        values.put("Browse", Browse);
        values.put("MyProspect", MyProspect);
        values.put("Reporting", Reporting);
    }

    /**
     * Returns one of the four constants for an exact, case-sensitive name and null for any other
     * name, including other ViewSource instances built through the public constructor.
     */
    public static ViewSource getType(String type) {
        populateMap();
        return (ViewSource) values.get(type);
    }
}
