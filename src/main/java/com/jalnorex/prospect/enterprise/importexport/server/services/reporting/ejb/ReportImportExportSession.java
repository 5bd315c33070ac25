/*
 * Remote component interface of the import/export session bean, exposing the ReportImportExportApi
 * operations through EJBObject.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb;

import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.ReportImportExportApi;

import javax.ejb.EJBObject;

public interface ReportImportExportSession extends EJBObject, ReportImportExportApi {

}
