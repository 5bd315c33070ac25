/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import ilog.views.chart.IlvChart;

/** The area tags of an image map of a chart; the stand-in charts have no clickable areas. */
public class IlvImageMapBuilder {

    private final IlvChart chart;

    public IlvImageMapBuilder(IlvChart chart) {
        this.chart = chart;
    }

    public String[] getRendererTags(IlvIMapDefinition def) {
        return new String[0];
    }

    public String[] getLegendItemTags(IlvIMapDefinition def) {
        return new String[0];
    }
}
