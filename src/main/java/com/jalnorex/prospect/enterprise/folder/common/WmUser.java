/*
 * Serializable user identified by id and name; equality needs both to match, while the hash
 * depends on the id alone and is cached after the first call.
 */
package com.jalnorex.prospect.enterprise.folder.common;

import java.io.Serializable;

public class WmUser implements Serializable
{
    private static final long serialVersionUID = 8294457094141453470L;
    private int _id;
	private String _name;
	private int hashCode = -1;

	public WmUser(int id, String name)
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
			WmUser otherUser = (WmUser) other;

			if (_name.equals(otherUser.getName()) && _id == otherUser.getId())
			{
				equals = true;
			}
		}

		return equals;
	}

	public int hashCode()
	{
		// The -1 sentinel marks an unset cache, so id 5 stores 4, while id 0 leaves -1 and simply
		// recomputes the same value on each call.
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
