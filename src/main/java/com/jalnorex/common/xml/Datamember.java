/*
 * Base for typed schema members that pass one text token to a client.
 */
package com.jalnorex.common.xml;

public abstract class Datamember
{
	public Datamember(String name)
	{
		_name = name;
	}
	
	String _name;
	
	public abstract void processAttribute(SchemaDataClient client, String value); 
}
