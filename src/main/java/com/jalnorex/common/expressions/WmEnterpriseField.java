/*
 * A dictionary field that can carry a map of module-specific fields. The map starts null and is
 * stored and returned exactly as given by the setter and getter.
 */
package com.jalnorex.common.expressions;

import java.util.Map;

public class WmEnterpriseField extends WmFieldBase {
	
	Map _moduleVersionFields;		// contains the module specific fields

    public WmEnterpriseField( String fieldName,
	                    WmEntity anEntity,
						AggregationType aT) {
	    super( fieldName, anEntity, aT );
		_moduleVersionFields = null;
	}
	
	public Map getModuleVersionFields( ) {
		return _moduleVersionFields;	
	}
	
	public void setModuleVersionFields( Map versions ) {
		_moduleVersionFields = versions;	
	}
	
}
