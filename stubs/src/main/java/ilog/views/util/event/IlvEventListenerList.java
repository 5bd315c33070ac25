/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.util.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

/** Event listeners in the order they were added. */
public class IlvEventListenerList implements IlvEventListenerCollection {

    private final List listeners = new ArrayList();

    public synchronized void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public synchronized Iterator getListeners() {
        return new ArrayList(listeners).iterator();
    }
}
