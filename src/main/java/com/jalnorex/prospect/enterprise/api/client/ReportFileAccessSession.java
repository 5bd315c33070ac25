package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the report file access session bean: the business methods of ReportFileAccessApiBase.
 */
public interface ReportFileAccessSession extends javax.ejb.EJBObject, ReportFileAccessApiBase {
}
