package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the data source session bean: the business methods of its five *ApiBase interfaces.
 */
public interface WmDataSourceSession extends javax.ejb.EJBObject, WmDataSourceApiBase, WmDataSourceAttributeApiBase,
		WmAgentDataSourceApiBase, WmAgentTypeApiBase, WmAgentStatsApiBase {
}
