/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.event;

/** Told of changes of a data source. */
public interface DataSourceListener extends java.util.EventListener {
}
