/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.util;

/** Registration of the application using the charts; the stand-in needs none. */
public final class IlvProductUtil {

    private IlvProductUtil() {
    }

    public static void registerApplication(String name) {
    }
}
