package com.jalnorex.prospect.web.struts.common.notices;

import org.apache.struts.action.ActionForm;

/**
 * The text of the copyright or licence notice NoticesAction shows.
 */
public class NoticesForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so getNotice returns an empty string, not null, until setNotice is called.
	 */
	private String _notice = "";

	public String getNotice() {
		return _notice;
	}

	public void setNotice(String notice) {
		_notice = notice;
	}
}
