/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.graphic.IlvDataLabelAnnotation;

/** Draws the first data set as a pie. */
public class IlvPieChartRenderer extends IlvChartRendererSupport {

    private int dataLabeling;
    private int dataLabelLayout;
    private IlvDataLabelAnnotation annotation;

    public IlvPieChartRenderer() {
        super(false);
    }

    /**
     * Stored but never drawn here, unlike JViews Charts.
     */
    public void setDataLabeling(int labeling) {
        dataLabeling = labeling;
    }

    public void setDataLabelLayout(int layout) {
        dataLabelLayout = layout;
    }

    public void setAnnotation(IlvDataLabelAnnotation annotation) {
        this.annotation = annotation;
    }
}
