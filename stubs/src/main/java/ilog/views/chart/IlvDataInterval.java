/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

/** A range [min, max] of data values. */
public class IlvDataInterval {

    public double min;
    public double max;

    public IlvDataInterval() {
    }

    public IlvDataInterval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public IlvDataInterval(IlvDataInterval other) {
        this(other.min, other.max);
    }

    public boolean equals(Object o) {
        return o instanceof IlvDataInterval && ((IlvDataInterval) o).min == min && ((IlvDataInterval) o).max == max;
    }

    public int hashCode() {
        return Double.valueOf(min).hashCode() * 31 + Double.valueOf(max).hashCode();
    }
}
