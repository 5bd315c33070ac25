package com.jalnorex.prospect.enterprise.analysis.mbean;

import com.jalnorex.prospect.enterprise.analysis.listener.DataChangeDetails;

import java.util.List;

import org.jboss.system.ServiceMBean;

/**
 * The remote listener is used to co-exist in the same namespace as an external
 * Data Change Handler.  That handler registers with this application's
 * namespaces.  This interface provides a mechanism to pass events
 * into this namespace so data changes in the external
 * name space are exposed here.
 */

public interface RemoteEventProviderMBean
    extends ServiceMBean
{
    /**
     * Object name used by EventProviderLocator to build the proxy; it must match the name the
     * service is registered under.
     */
    public static final String JNDI_NAME =
        "jalnorex.prospect.enterprise.analysis:service=RemoteEventProvider";

    /**
     * Null events are ignored; when the queue is full the oldest event is discarded.
     */
    public void addEvent(DataChangeDetails eventdetails);
    
    /**
     * Removes and returns up to iterations queued events, oldest first.
     */
    public List<DataChangeDetails> getEvents(int iterations);
}
