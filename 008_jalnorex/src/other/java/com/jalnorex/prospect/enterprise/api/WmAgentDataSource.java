/*
 * Serializable settings record binding an agent name to a data source, with a maximum agent count,
 * two blackout windows given as start and end integers, and an active flag. Callers fill it
 * through setters, then call validate to get the first broken rule as a LocalizedMessage, or call
 * valid to have that message thrown as a LocalizedException. No setter checks its input, so a bad
 * value is caught only when one of these two methods runs.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmAgentDataSource implements Serializable  {
  private static final long serialVersionUID = -8657767056960438901L;
  private String _agentName;
  private String _dataSourceName;
  /**
   * Zero passes validation; only negative counts are rejected.
   */
  private int _maxAgentCount;
  /**
   * Each blackout bound must lie in 0..86399 inclusive, and each end must be at least its start,
   * so a window cannot wrap past the top of that range; equal start and end is accepted.
   */
  private int _blackOut1Start;
  private int _blackOut1End;
  private int _blackOut2Start;
  private int _blackOut2End;
  private boolean _active;
  
  public void setAgentName (String name) {
    this._agentName = name;
  }
  
  public String getAgentName () {
    return this._agentName;
  }
  
  public void setDataSourceName (String name) {
    this._dataSourceName = name;
  }
  
  public String getDataSourceName () {
    return this._dataSourceName;
  }
  
  public void setMaxAgentCount (int count) {
    this._maxAgentCount = count;
  }
  
  public int getMaxAgentCount () {
    return this._maxAgentCount;
  }
  
  public void setBlackOut1Start (int start) {
    this._blackOut1Start = start;
  }
  
  public int getBlackOut1Start () {
    return this._blackOut1Start;
  }
  
  public void setBlackOut1End (int end) {
    this._blackOut1End = end;
  }
  
  public int getBlackOut1End () {
    return this._blackOut1End;
  }
  
  public void setBlackOut2Start (int start) {
    this._blackOut2Start = start;
  }
  
  public int getBlackOut2Start () {
    return this._blackOut2Start;
  }
  
  public void setBlackOut2End (int end) {
    this._blackOut2End = end;
  }
  
  public int getBlackOut2End () {
    return this._blackOut2End;
  }
  
  public void setActive (boolean active) {
    this._active = active;
  }
  
  public boolean isActive () {
    return this._active;
  }
  
  public String toString () {
    String msg = 
      super.toString() +
        ",AgentName=" + (_agentName==null?"null":_agentName) +
        ",DatasourceName=" + (_dataSourceName==null?"null":_dataSourceName) +
        ",MaxAgentCount=" + _maxAgentCount +
        ",BlackOut1Start=" + _blackOut1Start +
        ",BlackOut1End=" + _blackOut1End +
        ",BlackOut2Start=" + _blackOut2Start +
        ",BlackOut2End=" + _blackOut2End +
        ",Active=" + _active;
    
    return msg;
  }
  
  /**
   * Returns normally when validate finds nothing; otherwise throws the first failure it reports.
   */
  public void valid() throws LocalizedException {
    LocalizedMessage m = this.validate();
    if(m != null) {
      throw new LocalizedException(m);
    }
  }
  
  /**
   * Checks run in a fixed order and the first failure wins, so an empty agent name is reported
   * even if the blackout values are also out of range; null means every check passed.
   */
  public LocalizedMessage validate() {
    LocalizedMessage result = null;
    
    if(_agentName == null || _agentName.length() == 0) {
      result = new LocalizedMessage("datasource.agent.type.null_name");
    }
    else if(_dataSourceName == null || _dataSourceName.length() == 0) {
      result = new LocalizedMessage("datasource.value.null_name");
    }
    else if(_maxAgentCount < 0) {
      result = new LocalizedMessage("datasource.agent.illegal_poolsize");
    }
    else if(_blackOut1Start < 0 || _blackOut1Start > 86399) {
      result = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_start");
    }
    else if(_blackOut1End < _blackOut1Start || _blackOut1End > 86399) {
      result = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_end");
    }
    else if(_blackOut2Start < 0 || _blackOut2Start > 86399) {
      result = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_start");
    }
    else if(_blackOut2End < _blackOut2Start || _blackOut2End > 86399) {
      result = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_end");
    }
    
    return result;
  }
}
