/*
 * Packs a document id and a rollup flag into one serializable value for getCSVReportDocumentPath;
 * the one-argument constructor leaves the flag false.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.io.Serializable;

public class ReportFileAccessCommand implements Serializable
{
	public ReportFileAccessCommand(int d)
	{
		_documentId = d;
	}
	
	public ReportFileAccessCommand(int d, boolean rollup)
	{
		_documentId = d;
		_withRollup = rollup;
	}
	
	public int get_documentId() {
		return _documentId;
	}

	public boolean is_withRollup() {
		return _withRollup;
	}

	private int _documentId;
	private boolean _withRollup;
	
	private static final long serialVersionUID = 1L;
}
