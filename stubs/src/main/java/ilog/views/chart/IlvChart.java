/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call. The chart is drawn plainly
 * with Java2D: each renderer's data sets as lines or bars (a pie for a pie renderer), the header
 * text above and the legend below.
 */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.renderer.IlvPieChartRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Draws a chart into an image with Java2D. toImage gathers each renderer's data sets and styles in
 * order and reserves room for the header and legend. It then passes the plot area to drawPie when
 * any renderer is a pie renderer, and otherwise to drawXY, which scales every series to one shared
 * range. The axes, projector, chart area and paint context are separate state that the drawing
 * ignores: scroll and zoom only change the axes' visible ranges, and startSession sets the context
 * that getPaintContext and isPaintingImage read until endSession clears it.
 */
public class IlvChart extends JComponent {

    public static final int CARTESIAN = 1;
    public static final int POLAR = 2;
    public static final int PIE = 3;

    private final int type;
    private final List renderers = new ArrayList();
    private final IlvScale xScale = new IlvScale();
    private IlvLegend legend;
    private String headerText;
    private Paint backgroundPaint = Color.WHITE;
    private IlvValueFormat xValueFormat;
    private boolean threeD;
    private boolean projectorReversed;
    private final IlvAxis xAxis = new IlvAxis(true);
    private final IlvAxis yAxis = new IlvAxis(false);
    private final IlvChartProjector projector = new IlvChartProjector();
    private final Area chartArea = new Area();
    private final Object lock = new Object();
    private IlvChartPaintContext paintContext;

    public IlvChart(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addRenderer(IlvChartRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * The y-axis index is ignored in this stub, unlike JViews, where the renderer is attached to
     * that y-axis; here all series share one y range.
     */
    public void addRenderer(IlvChartRenderer renderer, int yAxisIndex) {
        renderers.add(renderer);
    }

    /**
     * Adds nothing in this stub, unlike JViews, which adds a y-axis; getYAxis returns the one
     * y-axis whatever index it is given.
     */
    public void addYAxis(boolean crossingAtMax, boolean visible) {
    }

    /**
     * The position is ignored in this stub, unlike JViews, which places the legend there; here the
     * legend is always drawn below the plot.
     */
    public void addLegend(IlvLegend legend, String position) {
        this.legend = legend;
        legend.setChart(this);
    }

    public IlvLegend getLegend() {
        return legend;
    }

    /** The data sets of every renderer. */
    public Iterator getDataSetIterator() {
        List all = new ArrayList();
        for (Iterator it = renderers.iterator(); it.hasNext();) {
            IlvDataSet[] sets = ((IlvChartRenderer) it.next()).dataSets();
            for (int i = 0; i < sets.length; i++) {
                all.add(sets[i]);
            }
        }
        return all.iterator();
    }

    public IlvScale getXScale() {
        return xScale;
    }

    public void set3D(boolean threeD) {
        this.threeD = threeD;
    }

    public boolean is3D() {
        return threeD;
    }

    public void setBackgroundPaint(Paint paint) {
        backgroundPaint = paint;
    }

    public void setHeaderText(String text) {
        headerText = text;
    }

    public void setProjectorReversed(boolean reversed) {
        projectorReversed = reversed;
    }

    public boolean isProjectorReversed() {
        return projectorReversed;
    }

    public void setXValueFormat(IlvValueFormat format) {
        xValueFormat = format;
    }

    /** Writes the chart as a PNG image of the given size. */
    public void toPNG(OutputStream out, int width, int height) throws IOException {
        ImageIO.write(toImage(width, height), "png", out);
    }

    BufferedImage toImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(backgroundPaint == null ? Color.WHITE : backgroundPaint);
            g.fillRect(0, 0, width, height);
            g.setFont(new Font("SansSerif", Font.PLAIN, 11));
            FontMetrics fm = g.getFontMetrics();
            int top = 10;
            if (headerText != null) {
                g.setColor(Color.BLACK);
                g.drawString(headerText, Math.max(5, (width - fm.stringWidth(headerText)) / 2), top + fm.getAscent());
                top += fm.getHeight() + 5;
            }
            List series = new ArrayList();
            List styles = new ArrayList();
            boolean bars = false;
            boolean pie = false;
            for (Iterator it = renderers.iterator(); it.hasNext();) {
                IlvChartRenderer r = (IlvChartRenderer) it.next();
                IlvDataSet[] sets = r.dataSets();
                IlvStyle[] rs = r.getStyles();
                for (int i = 0; i < sets.length; i++) {
                    series.add(sets[i]);
                    styles.add(rs[i]);
                }
                bars |= r.isBars();
                pie |= r instanceof IlvPieChartRenderer;
            }
            int legendHeight = legend == null ? 0 : (fm.getHeight() + 2) * series.size() + 5;
            int left = 50;
            int bottom = height - 25 - legendHeight;
            int right = width - 10;
            if (pie) {
                drawPie(g, series, styles, left, top, right, bottom);
            } else {
                drawXY(g, fm, series, styles, bars, left, top, right, bottom);
            }
            if (legend != null) {
                int y = bottom + 25;
                for (int i = 0; i < series.size(); i++) {
                    g.setPaint(((IlvStyle) styles.get(i)).getStrokePaint());
                    g.fillRect(left, y + 2, 10, fm.getAscent() - 2);
                    g.setColor(Color.BLACK);
                    String name = ((IlvDataSet) series.get(i)).getName();
                    g.drawString(name == null ? "" : name, left + 15, y + fm.getAscent());
                    y += fm.getHeight() + 2;
                }
            }
        } finally {
            g.dispose();
        }
        return image;
    }

    private void drawXY(Graphics2D g, FontMetrics fm, List series, List styles, boolean bars,
                        int left, int top, int right, int bottom) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < series.size(); s++) {
            IlvDataSet set = (IlvDataSet) series.get(s);
            for (int i = 0; i < set.getDataCount(); i++) {
                minX = Math.min(minX, set.getXData(i));
                maxX = Math.max(maxX, set.getXData(i));
                minY = Math.min(minY, set.getYData(i));
                maxY = Math.max(maxY, set.getYData(i));
            }
        }
        g.setColor(Color.BLACK);
        g.drawLine(left, bottom, right, bottom);
        g.drawLine(left, top, left, bottom);
        if (maxX < minX) {
            return;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        g.drawString(format(maxY), 2, top + fm.getAscent());
        g.drawString(format(minY), 2, bottom);
        IlvValueFormat xf = xScale.getLabelFormat() != null ? xScale.getLabelFormat() : xValueFormat;
        if (xf != null) {
            g.drawString(xf.formatValue(minX), left, bottom + fm.getHeight());
            String last = xf.formatValue(maxX);
            g.drawString(last, right - fm.stringWidth(last), bottom + fm.getHeight());
        }
        double sx = (right - left) / (maxX - minX + (bars ? 1 : 0));
        double sy = (bottom - top) / (maxY - minY);
        int barWidth = Math.max(1, (int) (sx / Math.max(1, series.size())) - 1);
        for (int s = 0; s < series.size(); s++) {
            IlvDataSet set = (IlvDataSet) series.get(s);
            IlvStyle style = (IlvStyle) styles.get(s);
            int px = -1, py = -1;
            for (int i = 0; i < set.getDataCount(); i++) {
                int x = left + (int) ((set.getXData(i) - minX) * sx);
                int y = bottom - (int) ((set.getYData(i) - minY) * sy);
                if (bars) {
                    g.setPaint(style.getFillPaint() != null ? style.getFillPaint() : style.getStrokePaint());
                    g.fillRect(x + s * barWidth, Math.min(y, bottom), barWidth, Math.abs(bottom - y));
                } else {
                    g.setPaint(style.getStrokePaint());
                    g.setStroke(style.getStroke() != null ? style.getStroke() : new BasicStroke(1f));
                    if (px >= 0) {
                        g.drawLine(px, py, x, y);
                    }
                    g.fillRect(x - 2, y - 2, 4, 4);
                }
                px = x;
                py = y;
            }
        }
    }

    private void drawPie(Graphics2D g, List series, List styles, int left, int top, int right, int bottom) {
        if (series.isEmpty()) {
            return;
        }
        IlvDataSet set = (IlvDataSet) series.get(0);
        double total = 0;
        for (int i = 0; i < set.getDataCount(); i++) {
            total += Math.abs(set.getYData(i));
        }
        if (total == 0) {
            return;
        }
        int size = Math.min(right - left, bottom - top);
        double angle = 90;
        for (int i = 0; i < set.getDataCount(); i++) {
            double extent = 360 * Math.abs(set.getYData(i)) / total;
            g.setColor(Color.getHSBColor((float) i / Math.max(1, set.getDataCount()), 0.6f, 0.9f));
            g.fillArc(left, top, size, size, (int) angle, (int) Math.ceil(extent));
            angle += extent;
        }
    }

    public IlvAxis getXAxis() {
        return xAxis;
    }

    public IlvAxis getYAxis(int index) {
        return yAxis;
    }

    public IlvCoordinateSystem getCoordinateSystem(int index) {
        return new IlvCoordinateSystem(xAxis, yAxis);
    }

    public IlvChartProjector getProjector() {
        return projector;
    }

    public Rectangle getProjectorRect() {
        return chartArea.getPlotRect();
    }

    public Area getChartArea() {
        return chartArea;
    }

    public Object getLock() {
        return lock;
    }

    public boolean isPaintingImage() {
        return paintContext instanceof IlvChartImagePaintContext;
    }

    public boolean isUsingEventThread() {
        return false;
    }

    /** Moves the visible window of the axes by the given data amounts. */
    public void scroll(double dx, double dy, int yAxisIndex) {
        IlvDataInterval x = xAxis.getVisibleRange();
        IlvDataInterval y = yAxis.getVisibleRange();
        xAxis.setVisibleRange(new IlvDataInterval(x.min + dx, x.max + dx));
        yAxis.setVisibleRange(new IlvDataInterval(y.min + dy, y.max + dy));
    }

    public void zoom(IlvDataWindow window, int yAxisIndex) {
        xAxis.setVisibleRange(window.xRange);
        yAxis.setVisibleRange(window.yRange);
    }

    public IlvChartPaintContext getPaintContext() {
        return paintContext != null ? paintContext : new IlvChartPaintContext(getWidth(), getHeight(), this);
    }

    public void startSession(IlvChartPaintContext context) {
        paintContext = context;
    }

    public void endSession(IlvChartPaintContext context) {
        paintContext = null;
    }

    /** Paints the chart into the image. */
    public void toImage(BufferedImage image, boolean transparent) {
        Graphics2D g = image.createGraphics();
        try {
            g.drawImage(toImage(image.getWidth(), image.getHeight()), 0, 0, null);
        } finally {
            g.dispose();
        }
    }

    public BufferedImage toImage(int width, int height, Color background) {
        Paint saved = backgroundPaint;
        if (background != null) {
            backgroundPaint = background;
        }
        try {
            return toImage(width, height);
        } finally {
            backgroundPaint = saved;
        }
    }

    /** The plotting area of the chart. */
    public class Area extends JComponent {

        public IlvChart getChart() {
            return IlvChart.this;
        }

        public Rectangle getPlotRect() {
            return new Rectangle(50, 10, Math.max(0, IlvChart.this.getWidth() - 60), Math.max(0, IlvChart.this.getHeight() - 35));
        }

        public void toImage(BufferedImage image, boolean transparent) {
            IlvChart.this.toImage(image, transparent);
        }

        public BufferedImage toImage(int width, int height, Color background) {
            return IlvChart.this.toImage(width, height, background);
        }
    }

    /** The size a chart (or its area) is laid out at while it is painted into an image. */
    public static class IlvChartPaintContext {

        private final Rectangle drawRect;
        private final Map bounds = new java.util.HashMap();

        public IlvChartPaintContext(int width, int height, JComponent component) {
            drawRect = new Rectangle(0, 0, width, height);
            bounds.put(component, drawRect);
        }

        public Rectangle getDrawRect() {
            return drawRect;
        }

        /** The bounds of each component of the chart, by component. */
        public Map getBounds() {
            return bounds;
        }
    }

    /** A paint context of an image. */
    public static class IlvChartImagePaintContext extends IlvChartPaintContext {

        public IlvChartImagePaintContext(int width, int height, JComponent component) {
            super(width, height, component);
        }
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }
}
