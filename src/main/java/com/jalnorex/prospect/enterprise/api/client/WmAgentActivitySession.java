package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the agent activity session bean: the business methods of WmAgentActivityApiBase.
 */
public interface WmAgentActivitySession extends javax.ejb.EJBObject, WmAgentActivityApiBase {
}
