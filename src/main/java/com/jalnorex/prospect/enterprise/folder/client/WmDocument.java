package com.jalnorex.prospect.enterprise.folder.client;

import com.jalnorex.common.exception.LocalizedException;

import java.util.LinkedHashMap;

/**
 * A node that also exposes descriptive info; the LinkedHashMap keeps entries in insertion order
 * for display.
 */
public interface WmDocument extends WmNode
{
	/**
	 * Return information about this document.
	 * 
	 * @return LinkedHashMap with info about this document.
	 */
	public LinkedHashMap<String, String> getInfo() throws LocalizedException;
}
