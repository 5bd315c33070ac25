/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

import java.awt.Paint;
import java.awt.Stroke;

/** How a series is drawn. */
public class IlvStyle {

    private final Stroke stroke;
    private final Paint strokePaint;
    private final Paint fillPaint;

    public IlvStyle(Stroke stroke, Paint strokePaint, Paint fillPaint) {
        this.stroke = stroke;
        this.strokePaint = strokePaint;
        this.fillPaint = fillPaint;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }
}
