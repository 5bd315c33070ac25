package com.jalnorex.prospect.enterprise.folder.common.remote;

import java.util.List;

/**
 *
 * <p>Title: WmRemoteDocumentGroup</p>
 * <p>Description: Defines a document group availble on a remote server, with its categories.</p>
 *
 */
public class WmRemoteDocumentGroup
{
	private int _id;
	private String _name = null;
	/**
	 * Null until setCategories is called; the getter returns this same list, so a caller's edits
	 * change this group.
	 */
	private List<WmRemoteDocumentCategory> _categories = null;

	public int getId() { return _id; }
	public void setId(int id) { _id = id; }

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }

	public List<WmRemoteDocumentCategory> getCategories() { return _categories; }
	public void setCategories(List<WmRemoteDocumentCategory> categories) { _categories = categories; }
}
