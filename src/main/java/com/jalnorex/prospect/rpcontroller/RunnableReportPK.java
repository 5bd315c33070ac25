/*
 * Key of a runnable report, pairing a report id with a Prospect URL. equals and hashCode both use
 * these two fields and allow either to be null, so equal keys hash alike in hash-based
 * collections.
 */
package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.prospect.common.ProspectURL;

import java.io.Serializable;

/**
 * <code>RunnableReportPK</code> is the primary key of a runnable report,
 * made of the report id and the Prospect URL.
 */

public class RunnableReportPK implements Serializable {
	private static final long serialVersionUID = -6005588144567600303L;
	
	private ProspectURL _prospectUrl;
	private String _reportId;
	
	/**
	 * Creates a key with an empty report id and no Prospect URL.
	 */
	public RunnableReportPK() {
		this("", null);
	}

	public RunnableReportPK(String reportId, ProspectURL prospectUrl) {
		_reportId = reportId;
		_prospectUrl = prospectUrl;
	}
	
	public String getReportId() {
		return _reportId;
	}

	public ProspectURL getProspectUrl() {
		return _prospectUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		// Comparing exact classes means an instance of a subclass never equals a plain key, which
		// keeps equals symmetric.
		if (getClass() != o.getClass()) {
			return false;
		}
		RunnableReportPK pk = (RunnableReportPK) o;
		// Two null URLs count as equal; the report id below gets the same null handling.
		if (_prospectUrl == null) {
			if (pk._prospectUrl != null) {
				return false;
			}
		} else if (!_prospectUrl.equals(pk._prospectUrl)) {
			return false;
		}
		if (_reportId == null) {
			if (pk._reportId != null) {
				return false;
			}
		} else if (!_reportId.equals(pk._reportId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0; with both fields null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((_prospectUrl == null) ? 0 : _prospectUrl.hashCode());
		result = prime * result + ((_reportId == null) ? 0 : _reportId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		// Object's toString gives the class name and the hex of the overridden hashCode, so equal
		// keys print the same prefix.
		buffer.append(super.toString());
		buffer.append(" _reportId=:");
		buffer.append(_reportId);
		buffer.append(": _prospectUrl=:");
		buffer.append(_prospectUrl);
		buffer.append(":}");
		return buffer.toString();
	}

}
