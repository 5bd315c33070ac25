/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.event;

import ilog.views.chart.IlvAxis;

/** The data range or the visible range of an axis changed (or is about to). */
public class AxisRangeEvent extends java.util.EventObject {

    private final double newMin;
    private final double newMax;
    private final boolean visibleRange;
    private final boolean changed;

    public AxisRangeEvent(IlvAxis axis, double newMin, double newMax, boolean visibleRange, boolean changed) {
        super(axis);
        this.newMin = newMin;
        this.newMax = newMax;
        this.visibleRange = visibleRange;
        this.changed = changed;
    }

    public IlvAxis getAxis() {
        return (IlvAxis) getSource();
    }

    public double getNewMin() {
        return newMin;
    }

    public double getNewMax() {
        return newMax;
    }

    public boolean isVisibleRangeEvent() {
        return visibleRange;
    }

    /** Whether the range has changed, rather than is about to change. */
    public boolean isChangedEvent() {
        return changed;
    }
}
