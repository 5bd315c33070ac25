/*
 * Declares the remote operations on agent activities: listing current and past activities,
 * applying cancel, run, disable or enable to a batch of activities given as an int array of keys,
 * and reading log entries for a single activity. Every method may throw LocalizedException or
 * java.rmi.RemoteException, so callers must handle both.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmAgentActivityLog;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;
import com.jalnorex.prospect.enterprise.api.WmPastAgentActivity;

public interface WmAgentActivityApiBase
{
	public WmCurrentAgentActivity[] getCurrentAgentActivities()throws LocalizedException, java.rmi.RemoteException ;
	public WmPastAgentActivity[] getPastAgentActivities()throws LocalizedException, java.rmi.RemoteException ;
	public void cancelAgentActivities(int[] activityPks)throws LocalizedException, java.rmi.RemoteException ;
	public void runAgentActivities(int[] activityPks) throws LocalizedException, java.rmi.RemoteException;
	public void disableAgentActivities(int[] activityPks)throws LocalizedException, java.rmi.RemoteException ;
	public void enableAgentActivities(int[] activityPks)throws LocalizedException, java.rmi.RemoteException ;
	/**
	 * Unlike the batch methods, this query takes a single activity key, plus a separate int
	 * fetchNum.
	 */
	public WmAgentActivityLog[] getAgentActivityLog(int activityPk, int fetchNum)throws LocalizedException, java.rmi.RemoteException ;
}
