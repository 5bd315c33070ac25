/*
 * Parses a token with Integer.parseInt and hands it to setInt; non-integer text throws.
 */
package com.jalnorex.common.xml;

public class IntDatamember extends Datamember
{
	public IntDatamember(String name)
	{
		super(name);
	}
	
	public void processAttribute(SchemaDataClient client, String value)
	{
		int s = Integer.parseInt(value);
		client.setInt(_name,s);		
	}
}
