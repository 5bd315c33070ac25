/*
 * Carries a remote file type mapping: an entity name, a top-level entity name, a file type name
 * and a frequency id, each set only through its setter after the empty constructor. It has no
 * equals or hashCode of its own, so two instances compare by identity.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class WmRemoteFileTypeMapping 
	implements Serializable 
{
	private String remoteEntityName;
	private String remoteFileTypeName;
	private int remoteFrequencyId;
	private String remoteTopEntityName;
	
	public WmRemoteFileTypeMapping()
	{
	}
	
	public String getRemoteEntityName()
	{
		return remoteEntityName;
	}

	public String getRemoteFileTypeName()
	{
		return remoteFileTypeName;
	}

	public int getRemoteFrequencyId()
	{
		return remoteFrequencyId;
	}

	public void setRemoteEntityName(String remoteEntityName)
	{
		this.remoteEntityName = remoteEntityName;
	}

	public void setRemoteFileTypeName(String remoteFileName)
	{
		this.remoteFileTypeName = remoteFileName;
	}

	public void setRemoteFrequencyId(int remoteFrequencyId)
	{
		this.remoteFrequencyId = remoteFrequencyId;
	}

	public String getRemoteTopEntityName()
	{
		return remoteTopEntityName;
	}

	public void setRemoteTopEntityName(String remoteTopEntityName)
	{
		this.remoteTopEntityName = remoteTopEntityName;
	}
}
