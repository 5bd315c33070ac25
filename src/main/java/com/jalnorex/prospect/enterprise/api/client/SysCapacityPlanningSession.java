package com.jalnorex.prospect.enterprise.api.client;

import javax.ejb.EJBObject;

/**
 * Remote EJB component interface combining the EJBObject contract with the ISysCapacityPlanningApi
 * operations.
 */
public interface SysCapacityPlanningSession  extends EJBObject, ISysCapacityPlanningApi {
  
}
