/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.util.Properties;

/** Named settings of a chart servlet. */
public class IlvServletParameters {

    private final Properties values;

    public IlvServletParameters(Properties values) {
        this.values = values;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String v = values.getProperty(name);
        return v == null ? defaultValue : Boolean.valueOf(v.trim()).booleanValue();
    }
}
