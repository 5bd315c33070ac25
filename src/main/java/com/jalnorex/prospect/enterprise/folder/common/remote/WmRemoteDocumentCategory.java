package com.jalnorex.prospect.enterprise.folder.common.remote;

import java.util.List;

/**
 *
 * <p>Title: WmRemoteDocumentCategory</p>
 * <p>Description: Defines a document category of a group availble on a remote server, with its types.</p>
 *
 */
public class WmRemoteDocumentCategory
{
	private int _id;
	private String _name = null;
	/**
	 * Null until setTypes is called; the getter returns this same list, so changes made by callers
	 * show up here.
	 */
	private List<WmRemoteDocumentType> _types = null;

	public int getId() { return _id; }
	public void setId(int id) { _id = id; }

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }

	public List<WmRemoteDocumentType> getTypes() { return _types; }
	public void setTypes(List<WmRemoteDocumentType> types) { _types = types; }
}
