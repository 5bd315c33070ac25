/*
 * Passes the token to setString unchanged, with no parsing.
 */
package com.jalnorex.common.xml;

public class StringDatamember extends Datamember
{
	public StringDatamember(String name)
	{
		super(name);
	}
	
	public void processAttribute(SchemaDataClient client, String value)
	{
		client.setString(_name,value);
	}
}
