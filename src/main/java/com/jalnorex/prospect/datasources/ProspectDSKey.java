package com.jalnorex.prospect.datasources;

import com.jalnorex.prospect.common.ProspectURL;

import java.io.Serializable;

/**
 * Primary key for ProspectDS objects.
 */
public interface ProspectDSKey extends Serializable
{
	/**
	 * Get the ProspectURL associated with this ProspectDS
	 * @return The prospecturl.
	 */
	public ProspectURL getProspectURL();
}
