package com.jalnorex.prospect.enterprise.folder.common.remote;

/**
 * Filter when retrieving document lists from remote
 * servers ie. getDocumentList. By default this will
 * create a filter that will accept all documents.
 *
 */

public class WmRemoteDocumentFilter {

	/**
	 * -99 is the default user id, and the null names below are the default for the other criteria;
	 * the class comment says a default filter accepts all documents.
	 */
	private int _userId = -99;
	private String _documentGroupName = null;
	private String _documentCategoryName = null;
	private String _documentTypeName = null;

	public int getUserId() { return _userId; }
	public void setUserId(int userId) { _userId = userId; }

	public String getDocumentGroupName() { return _documentGroupName; }
	public void setDocumentGroupName(String groupName) { _documentGroupName = groupName; }

	public String getDocumentCategoryName() { return _documentCategoryName; }
	public void setDocumentCategoryName(String categoryName) { _documentCategoryName = categoryName; }

	public String getDocumentTypeName() { return _documentTypeName; }
	public void setDocumentTypeName(String typeName) { _documentTypeName = typeName; }
}
