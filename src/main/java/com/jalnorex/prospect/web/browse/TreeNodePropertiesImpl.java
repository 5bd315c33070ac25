/*
 * Holds a tree node's properties in a map under fixed string keys, which the package-private
 * setters fill and getProperty reads back by key.
 */
package com.jalnorex.prospect.web.browse;

import com.jalnorex.prospect.web.common.treeview.TreeNodeProperties;

import java.util.HashMap;
import java.util.Map;

class TreeNodePropertiesImpl implements TreeNodeProperties
{
	/**
	 * All setters write into this one raw map, so calling a setter again replaces the value stored
	 * before.
	 */
	private final Map properties = new HashMap();
	
	public TreeNodePropertiesImpl()
	{
	}
	
	//-----------------------------------------------------
    // TreeNodeProperties interface
    //-----------------------------------------------------
	
	public Object getProperty(String key) 
	{
	    // Gives null both for a key never set and for one set to null.
	    return properties.get(key);
	}

	//-----------------------------------------------------
    // Setter methods
    //-----------------------------------------------------
	
	void setOwner(String owner)
	{
		properties.put("owner", owner);
	}
	
	void setModified(String modified)
	{
		properties.put("modified", modified);
	}
	
	void setCreated(String created)
	{
		properties.put("created", created);
	}
	
	void setType(String type)
	{
		properties.put("type", type);
	}
	
	void setName(String name)
	{
		properties.put("name", name);
	}
}
