package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.mbean.ThreadServiceMBean;

/**
 * <p>Management interface of the analysis listener service.</p> 
 */
public interface AnalysisListenerMBean extends ThreadServiceMBean {
}
