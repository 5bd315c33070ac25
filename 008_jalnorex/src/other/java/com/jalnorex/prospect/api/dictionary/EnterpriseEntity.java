package com.jalnorex.prospect.api.dictionary;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * Class describing an entity in the enterprise environment.
 */
public class EnterpriseEntity extends CommonEntity {
    /**
     * Defaults: 90 retention days and a data frequency of 3600 seconds, one hour.
     */
    private static final long serialVersionUID = -3793657102194721817L;
    private boolean _enabled;
    private boolean _defined;
    private int     _retentionDays  = 90;
    private int     _dataFrequency  = 3600;

    public boolean isEnabled() {
        return _enabled;
    }
    public void setEnabled(boolean newEnabled) {
        _enabled = newEnabled;
    }
    public boolean isDefined() {
        return _defined;
    }
    public void setDefined(boolean newDefined) {
        _defined = newDefined;
    }
    public int getRetentionDays() {
        return _retentionDays;
    }
    public void setRetentionDays(int newRetentionDays) {
        _retentionDays = newRetentionDays;
    }
    /**
     * Gets the frequency in secs that entity data is to be collected and measured.
     * @return - seconds
     */
    public int getDataFrequency() {
        return _dataFrequency;
    }
    /**
     * Sets the frequency in secs that entity data is to be collected and measured.
     * @param secs - seconds
     */
    public void setDataFrequency(int secs) {
        _dataFrequency = secs;
    }
    
    public String toString() {
        String msg = "{" + super.toString() + 
            ", _defined=" + _defined + 
            ", _enabled=" + _enabled + 
            ", _retentionDays=" + _retentionDays + 
            ", _dataFrequency=" + _dataFrequency + "}";
        return msg;
    }

    /**
     * If a validation error was found, this method returns a <strong>LocalizedMessage</strong>
     * describing the validation exeption. null is returned if no validation errors
     * are found.
     * 
     * @return A <code>LocalizedMessage</code> if there was a validation error, null otherwise.
     */
    public LocalizedMessage validate() {
        // Checks run in order and only the first failure is returned; the base check for an empty
        // name runs first, which also keeps getEntityName non-null below.
        LocalizedMessage result = super.validate();
        
        if (result == null) {
            //
            // Validate entity.
            //
            String entityName = getEntityName();
            // Names may contain only word characters (letters, digits, underscore) and must not
            // start with an underscore; "a-b" and "_x" are both rejected.
            if (!entityName.matches("\\w+") || entityName.charAt(0) == '_') {
                result = new LocalizedMessage("mapping.entity.illegal_name", entityName);
            
            } else if (entityName.length() > 25) {
                result = new LocalizedMessage("mapping.entity.long_name", entityName);
            
            } else if (_retentionDays <= 0) {
                result = new LocalizedMessage("mapping.entity.illegal_retention", 
                                              new Integer(_retentionDays));
            }
        }
        return result;
    }

}
