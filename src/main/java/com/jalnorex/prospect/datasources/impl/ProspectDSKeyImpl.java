/*
 * Identifies a data source by its ProspectURL alone: equality, hash code and text all delegate to
 * that URL, so keys built from equal URLs are interchangeable as map keys.
 */
package com.jalnorex.prospect.datasources.impl;

import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSKey;

/**
 * Primary key of a deployed ProspectDS: its ProspectURL (equal keys have equal URLs).
 */
public class ProspectDSKeyImpl implements ProspectDSKey
{
	private static final long serialVersionUID = 4513226958046215375L;

	private final ProspectURL _prospectURL;

	public ProspectDSKeyImpl(ProspectURL prospectURL)
	{
		_prospectURL = prospectURL;
	}

	public ProspectURL getProspectURL()
	{
		return _prospectURL;
	}

	public boolean equals(Object obj)
	{
		// A null or other-typed argument fails instanceof and yields false.
		return obj instanceof ProspectDSKeyImpl && _prospectURL.equals(((ProspectDSKeyImpl)obj)._prospectURL);
	}

	public int hashCode()
	{
		return _prospectURL.hashCode();
	}

	public String toString()
	{
		return _prospectURL.toString();
	}
}
