/*
 * Mutable, serializable holder for ten status code strings, one for each named state: scheduled,
 * running, active, deleted, started, pending, waiting, done, failed and interrupted. Each code has
 * a plain getter and setter with no defaults and no checks, so any code that is never set stays
 * null, and an empty or repeated value is stored as given.
 */
package com.jalnorex.prospect.api.statusmonitor;

import java.io.Serializable;

/**
 * Holds the status codes so each job type can define the status within its
 * scope.
 */
public class StatusCodeLookup implements Serializable {
	/**
	 * Fixed serial version so that serialized lookups stay compatible across builds of this class.
	 */
	static final long serialVersionUID = 1000L;

	private String _scheduledCode;
	private String _runningCode;
	private String _activeCode;
	private String _deletedCode;	
	private String _startedCode;
	private String _pendingCode;
	private String _waitingCode;
	private String _doneCode;
	private String _failedCode;
	private String _interruptedCode;

	public String getScheduledCode() {
		return _scheduledCode;
	}
	public void setScheduledCode(String code) {
		this._scheduledCode = code;
	}
	public String getPendingCode() {
		return _pendingCode;
	}
	public void setPendingCode(String code) {
		this._pendingCode = code;
	}
	public void setActiveCode(String code) {
		_activeCode = code;
	}
	public String getActiveCode() {
		return _activeCode;
	}
	public void setWaitingCode(String code) {
		_waitingCode = code;
	}
	public String getWaitingCode() {
		return _waitingCode;
	}
	public void setDoneCode(String code) {
		_doneCode = code;
	}
	public String getDoneCode() {
		return _doneCode;
	}
	public void setFailedCode(String code) {
		_failedCode = code;
	}
	public String getFailedCode() {
		return _failedCode;
	}
	public void setDeletedCode(String code) {
		_deletedCode = code;
	}
	public String getDeletedCode() {
		return _deletedCode;
	}
	public String getInterruptedCode() {
		return _interruptedCode;
	}
	public void setInterruptedCode(String code) {
		_interruptedCode = code;
	}
	public String getStartedCode() {
		return _startedCode;
	}
	public void setStartedCode(String code) {
		_startedCode = code;
	}
	public String getRunningCode() {
		return _runningCode;
	}
	public void setRunningCode(String code) {
		_runningCode = code;
	}
};
