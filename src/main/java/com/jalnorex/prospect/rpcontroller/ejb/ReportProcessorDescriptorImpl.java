/*
 * Describes a report processor by name, version, JNDI home name, nickname and supported report
 * types.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.prospect.rpcontroller.ReportProcessorDescriptor;
import com.jalnorex.prospect.rpcontroller.ReportType;

public class ReportProcessorDescriptorImpl implements ReportProcessorDescriptor {
	private static final long serialVersionUID = 8184973104344452484L;
	private String _name;
	private String _version;
	private String _jndiHomeName;
	/**
	 * Null until setSupportReportTypes runs; the getter then returns a new empty array on each
	 * call.
	 */
	private ReportType[] _supportedType;
	private String _nickname;

	protected ReportProcessorDescriptorImpl(String name, String version) {
		this._name = name;
		this._version = version;
	}

	public String getProcessorName() {
		return this._name;
	}

	public String getVersion() {
		return this._version;
	}

	public ReportType[] getSupportedReportTypes() {
		if (this._supportedType == null)
			return new ReportType[0];
		return this._supportedType;
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not affect the descriptor; a null
	 * array throws NullPointerException.
	 */
	public void setSupportReportTypes(ReportType[] type) {
		this._supportedType = new ReportType[type.length];
		System.arraycopy(type, 0, this._supportedType, 0, type.length);
	}

	public void setJNDIHomeName(String name) {
		this._jndiHomeName = name;
	}

	public String getJNDIHomeName() {
		return this._jndiHomeName;
	}

	public void setNickname(String nickname) {
		this._nickname = nickname;
	}

	public String getNickname() {
		return this._nickname;
	}
}
