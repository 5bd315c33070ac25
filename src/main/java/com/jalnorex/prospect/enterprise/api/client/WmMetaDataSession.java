package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the meta data session bean: the business methods of WmMetaDataApiBase.
 */
public interface WmMetaDataSession extends javax.ejb.EJBObject, WmMetaDataApiBase {
}
