/*
 * Base for data-server queries: an XmlElement tagged QUERY whose Type attribute gives the query
 * kind.
 */
package com.jalnorex.common.ipc;

import java.io.Serializable;

public abstract class Query extends XmlElement implements Serializable
{
	public static final String QUERY = "QUERY";
	public static final String TYPE = "Type";

	public Query( String type )
	{
		super();
		setType(QUERY);
		addAttribute(TYPE,type);
	}
}
