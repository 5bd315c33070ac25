/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.data;

/** A data set held in memory. */
public class IlvDefaultDataSet implements IlvDataSet {

    private final String name;
    private double[] xs = new double[16];
    private double[] ys = new double[16];
    private int count;

    public IlvDefaultDataSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getDataCount() {
        return count;
    }

    public double getXData(int index) {
        return xs[index];
    }

    public double getYData(int index) {
        return ys[index];
    }

    public void addData(double x, double y) {
        if (count == xs.length) {
            xs = java.util.Arrays.copyOf(xs, count * 2);
            ys = java.util.Arrays.copyOf(ys, count * 2);
        }
        xs[count] = x;
        ys[count] = y;
        count++;
    }
}
