/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.util.swing;

import java.awt.Container;

import javax.swing.JPanel;

/** A container that is never shown, to lay out components that are painted into images. */
public final class IlvJHiddenPrintWindowFactory {

    private IlvJHiddenPrintWindowFactory() {
    }

    public static Container createHiddenPrintWindow() {
        return new JPanel(null);
    }
}
