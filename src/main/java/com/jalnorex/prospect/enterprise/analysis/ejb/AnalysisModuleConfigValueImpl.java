/*
 * Holds raw configuration text. createConfigValue returns this type, and
 * BasicAnalysisModuleSessionBean parses its text as XML naming a procedure.
 */
package com.jalnorex.prospect.enterprise.analysis.ejb;

import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleConfigValue;

public class AnalysisModuleConfigValueImpl implements AnalysisModuleConfigValue {
	
	private String _configData;

	public void setConfigData(String configData) {
		_configData = configData;
	}

	public String getConfigData() {
		return _configData;
	}

	
}
