/*
 * Identifies a document by a numeric id plus a document-type string, and serves as a WmKey that
 * can be validated, compared, hashed and printed. The two-argument constructor rejects a null or
 * empty type. The no-argument constructor and setters accept any values, so validate reports keys
 * with a non-positive id or no type.
 */
package com.jalnorex.prospect.enterprise.folder.client;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.util.LocalizedMessage;

public class WmDocumentForeignKey implements WmKey
{
    private static final long serialVersionUID = 942353105299323543L;
    private int _id;
	private String _documentType;

	public WmDocumentForeignKey()
	{}

	public WmDocumentForeignKey(int id, String documentType)
	{
		if (documentType == null || documentType.length() == 0)
		{
			throw new IllegalArgumentException();
		}

		_id = id;
		_documentType = documentType;
	}

	public String getDocumentType()
	{
		return _documentType;
	}

	public void setDocumentType(String name)
	{
		_documentType = name;
	}

	public int getId()
	{
		return _id;
	}

	public void setId(int id)
	{
		_id = id;
	}

	public String fetchIdAsString()
	{
	    return Integer.toString(_id, 10);
	}   

	public LocalizedMessage validate()
	{
		// Returns null when the key is usable; otherwise it returns a message carrying the id and
		// type, so id 0 fails whatever the type.
		if (_id <= 0 || Utilities.noValue(_documentType))
		{
			return new LocalizedMessage("ndk.document.invalid_foreign_key",
					new Integer(_id), _documentType);
		}
		return null;
	}

	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (object instanceof WmDocumentForeignKey)
		{
			WmDocumentForeignKey fk = (WmDocumentForeignKey) object;
			if (_id != fk._id)
			{
				return false;
			}
			if (_documentType.equals(fk._documentType))
			{
				return true;
			}
		}
		return false;
	}

	public int hashCode()
	{
		// Uses the same two fields that equals compares, so equal keys share a hash: id 3 and a
		// type hash of 10 give 3*31+10 = 103.
		return _id * 31 + _documentType.hashCode();
	}

	/**
	 * Orders keys by id, then by document type.
	 */
	public int compareTo(Object o)
	{
		WmDocumentForeignKey fk = (WmDocumentForeignKey) o;
		if (_id < fk._id)
		{
			return -1;
		}
		if (_id > fk._id)
		{
			return 1;
		}
		return _documentType.compareTo(fk._documentType);
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("super:");
		buf.append(super.toString());
		buf.append(":");
		buf.append("_id:");
		buf.append(_id);
		buf.append(":");
		buf.append("_documentType:");
		buf.append(_documentType);
		buf.append(":");
		return buf.toString();
	}

}
