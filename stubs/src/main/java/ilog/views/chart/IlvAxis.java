/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

import ilog.views.chart.event.AxisListener;

import java.util.ArrayList;
import java.util.List;

/** An axis: the range of its data and the part of it that is shown. */
public class IlvAxis {

    private final boolean xAxis;
    private final IlvDataInterval dataRange = new IlvDataInterval(0, 1);
    private IlvDataInterval visibleRange = new IlvDataInterval(0, 1);
    private final List listeners = new ArrayList();

    IlvAxis(boolean xAxis) {
        this.xAxis = xAxis;
    }

    public boolean isXAxis() {
        return xAxis;
    }

    public IlvDataInterval getVisibleRange() {
        return new IlvDataInterval(visibleRange);
    }

    public void setVisibleRange(double min, double max) {
        setVisibleRange(new IlvDataInterval(min, max));
    }

    void setVisibleRange(IlvDataInterval range) {
        visibleRange = new IlvDataInterval(range);
    }

    void setDataRange(double min, double max) {
        dataRange.min = min;
        dataRange.max = max;
    }

    public double getDataMin() {
        return dataRange.min;
    }

    public double getDataMax() {
        return dataRange.max;
    }

    public double getVisibleMin() {
        return visibleRange.min;
    }

    public double getVisibleMax() {
        return visibleRange.max;
    }

    /**
     * Listeners are kept but never called when a range changes in this stub. JViews notifies them
     * of changes to the axis.
     */
    public void addAxisListener(AxisListener listener) {
        listeners.add(listener);
    }

    public void removeAxisListener(AxisListener listener) {
        listeners.remove(listener);
    }
}
