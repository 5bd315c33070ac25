/*
 * Finds the remote event provider through the JBoss MBean server and returns a typed proxy for it.
 */
package com.jalnorex.prospect.enterprise.analysis.mbean;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.jboss.mx.util.MBeanProxy;
import org.jboss.mx.util.MBeanServerLocator;

public class EventProviderLocator
{
    /**
     * The object name comes from RemoteEventProviderMBean.JNDI_NAME, and a new proxy is created on
     * each call.
     */
    public static RemoteEventProviderMBean locate()
    throws EventProviderException
    {
        try
        {
            //
            // Get a reference to the JBoss MBean server
            //
            MBeanServer server = MBeanServerLocator.locateJBoss();

            //
            // Get a proxy instance for our Event Provider
            //
            Object o = MBeanProxy.get(RemoteEventProviderMBean.class,
                                      new ObjectName(RemoteEventProviderMBean.JNDI_NAME),
                                      server);
            
            //
            // Return the remote eventProvider
            //
            return (RemoteEventProviderMBean)o;
        }
        catch (Exception ex)
        {
            // Any failure becomes an EventProviderException with the original exception kept as
            // its cause, whether the server is not found, the name is malformed or the proxy
            // cannot be created.
            throw new EventProviderException("Error locating remote event Provider", ex);
        }
    }
    
}
