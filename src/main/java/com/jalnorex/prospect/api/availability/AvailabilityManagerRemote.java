package com.jalnorex.prospect.api.availability;

import javax.ejb.EJBObject;

/**
 * Remote interface of the availability manager session bean: the business
 * methods of AvailabilityManager.
 */
public interface AvailabilityManagerRemote extends EJBObject, AvailabilityManager
{
}
