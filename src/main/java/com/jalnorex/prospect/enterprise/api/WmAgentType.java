/*
 * Holds the settings for one agent type as plain mutable fields, filled through setters and read
 * back through getters, with no checks when a value is set. Checking is left to validate, which
 * walks the fields in a fixed order and returns a message for the first bad one, or null if all
 * pass. valid wraps that result and throws it, so callers fill the fields first and then call
 * valid or validate before relying on the values.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * <p>
 * Holds reference data about an Agent Type.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmAgentType implements Serializable {

    /**
     * Fixing the serial version id keeps instances serialized earlier readable after compatible
     * edits to the class.
     */
    private static final long serialVersionUID = -9014717674539339457L;

    private String _name;
    private String _agentType;
    private String _description;
    /**
     * The numeric fields start at 0. validate requires a pool size of at least 1 but accepts 0 for
     * the retry count, retry delay, delay factor and schedule period.
     */
    private int    _maxPoolSize;
    private int    _maxRetryCount;
    private int    _retryDelay;
    private int    _schedulePeriodMinutes;
    private double _retryDelayFactor;
    private boolean _active;
    private boolean _poolSizeModifiable;

    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setMaxPoolSize(int maxPoolSize) {
        _maxPoolSize = maxPoolSize;
    }

    public int getMaxPoolSize() {
        return _maxPoolSize;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        _maxRetryCount = maxRetryCount;
    }

    public int getMaxRetryCount() {
        return _maxRetryCount;
    }

    public void setRetryDelay(int retryDelay) {
        _retryDelay = retryDelay;
    }

    public int getRetryDelay() {
        return _retryDelay;
    }

    public void setRetryDelayFactor(double retryDelayFactor) {
        _retryDelayFactor = retryDelayFactor;
    }

    public double getRetryDelayFactor() {
        return _retryDelayFactor;
    }
    
    public void setActive(boolean f){
    	_active = f;
    }
    
    public boolean isActive(){
    	return _active;
    }

    /**
     * Sets the identifier for a particular type of agent.
     **/
    public void setAgentType(String agentType) {
        _agentType = agentType;
    }

    /**
     * Gets the identifier for a particular type of agent.
     **/
    public String getAgentType() {
        return _agentType;
    }

    /**
     * Sets description for the type of agent
     **/
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Gets description for the type of agent
     **/
    public String getDescription() {
        return _description;
    }

    /**
     * Indicates whether the pool size for this agent-type is modifiable
     */
    public boolean isPoolSizeModifiable() {
        return _poolSizeModifiable;
    }

    /**
     * Sets the pool size modifiable flag
     * 
     * @param poolSizeModifiable
     */
    public void setPoolSizeModifiable(boolean poolSizeModifiable) {
        _poolSizeModifiable = poolSizeModifiable;
    }

    public int getSchedulePeriodMinutes() {
        return _schedulePeriodMinutes;
    }

    public void setSchedulePeriodMinutes(int schedulePeriodMinutes) {
        _schedulePeriodMinutes = schedulePeriodMinutes;
    }

    /**
     * Gets printable representation
     **/
    public String toString() {
        // Starts with Object's class name and hash code, then lists the fields, printing the text
        // null for any unset string field.
        StringBuffer sb = new StringBuffer("{");
        sb.append(super.toString());
        sb.append(", _name=");
        sb.append((_name == null) ? "null" : _name);
        sb.append(", _agentType=");
        sb.append((_agentType == null) ? "null" : _agentType);
        sb.append(", _description=");
        sb.append((_description == null) ? "null" : _description);
        sb.append(", _maxPoolSize=");
        sb.append(_maxPoolSize);
        sb.append(", _retryDelay=");
        sb.append(_retryDelay);
        sb.append(", _retryDelayFactor=");
        sb.append(_retryDelayFactor);
        sb.append(", _schedulePeriodMinutes=");
        sb.append(_schedulePeriodMinutes);
        sb.append(", _active=");
        sb.append(_active);
        sb.append(", _poolSizeModifiable=");
        sb.append(_poolSizeModifiable);

        sb.append("}");
        return sb.toString();
    }

    /**
     * throws an exception if this object is invalid
     */
    public void valid() throws LocalizedException {
        // Throws only when validate found a problem; a null result means every check passed, so
        // the method returns normally.
        LocalizedMessage lx = validate();
        if (lx != null) {
            throw new LocalizedException(lx);
        }
    }

    public LocalizedMessage validate() {
        // Checks run in a fixed order and stop at the first failure, so only one message comes
        // back. For example, a name of "x" with pool size 0 and retry count -1 yields only the
        // pool size message, because the pool check comes before the retry check.
        LocalizedMessage lx = null;

        if (_name == null || _name.length() == 0) {
            lx = new LocalizedMessage("datasource.agent.type.null_name");
        } else if (_maxPoolSize < 1) {
            lx = new LocalizedMessage("datasource.agent.illegal_poolsize");
        } else if (_maxRetryCount < 0) {
            lx = new LocalizedMessage("datasource.agent.type.illegal_retrycount");
        } else if (_retryDelay < 0) {
            lx = new LocalizedMessage("datasource.agent.type.illegal_retrydelay");
        } else if (_retryDelayFactor < 0.0) {
            lx = new LocalizedMessage("datasource.agent.type.illegal_retryfactor");
        } else if (_schedulePeriodMinutes < 0) {
            lx = new LocalizedMessage("datasource.agent.type.illegal_schedule_min");
        }

        return lx;
    }

}
