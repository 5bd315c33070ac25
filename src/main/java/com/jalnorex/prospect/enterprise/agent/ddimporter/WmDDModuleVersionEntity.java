package com.jalnorex.prospect.enterprise.agent.ddimporter;

import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;

/** Entity holds information about the version and about the derived dimension module's level.
 * Since derived dimensions can also be based on other derived dimensions, this is necessary.
 *
 */
public class WmDDModuleVersionEntity extends WmModuleVersionEntity {
	private static final long serialVersionUID = 3977860691656913713L;

	
	/**
	 * Level of this derived dimension module; kept because a derived dimension may itself be built
	 * on other derived dimensions.
	 */
	private int _level;
	/**
	 * Flags for which field groups the import brings in; both default to false until set.
	 */
	private boolean _importingDimensionFields;
	private boolean _importingTrafficFields;
	
	
	public int getLevel() { return _level; }
	public void setLevel(int level) { _level = level; }
	
	public boolean isImportingDimensionFields() { return _importingDimensionFields; }	
	public void setImportingDimensionFields(boolean importingDimensionFields) { _importingDimensionFields=importingDimensionFields; }

	public boolean isImportingTrafficFields() { return _importingTrafficFields; }
	public void setImportingTrafficFields(boolean importingTrafficFields) { _importingTrafficFields=importingTrafficFields; }

	
}
