/*
 * Holder that Castor fills from the handler configuration file; its untyped list carries the
 * HandlerDefinitionType entries that AnalysisListener casts.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import java.util.List;

public class AnalysisFrameworkHandlerDefinitions {
	
	private List handlerDefinitions;

	public List getHandlerDefinitions() {
		return handlerDefinitions;
	}

	public void setHandlerDefinitions(List handlerDefinitions) {
		this.handlerDefinitions = handlerDefinitions;
	}
}
