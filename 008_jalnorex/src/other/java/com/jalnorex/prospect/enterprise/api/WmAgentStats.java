/*
 * Serializable row of string values for one agent and data source.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class WmAgentStats implements Serializable {
  private static final long serialVersionUID = 1697434669985984007L;
  private String _agentName;
  private String _dataSourceName;
  private String[] _data;
  
  public void setAgentName (String agentName) {
    _agentName = agentName;
  }
  
  public String getAgentName () {
    return _agentName;
  }
  
  public void setDataSourceName (String dsName) {
    _dataSourceName = dsName;
  }
  
  public String getDataSourceName () {
    return _dataSourceName;
  }
  
  /**
   * Stores a shallow copy, so later writes to the caller's array don't show here; getData returns
   * the stored array itself, and a null argument throws NullPointerException.
   */
  public void setData (String[] data) {
    _data = data.clone();
  }
  
  public String[] getData () {
    return _data;
  }
}
