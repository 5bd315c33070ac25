/*
 * Serializable bundle of a statistics type, an array of column keys and an array of per-agent
 * WmAgentStats.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class WmAgentStatsValue implements Serializable {
  private static final long serialVersionUID = 2231038517083263840L;
  private String _statsType;
  private String[] _colKeys;
  private WmAgentStats[] _stats;
  
  public void setStatsType (String type) {
    _statsType = type;
  }
  
  public String getStatsType () {
    return _statsType;
  }
  
  public void setColKeys (String[] keys) {
    _colKeys = keys.clone();
  }
  
  public String[] getColKeys () {
    return _colKeys;
  }
  
  /**
   * Clone copies only the array, so the WmAgentStats elements are shared with the caller; a null
   * argument to either array setter throws NullPointerException.
   */
  public void setAgentStats (WmAgentStats[] agentStats) {
    _stats = agentStats.clone();
  }
  
  public WmAgentStats[] getAgentStats () {
    return _stats;
  }
}
