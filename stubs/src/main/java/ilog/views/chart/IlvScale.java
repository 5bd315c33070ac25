/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

/** An axis scale: its tick steps and label format. */
public class IlvScale {

    private IlvStepsDefinition stepsDefinition;
    private IlvValueFormat labelFormat;
    private double labelRotation;

    public void setStepsDefinition(IlvStepsDefinition def) {
        stepsDefinition = def;
    }

    public IlvStepsDefinition getStepsDefinition() {
        return stepsDefinition;
    }

    public void setLabelFormat(IlvValueFormat format) {
        labelFormat = format;
    }

    public IlvValueFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelRotation(double rotation) {
        labelRotation = rotation;
    }

    public double getLabelRotation() {
        return labelRotation;
    }
}
