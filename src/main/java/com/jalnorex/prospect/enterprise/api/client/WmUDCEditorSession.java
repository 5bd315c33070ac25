package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the UDC editor session bean: the business methods of WmUDCEditorApiBase.
 */
public interface WmUDCEditorSession extends javax.ejb.EJBObject, WmUDCEditorApiBase {
}
