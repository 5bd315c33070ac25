/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;

import java.awt.BasicStroke;
import java.awt.Color;

/** Draws the data sets of its data source; one child, and one style, per data set. */
public abstract class IlvChartRenderer {

    private static final Color[] PALETTE = { Color.BLUE, Color.RED, new Color(0, 128, 0), Color.ORANGE,
            Color.MAGENTA, Color.CYAN, Color.GRAY, Color.PINK };

    private IlvDataSource dataSource;
    private IlvStyle[] styles = new IlvStyle[0];

    public void setDataSource(IlvDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public IlvDataSource getDataSource() {
        return dataSource;
    }

    public int getChildCount() {
        return dataSource == null ? 0 : dataSource.getDataSetCount();
    }

    public IlvStyle[] getStyles() {
        int n = getChildCount();
        if (styles.length < n) {
            IlvStyle[] grown = new IlvStyle[n];
            System.arraycopy(styles, 0, grown, 0, styles.length);
            for (int i = styles.length; i < n; i++) {
                Color c = PALETTE[i % PALETTE.length];
                grown[i] = new IlvStyle(new BasicStroke(1f), c, c);
            }
            styles = grown;
        }
        return styles;
    }

    public void setStyle(int index, IlvStyle style) {
        getStyles();
        if (index >= styles.length) {
            IlvStyle[] grown = new IlvStyle[index + 1];
            System.arraycopy(styles, 0, grown, 0, styles.length);
            styles = grown;
        }
        styles[index] = style;
    }

    IlvDataSet[] dataSets() {
        return dataSource == null ? new IlvDataSet[0] : dataSource.getDataSets();
    }

    /** Whether the series are drawn as bars rather than lines. */
    protected boolean isBars() {
        return false;
    }
}
