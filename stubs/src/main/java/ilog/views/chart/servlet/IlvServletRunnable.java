/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

/** Work on a chart that IlvServletUtil runs. */
public interface IlvServletRunnable {

    void run() throws ServletException, IOException;
}
