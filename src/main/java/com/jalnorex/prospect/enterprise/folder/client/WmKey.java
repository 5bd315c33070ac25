/*
 * Key type for folder items that exposes an int id, its text form and a validation check.
 */
package com.jalnorex.prospect.enterprise.folder.client;

import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public interface WmKey extends Serializable, Comparable
{	
	public int getId();
	
	public String fetchIdAsString();
	
	public LocalizedMessage validate();
}
