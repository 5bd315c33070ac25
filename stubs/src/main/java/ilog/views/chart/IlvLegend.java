/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/** The legend of a chart: the name of each data set beside its colour. */
public class IlvLegend extends JComponent {

    private IlvChart chart;
    private boolean floating;
    private java.awt.Dimension dynamicSize;

    public IlvChart getChart() {
        return chart;
    }

    void setChart(IlvChart chart) {
        this.chart = chart;
    }

    public boolean isFloating() {
        return floating;
    }

    /** The size the legend is laid out at, or null for its preferred size. */
    public void setDynamicSize(java.awt.Dimension dynamicSize) {
        this.dynamicSize = dynamicSize;
    }

    public Object getLock() {
        return chart == null ? this : chart.getLock();
    }

    /** Paints the legend (with its chart) into the image. */
    public void toImage(BufferedImage image, boolean transparent) {
        if (chart != null) {
            chart.toImage(image, transparent);
        }
    }

    public BufferedImage toImage(BufferedImage image, int width, int height, Color background) {
        BufferedImage result = image != null ? image : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        try {
            g.setColor(background != null ? background : Color.WHITE);
            g.fillRect(0, 0, width, height);
            if (chart != null) {
                g.drawImage(chart.toImage(width, height, background), 0, 0, null);
            }
        } finally {
            g.dispose();
        }
        return result;
    }
}
