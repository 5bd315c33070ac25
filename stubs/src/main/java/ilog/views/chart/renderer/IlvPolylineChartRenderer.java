/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.graphic.IlvMarker;

/** Draws each data set as a line. */
public class IlvPolylineChartRenderer extends IlvChartRendererSupport {

    public IlvPolylineChartRenderer() {
        super(false);
    }

    /** The renderer of the index-th data set. */
    public IlvSinglePolylineRenderer getPolyline(int index) {
        // Index ignored; each call gives a new renderer, so a set marker is lost, unlike JViews
        // Charts.
        return new IlvSinglePolylineRenderer();
    }

    /** The line of one data set. */
    public static class IlvSinglePolylineRenderer {

        private IlvMarker marker;

        public void setMarker(IlvMarker marker) {
            this.marker = marker;
        }

        public IlvMarker getMarker() {
            return marker;
        }
    }
}
