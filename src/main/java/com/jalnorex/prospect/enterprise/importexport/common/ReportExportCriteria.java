package com.jalnorex.prospect.enterprise.importexport.common;

import java.io.Serializable;

/**
 * Parameters for exporting reports: where to look, which names match, whether to descend into
 * subfolders and whether UDCs go along. Serializable so it can cross a remote call.
 */
public class ReportExportCriteria implements Serializable {

	private static final long serialVersionUID = 5512635744746855984L;
	private String sourceFolder;
	private String searchPattern;
	private boolean recursive;
	private boolean udcsIncluded;
	private String contentType;
	
	/**
	 * Argument order differs from field order: content type comes first here but is set last.
	 */
	public ReportExportCriteria(String contentType, String srcdir, String pattern, boolean recurse, boolean includeUdc){
		// Defaults are assigned first, then every one is overwritten by the setters below, so a
		// null argument leaves the field null rather than at its default.
		this.sourceFolder = "";
		this.searchPattern = "*";
		this.recursive = false;
		this.udcsIncluded = false;
		this.contentType = "";
		
		this.setSourceFolder(srcdir);
		this.setSearchPattern(pattern);
		this.setRecursive(recurse);
		this.setUdcsIncluded(includeUdc);
		this.setContentType(contentType);
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @return the recursive
	 */
	public boolean isRecursive() {
		return recursive;
	}

	/**
	 * @param recursive the recursive to set
	 */
	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * @return the searchPattern
	 */
	public String getSearchPattern() {
		return searchPattern;
	}

	/**
	 * @param searchPattern the searchPattern to set
	 */
	public void setSearchPattern(String searchPattern) {
		this.searchPattern = searchPattern;
	}

	/**
	 * @return the sourceFolder
	 */
	public String getSourceFolder() {
		return sourceFolder;
	}

	/**
	 * @param sourceFolder the sourceFolder to set
	 */
	public void setSourceFolder(String sourceFolder) {
		this.sourceFolder = sourceFolder;
	}

	/**
	 * @return the udcsIncluded
	 */
	public boolean isUdcsIncluded() {
		return udcsIncluded;
	}

	/**
	 * @param udcsIncluded the udcsIncluded to set
	 */
	public void setUdcsIncluded(boolean udcsIncluded) {
		this.udcsIncluded = udcsIncluded;
	}
}
