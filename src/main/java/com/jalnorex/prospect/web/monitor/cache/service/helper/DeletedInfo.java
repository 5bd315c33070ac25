package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * A job or task id marked deleted, and whether the last reload still listed it.
 */
public class DeletedInfo {
	private int _id;
	private boolean _inList;

	/**
	 * The id is parsed at once, so a null or non-numeric id throws NumberFormatException; _inList
	 * starts false.
	 */
	public DeletedInfo(String id) {
		_id = Integer.parseInt(id);
	}

	public int getId() {
		return _id;
	}

	public boolean isInList() {
		return _inList;
	}

	public void setInList(boolean inList) {
		_inList = inList;
	}
}
