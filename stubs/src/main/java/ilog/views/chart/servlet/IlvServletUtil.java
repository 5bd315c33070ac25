/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

/** Runs chart work; the stand-in charts are not Swing-bound, so it runs on the caller's thread. */
final class IlvServletUtil {

    private IlvServletUtil() {
    }

    static void invokeAndWait(IlvServletRunnable runnable) throws ServletException, IOException {
        runnable.run();
    }
}
