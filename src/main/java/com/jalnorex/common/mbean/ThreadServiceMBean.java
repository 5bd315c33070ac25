package com.jalnorex.common.mbean;

/**
 * Management interface common to the listener services that run in their own thread.
 */
public interface ThreadServiceMBean
{
}
