/*
 * Remote EJB view that joins the container's EJBObject contract with the report operations.
 */
package com.jalnorex.prospect.enterpriseRP.api;

import javax.ejb.EJBObject;

public interface SplashInstanceReportSession extends EJBObject, SplashInstanceReportApiBase
{

}
