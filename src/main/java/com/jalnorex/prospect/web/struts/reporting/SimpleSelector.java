/*
 * Selector over plain strings, where each string is both label and id, or with indexed set the ids
 * are "1", "2", … by position. It has no "Select one..." row.
 */
package com.jalnorex.prospect.web.struts.reporting;

public class SimpleSelector extends Selector
{
	private boolean indexed;

	public SimpleSelector(String [] options)
	{
		this (options, false);
	}

	public SimpleSelector(String [] options, boolean indexed)
	{
		this.indexed = indexed;

		// indexed must be set before this call, because createLVBs calls isIndexed to choose the
		// ids.
		createLVBs(options);
	}

	protected boolean isIndexed()
	{
		return indexed;
	}

	protected void businessObjectSelected()
	{
	}

	String getIdentifier(Object businessObject)
	{
		return (String) businessObject;
	}

	String getDisplayName(Object businessObject)
	{
		return (String) businessObject;
	}

	protected void addFirstField()
	{
		//simple selectors get no "select one..." option
	}
}
