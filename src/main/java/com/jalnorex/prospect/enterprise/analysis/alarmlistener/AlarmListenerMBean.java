package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.mbean.ThreadServiceMBean;

/**
 * <p>The MBean interface for the AlarmListener.</p> 
 *
 */
public interface AlarmListenerMBean extends ThreadServiceMBean
{
}
