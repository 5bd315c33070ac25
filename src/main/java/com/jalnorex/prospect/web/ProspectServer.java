/*
 * Represents a named server that records each session opened through login in arrival order, so
 * the first login becomes the default session, and holds a user list stored through its protected
 * setter.
 */
package com.jalnorex.prospect.web;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProspectServer {

	Log log = LogFactory.getLog(this.getClass());

	private String name;
	private List currentSessions = new ArrayList();
	private List cachedUserList = null;
	
	public ProspectServer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public ProspectSession login(String username) {
		
		ProspectSession session = new ProspectSession(this, username);
		if (session != null) {
			currentSessions.add(session);
		}
		
		return session;
	}
	
	/**
	 * Throws IndexOutOfBoundsException if no login has happened yet.
	 */
	private ProspectSession getDefaultSession() {
		return (ProspectSession)currentSessions.get(0);
	}
	
	/**
	 * Null until setCachedUserList is called.
	 */
	protected List getCachedUserList() {
		return cachedUserList;
	}
	
	protected void setCachedUserList(List cachedUsers) {
		this.cachedUserList = cachedUsers;
	}
}
