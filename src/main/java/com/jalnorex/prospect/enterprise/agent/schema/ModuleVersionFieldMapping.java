/*
 * Field mapping that extends WmFieldMapping with the module version it belongs to and that
 * version's entity and field ids, held in plain get/set pairs with no validation.
 */
package com.jalnorex.prospect.enterprise.agent.schema;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;

public class ModuleVersionFieldMapping extends WmFieldMapping {

	/**
	 * Stays null until setModuleVersion is called, while both ids default to 0.
	 */
	private WmModuleVersion _moduleVersion;
	private int _moduleVersionEntityId;
	private int _moduleVersionFieldId;
	
	
	public WmModuleVersion getModuleVersion() {
		return _moduleVersion;
	}
	
	public void setModuleVersion(WmModuleVersion moduleVersion) {
		_moduleVersion = moduleVersion;
	}
	
	public int getModuleVersionEntityId() {
		return _moduleVersionEntityId;
	}
	
	public void setModuleVersionEntityId(int moduleVersionEntityId) {
		_moduleVersionEntityId = moduleVersionEntityId;
	}
	
	public int getModuleVersionFieldId() {
		return _moduleVersionFieldId;
	}
	
	public void setModuleVersionFieldId(int moduleVersionFieldId) {
		_moduleVersionFieldId = moduleVersionFieldId;
	}

}
