/*
 * Parses a token with Double.parseDouble and hands it to setDouble; non-numeric text throws.
 */
package com.jalnorex.common.xml;

public class DoubleDatamember extends Datamember
{
	public DoubleDatamember(String name)
	{
		super(name);
	}
	
	public void processAttribute(SchemaDataClient client, String value)
	{
		double s = Double.parseDouble(value);
		client.setDouble(_name,s);		
	}
}
