/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.event;

/** Told when an axis or its range changes. */
public interface AxisListener extends java.util.EventListener {

    void axisRangeChanged(AxisRangeEvent e);

    void axisChanged(AxisChangeEvent e);
}
