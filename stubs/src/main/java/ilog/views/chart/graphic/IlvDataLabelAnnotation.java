/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.graphic;

/** Labels the points of a series with their values. */
public class IlvDataLabelAnnotation {
}
