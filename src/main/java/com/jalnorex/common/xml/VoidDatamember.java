/*
 * Keeps a member's slot but ignores its token.
 */
package com.jalnorex.common.xml;

public class VoidDatamember extends Datamember
{
	public VoidDatamember(String name)
	{
		super(name);
	}
	
	public void processAttribute(SchemaDataClient client, String value)
	{
		// null op
	}
}
