/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import ilog.views.chart.IlvChart;

import java.util.EventObject;

import javax.servlet.http.HttpServletRequest;

/** An action requested on a chart. */
public class IlvChartServerActionEvent extends EventObject {

    private final HttpServletRequest request;
    private final IlvChart chart;
    private final String action;
    private final String[] params;

    public IlvChartServerActionEvent(Object source, HttpServletRequest request, IlvChart chart,
                                     String action, String[] params) {
        super(source);
        this.request = request;
        this.chart = chart;
        this.action = action;
        this.params = params;
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public IlvChart getChart() {
        return chart;
    }

    public String getAction() {
        return action;
    }

    public String[] getParams() {
        return params;
    }
}
