/*
 * Serializable definition of an agent type: a name, type string and description, a pool size
 * limit, retry settings, a schedule period in minutes and two flags. Values go in unchecked
 * through setters; validate then applies its range rules and returns the first failure as a
 * LocalizedMessage, while valid throws that message as a LocalizedException. Two of its message
 * keys are the same ones WmAgentDataSource uses for its agent name and pool size.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmAgentType implements Serializable {
  private static final long serialVersionUID = -9014717674539339457L;

  /**
   * Only this name is required by validate; _agentType and _description are never checked.
   */
  private String     _name;
  private String     _agentType;
  private String     _description;
  private int        _maxPoolSize;
  /**
   * validate accepts zero for each numeric setting and rejects only negatives; the retry factor is
   * a double, so a value such as 0.5 passes.
   */
  private int        _maxRetryCount;
  private int        _retryDelay;
  private int        _schedulePeriodMinutes;
  private double     _retryDelayFactor;
  private boolean    _active;
  /**
   * Neither flag is consulted by validate.
   */
  private boolean    _poolSizeModifiable;
  
  public void setName (String name) {
    _name = name;
  }

  public String getName () {
    return _name;
  }
  
  public void setMaxPoolSize (int maxPoolSize) {
    _maxPoolSize = maxPoolSize;
  }
  
  public int getMaxPoolSize () {
    return _maxPoolSize;
  }
  
  public void setMaxRetryCount (int count) {
    _maxRetryCount = count;
  }
  
  public int getMaxRetryCount () {
    return _maxRetryCount;
  }
  
  public void setRetryDelay (int delay) {
    _retryDelay = delay;
  }
  
  public int getRetryDelay () {
    return _retryDelay;
  }
  
  public void setRetryDelayFactor (double factor) {
    _retryDelayFactor = factor;
  }
  
  public double getRetryDelayFactor () {
    return _retryDelayFactor;
  }
  
  public void setActive (boolean active) {
    _active = active;
  }
  
  public boolean isActive () {
    return _active;
  }
  
  public void setAgentType (String type) {
    _agentType = type;
  }
  
  public String getAgentType () {
    return _agentType;
  }

  public void setDescription (String desc) {
    _description = desc;
  }
  
  public String getDescription () {
    return _description;
  }

  public boolean isPoolSizeModifiable() {
    return _poolSizeModifiable;
  }

  public void setPoolSizeModifiable (boolean newPoolSizeModifiable) {
    this._poolSizeModifiable = newPoolSizeModifiable;
  }

  public int getSchedulePeriodMinutes() {
    return _schedulePeriodMinutes;
  }

  public void setSchedulePeriodMinutes (int newSchedulePeriodMinutes) {
    this._schedulePeriodMinutes = newSchedulePeriodMinutes;
  }

  /**
   * Prints Object's identity string followed by the name, type, description, pool size, retry
   * delay and factor, schedule period and both flags; null strings print as the word null.
   */
  public String toString() {
    StringBuffer msg = new StringBuffer("{");
    msg.append(super.toString());
    msg.append(", _name=");
    msg.append(_name == null ? "null" : _name);
    msg.append(", _agentType=");
    msg.append(_agentType == null ? "null" : _agentType);
    msg.append(", _description=");
    msg.append(_description == null ? "null" : _description);
    msg.append(", _maxPoolSize=");
    msg.append(_maxPoolSize);
    msg.append(", _retryDelay=");
    msg.append(_retryDelay);
    msg.append(", _retryDelayFactor=");
    msg.append(_retryDelayFactor);
    msg.append(", _schedulePeriodMinutes=");
    msg.append(_schedulePeriodMinutes);
    msg.append(", _active=");
    msg.append(_active);
    msg.append(", _poolSizeModifiable=");
    msg.append(_poolSizeModifiable);
    msg.append("}");
    return msg.toString();
  }
  
  /**
   * Throws only when validate reports a problem, wrapping that message unchanged.
   */
  public void valid() throws LocalizedException {
    LocalizedMessage m = this.validate();
    if(m != null) {
      throw new LocalizedException(m);
    }
  }
  
  /**
   * Checks name, pool size, retry count, retry delay, retry factor and schedule minutes in that
   * order and stops at the first failure; a type named "" with a pool size of -1 reports only the
   * empty-name key. Null means everything passed.
   */
  public LocalizedMessage validate() {
    LocalizedMessage result = null;
    
    if(_name == null || _name.length() == 0) {
      result = new LocalizedMessage("datasource.agent.type.null_name");
    }
    else if(_maxPoolSize < 0) {
      result = new LocalizedMessage("datasource.agent.illegal_poolsize");
    }
    else if(_maxRetryCount < 0) {
      result = new LocalizedMessage("datasource.agent.type.illegal_retrycount");
    }
    else if(_retryDelay < 0) {
      result = new LocalizedMessage("datasource.agent.type.illegal_retrydelay");
    }
    else if(_retryDelayFactor < 0) {
      result = new LocalizedMessage("datasource.agent.type.illegal_retryfactor");
    }
    else if(_schedulePeriodMinutes < 0) {
      result = new LocalizedMessage("datasource.agent.type.illegal_schedule_min");
    }
    
    return result;
  }
}
