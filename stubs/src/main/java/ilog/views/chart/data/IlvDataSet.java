/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.data;

/** A named series of (x, y) points. */
public interface IlvDataSet {

    String getName();

    int getDataCount();

    double getXData(int index);

    double getYData(int index);

    void addData(double x, double y);
}
