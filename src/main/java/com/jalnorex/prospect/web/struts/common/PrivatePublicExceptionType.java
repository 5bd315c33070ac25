/*
 * Defines a fixed set of exception kinds as singleton instances, each pairing an int code with a
 * name. The constants are built first, then a name-keyed table is filled from them. valueOf maps a
 * name back to its instance, enumerate walks all instances, and getType returns the int code that
 * matches the *_TYPE constants.
 */
package com.jalnorex.prospect.web.struts.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PrivatePublicExceptionType implements Serializable
{
	public static final int INTERNALEXCEPTION_TYPE = 0;
	public static final PrivatePublicExceptionType INTERNALEXCEPTION = new PrivatePublicExceptionType(INTERNALEXCEPTION_TYPE, "InternalException");

	public static final int INVALIDFOLDERCHOICE_TYPE = 1;
	public static final PrivatePublicExceptionType INVALIDFOLDERCHOICE = new PrivatePublicExceptionType(INVALIDFOLDERCHOICE_TYPE, "InvalidFolderChoice");

	public static final int INVALIDDOCUMENTCHOICE_TYPE = 2;
	public static final PrivatePublicExceptionType INVALIDDOCUMENTCHOICE = new PrivatePublicExceptionType(INVALIDDOCUMENTCHOICE_TYPE, "InvalidDocumentChoice");

	public static final int FOLDERNOTWRITABLE_TYPE = 3;
	public static final PrivatePublicExceptionType FOLDERNOTWRITABLE = new PrivatePublicExceptionType(FOLDERNOTWRITABLE_TYPE, "FolderNotWritable");

	public static final int PRIVATEROOTRESTRICTED_TYPE = 4;
	public static final PrivatePublicExceptionType PRIVATEROOTRESTRICTED = new PrivatePublicExceptionType(PRIVATEROOTRESTRICTED_TYPE, "PrivateRootRestricted");

	public static final int PUBLICROOTRESTRICTED_TYPE = 5;
	public static final PrivatePublicExceptionType PUBLICROOTRESTRICTED = new PrivatePublicExceptionType(PUBLICROOTRESTRICTED_TYPE,"PublicRootRestricted");
    
    public static final int FOLDERUNAVAILABLE_TYPE = 6;
    public static final PrivatePublicExceptionType FOLDERUNAVAILABLE = new PrivatePublicExceptionType(FOLDERUNAVAILABLE_TYPE,"FolderUnavailale");

	/**
	 * Declared after every constant so that static initialisation has already built them when init
	 * runs; placed earlier, init would pass null values and Hashtable.put would throw
	 * NullPointerException.
	 */
	private static Hashtable _memberTable = init();

	private int type = -1;
	private String stringValue = null;

	/**
	 * Private, so the seven constants above are the only instances.
	 */
	private PrivatePublicExceptionType(int t, String s)
	{
		type = t;
		stringValue = s;
	}

	public static Enumeration enumerate()
	{
		// Hashtable gives no fixed order, so callers cannot rely on declaration order.
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Keys must match each constant's string exactly, since valueOf looks names up here.
	 */
	private static Hashtable init()
	{
		Hashtable result = new Hashtable();
		result.put("InternalException", INTERNALEXCEPTION);
		result.put("InvalidFolderChoice", INVALIDFOLDERCHOICE);
		result.put("InvalidDocumentChoice", INVALIDDOCUMENTCHOICE);
		result.put("FolderNotWritable", FOLDERNOTWRITABLE);
		result.put("PrivateRootRestricted", PRIVATEROOTRESTRICTED);
		result.put("PublicRootRestricted", PUBLICROOTRESTRICTED);
		result.put("FolderUnavailale", FOLDERUNAVAILABLE);
		return result;
	}

	public String toString()
	{
		return stringValue;
	}

	public static PrivatePublicExceptionType valueOf(String string)
	{
		Object obj = null;
		if (string != null)
		{
			obj = _memberTable.get(string);
		}
		// Covers both a null argument and an unknown name; lookup is case sensitive, so
		// "FolderNotWritable" yields FOLDERNOTWRITABLE but "foldernotwritable" throws
		// IllegalArgumentException.
		if (obj == null)
		{
			String err = "'" + string + "' is not a valid PrivatePublicExceptionType";
			throw new IllegalArgumentException(err);
		}
		return (PrivatePublicExceptionType) obj;
	}

}
