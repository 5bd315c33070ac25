package com.jalnorex.prospect.enterprise.agent.autodownload;

import java.io.Serializable;

public interface ADScheduleSettings extends Serializable
{
	public int getRemoteScheduleId ();

	/**
	 * Id of the folder results are placed into for this schedule.
	 */
	public int getResultFolderId ();
	
	/**
	 * Values can be null from the underlying database.
	 */
	public String getAutoOrganizeString ();
	
	public boolean isBackload ();
}
