/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.graphic;

/** Markers by number. */
public final class IlvMarkerFactory {

    private IlvMarkerFactory() {
    }

    public static IlvMarker getMarker(int type) {
        return new IlvMarker(type);
    }
}
