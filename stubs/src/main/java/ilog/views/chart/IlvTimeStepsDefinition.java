/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

/** Ticks of a time scale. */
public class IlvTimeStepsDefinition extends IlvStepsDefinition {
}
