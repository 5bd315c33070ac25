/*
 * Describes an enterprise entity row by adding enabled and defined flags, a retention period and a
 * data frequency to WmCommonEntity. validate runs the parent checks first and applies the
 * entity-name and retention rules only when those pass.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * This is the structure of a tblEntities row.
 */
public class WmEnterpriseEntity extends WmCommonEntity {
	
	private static final long serialVersionUID = 3618976772029298480L;
	private boolean _enabled;
	private boolean _defined;
    /**
     * Defaults to 90; validate requires a value above zero.
     */
    private int _retentionDays = 90;
    /**
     * Defaults to 3600; validate does not check it.
     */
    private int _dataFrequency = 3600;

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

    public int getDataFrequency() {
        return _dataFrequency;
    }

    public void setDataFrequency(int newDataFrequency) {
        _dataFrequency = newDataFrequency;
    }    

	public String toString() {
		String msg = "{" + super.toString()
				+ ", _defined=" + _defined
                + ", _enabled=" + _enabled
                + ", _retentionDays=" + _retentionDays
                + ", _dataFrequency=" + _dataFrequency
                + "}";
		return(msg);
	}

    @Override
	public LocalizedMessage validate() {
		LocalizedMessage result = super.validate();
		// The name rules apply only after the parent reports no problem; otherwise the parent's
		// message is returned unchanged.
		if (result == null) {
			String entityName = getEntityName();
			// The name must contain only letters, digits and underscores, and must not begin with
			// an underscore or a digit. For example, "Orders_2" passes, while "_orders" and
			// "2orders" fail.
			if (!entityName.matches( "\\w+")
					|| entityName.charAt(0) == '_'
					|| (entityName.charAt(0) >= '0' && entityName.charAt(0) <= '9')) {
				result = new LocalizedMessage("mapping.entity.illegal_name", entityName);
			} else if (entityName.length() > 25) {
				result = new LocalizedMessage("mapping.entity.long_name", entityName);
			} else if (_retentionDays <= 0) {
                result = new LocalizedMessage("mapping.entity.illegal_retention", new Integer(_retentionDays));
			} 
		}
		return result;
	}
}
