package com.jalnorex.common.xml;

/**
 * Receives the classes and objects that SchemaData reads from a query document: one
 * startClass/endClass block per run of objects of one class, and within each object the
 * typed value of each DATAMEMBER by its name.
 */
public interface SchemaDataClient
{
	public void startClass(String className);

	public void endClass(String className);

	/**
	 * Called once for each object; the setInt, setDouble and setString calls that follow, up to
	 * endObject, belong to that object.
	 */
	public void startObject(String className);

	public void endObject(String className);

	public void setInt(String name, int value);

	public void setDouble(String name, double value);

	public void setString(String name, String value);
}
