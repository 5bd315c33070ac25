/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.util.event;

import java.util.EventListener;
import java.util.Iterator;

/** A collection of event listeners. */
public interface IlvEventListenerCollection {

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    Iterator getListeners();
}
