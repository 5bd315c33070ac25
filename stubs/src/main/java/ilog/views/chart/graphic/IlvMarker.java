/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.graphic;

/** The shape drawn at each point of a line. */
public class IlvMarker {

    private final int type;

    IlvMarker(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
