/*
 * Holds one row of auto-download settings as a mutable bean filled by the settings DAO. Identity
 * rests only on the remote schedule id: equals and hashCode ignore the folder, organize string and
 * backload flag, so beans for the same schedule are treated as duplicates in sets and maps.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

/**
 * Auto-download settings of a remote schedule, as read from pe_auto_downloaded_settings.
 */
public class ADScheduleSettingsBean implements ADScheduleSettings
{
	private String autoOrganizeString;
	private int resultFolderId;
	private int remoteScheduleId;
	private boolean isBackload;
	
	public String getAutoOrganizeString ()
	{
		return autoOrganizeString;
	}
	public void setAutoOrganizeString (String autoOrganizeString)
	{
		this.autoOrganizeString = autoOrganizeString;
	}
	public boolean isBackload ()
	{
		return isBackload;
	}
	public void setBackload (boolean isBackload)
	{
		this.isBackload = isBackload;
	}
	public int getRemoteScheduleId ()
	{
		return remoteScheduleId;
	}
	public void setRemoteScheduleId (int remoteScheduleId)
	{
		this.remoteScheduleId = remoteScheduleId;
	}
	public int getResultFolderId ()
	{
		return resultFolderId;
	}
	public void setResultFolderId (int resultFolderId)
	{
		this.resultFolderId = resultFolderId;
	}
	
	/**
	 * Only other ADScheduleSettingsBean instances can be equal, even if another ADScheduleSettings
	 * implementation has the same schedule id.
	 */
	public boolean equals (Object o)
	{
		if (o instanceof ADScheduleSettingsBean)
		{
			ADScheduleSettingsBean other = (ADScheduleSettingsBean) o;
			return getRemoteScheduleId () == other.getRemoteScheduleId (); 
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Uses the schedule id as the hash, matching equals, so equal beans always hash alike.
	 */
	public int hashCode ()
	{
		return getRemoteScheduleId ();
	}
	public String toString ()
	{
		// The output spans several lines, one field per tab-indented line, and shows a null
		// organize string as "null".
		StringBuffer sb = new StringBuffer ();
		sb.append ("ADSettings{")
			.append ("\n\tremoteScheduleId=").append (getRemoteScheduleId ())
			.append ("\n\tautoOrganizeString=").append (getAutoOrganizeString ())
			.append ("\n\tresultFolderId=").append (getResultFolderId ())
			.append ("\n\tisBackload=").append (isBackload ())
			.append ("\n}");
		return sb.toString ();
	}
}
