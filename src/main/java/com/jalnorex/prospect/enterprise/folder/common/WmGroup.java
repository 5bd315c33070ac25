package com.jalnorex.prospect.enterprise.folder.common;

/*
 * This object is really small. You can't change it. Create a new one with the new name instead.
 */

public class WmGroup
{
	/**
	 * Both id and name take part in equals, but only the id feeds hashCode.
	 */
	private int _id;
	private String _name;
	/**
	 * -1 marks a hash that has not been computed yet; the id is added to it on the first call.
	 */
	private int hashCode = -1;

	public WmGroup(int id, String name)
	{
		_id = id;
		_name = name;
	}

	public int getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	public String getIdAsString()
	{
		return String.valueOf(_id);
	}

	public boolean equals(Object other)
	{
		boolean equals = false;

		if (null != other && other.getClass().equals(this.getClass()))
		{
			WmGroup otherGroup = (WmGroup) other;

			// A null name throws NullPointerException here rather than returning false.
			if (_name.equals(otherGroup.getName()) && _id == otherGroup.getId())
			{
				equals = true;
			}
		}

		return equals;
	}

	public int hashCode()
	{
		// Example: id 5 gives hashCode 4. An id of 0 leaves it at -1, so the sum is redone on
		// every call but gives the same result.
		if (hashCode == -1)
		{
			hashCode += _id;
		}

		return hashCode;
	}

	public String toString()
	{
		String result = "";

		result += _id + " : " + _name;

		return result;
	}

}
