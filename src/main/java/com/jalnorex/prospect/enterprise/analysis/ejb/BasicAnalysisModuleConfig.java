/*
 * Holds the stored procedure name that Castor reads from BasicAnalysisModuleSessionBean's config
 * XML.
 */
package com.jalnorex.prospect.enterprise.analysis.ejb;

public class BasicAnalysisModuleConfig {
	
	private String _procedure;
	
	public String getProcedure() {
		return (_procedure);
	}
	
	public void setProcedure(String procedure) {
		_procedure = procedure;
	}

}
