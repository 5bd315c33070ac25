/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

/** A request parameter is missing or not valid. */
public class IlvParameterException extends Exception {

    public IlvParameterException(String message) {
        super(message);
    }
}
