package com.jalnorex.prospect.enterprise.api.myProspectClient;

/**
 * Remote interface of the MyProspect page session bean: the business methods of WmMyProspectPageApi.
 */
public interface WmMyProspectPageSession extends javax.ejb.EJBObject, WmMyProspectPageApi {
}
