/*
 * Adds enabled and defined flags, a retention period that defaults to 90 days and a data frequency
 * that defaults to 3600, and tightens Entity's name validation.
 */
package com.jalnorex.prospect.api.dictionary;

import com.jalnorex.common.util.LocalizedMessage;

public class EnterpriseEntity extends CommonEntity {


	private boolean _enabled;
	private boolean _defined;
	private int _retentionDays = 90;
	private int _dataFrequency = 3600;

	public boolean isEnabled() { return _enabled; }
	public void setEnabled(boolean enabled) { _enabled = enabled; }
	
	public boolean isDefined() { return _defined; }
	public void setDefined(boolean defined) { _defined = defined; }
	
	public int getRetentionDays() { return _retentionDays; }
	public void setRetentionDays(int retentionDays) { _retentionDays = retentionDays; }

	public int getDataFrequency() { return _dataFrequency; }
	public void setDataFrequency(int dataFrequency) { _dataFrequency = dataFrequency; }
	
    public String toString()
    {
        StringBuffer value = new StringBuffer("{");
        value.append(super.toString());
        value.append(", _defined=");
        value.append(_defined);
        value.append(", _enabled=");
        value.append(_enabled);
        value.append(", _retentionDays=");
        value.append(_retentionDays);
        value.append(", _dataFrequency=");
        value.append(_dataFrequency);
        value.append("}");
        return value.toString();
    }
    
	public LocalizedMessage validate() {
		// The base check runs first, so the name is known to be non-null and non-empty before
		// matches and charAt are called.
		LocalizedMessage message = super.validate();
		if ( message == null ) {
			String name = getEntityName();
			// Rules apply in order and only the first failure is reported: the name must be word
			// characters only and must not start with an underscore ("cpu_load" passes, "cpu-load"
			// and "_cpu" are illegal); then it must be at most 25 characters; then retention must
			// be positive. Data frequency is not checked.
			if ( ( name.matches("\\w+") == false )||
				 ( name.charAt(0) == '_' ) )
				message = new LocalizedMessage( "mapping.entity.illegal_name", name );
			else if ( name.length() > 25 )
				message = new LocalizedMessage( "mapping.entity.long_name", name );
			else if( _retentionDays <= 0 )
				message = new LocalizedMessage( "mapping.entity.illegal_retention", new Integer(_retentionDays));
		}
			
		return message;
	}
}
