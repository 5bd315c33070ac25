/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

/** The x axis and one y axis of a chart. */
public class IlvCoordinateSystem {

    private final IlvAxis xAxis;
    private final IlvAxis yAxis;

    IlvCoordinateSystem(IlvAxis xAxis, IlvAxis yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public IlvDataWindow getVisibleWindow() {
        return new IlvDataWindow(xAxis.getVisibleRange(), yAxis.getVisibleRange());
    }
}
