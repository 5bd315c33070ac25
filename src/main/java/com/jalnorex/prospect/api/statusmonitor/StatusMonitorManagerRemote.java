package com.jalnorex.prospect.api.statusmonitor;

import javax.ejb.EJBObject;

/**
 * Remote interface of the status monitor session bean: the business methods
 * of StatusMonitorManager.
 */
public interface StatusMonitorManagerRemote extends EJBObject, StatusMonitorManager
{
}
