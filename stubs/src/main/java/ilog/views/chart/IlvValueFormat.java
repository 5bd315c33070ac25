/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

/** Turns an axis value into its label. */
public interface IlvValueFormat {

    String formatValue(double value);
}
