/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.event;

import ilog.views.chart.IlvAxis;

/** An axis changed. */
public class AxisChangeEvent extends java.util.EventObject {

    public AxisChangeEvent(IlvAxis axis) {
        super(axis);
    }

    public IlvAxis getAxis() {
        return (IlvAxis) getSource();
    }
}
