/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.util.EventListener;

/** An action a request asks the chart servlet to run on the chart. */
public interface IlvChartServerAction extends EventListener {

    void actionPerformed(IlvChartServerActionEvent event) throws javax.servlet.ServletException;

    /** Which of the request's threads the action runs on. */
    int getExecutionThread();
}
