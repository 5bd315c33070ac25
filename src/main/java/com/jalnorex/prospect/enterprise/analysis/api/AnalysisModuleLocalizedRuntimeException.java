/*
 * Wraps any exception, such as a config parse failure, under the key "analysis.exception.runtime"
 * with that exception's message as argument.
 */
package com.jalnorex.prospect.enterprise.analysis.api;

import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;

public class AnalysisModuleLocalizedRuntimeException extends AgentNoRetryException {

	public AnalysisModuleLocalizedRuntimeException (Exception ex) {
		super(ex, "analysis.exception.runtime", 
				(ex.getMessage()));
	}
	
}
