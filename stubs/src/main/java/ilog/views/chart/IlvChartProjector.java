/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

import java.awt.Rectangle;

/** Maps data windows onto the drawing area. */
public class IlvChartProjector {

    /** The part of rect the window takes, with the coordinate system's visible window filling rect. */
    public Rectangle toRectangle(IlvDataWindow window, Rectangle rect, IlvCoordinateSystem coordinateSystem) {
        IlvDataWindow all = coordinateSystem.getVisibleWindow();
        double xs = rect.width / Math.max(1e-9, all.xRange.max - all.xRange.min);
        double ys = rect.height / Math.max(1e-9, all.yRange.max - all.yRange.min);
        int x = rect.x + (int) ((window.xRange.min - all.xRange.min) * xs);
        int y = rect.y + (int) ((all.yRange.max - window.yRange.max) * ys);
        return new Rectangle(x, y, (int) ((window.xRange.max - window.xRange.min) * xs),
                (int) ((window.yRange.max - window.yRange.min) * ys));
    }
}
