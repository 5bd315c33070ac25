/*
 * Pairs a remote server's id with its name; both are set in the constructor and only read
 * afterward.
 */
package com.jalnorex.prospect.web.browse;

public class RemoteServerBean {

	private String _serverId;
	private String _serverName;
	
	/**
	 * Stores both arguments as given, without checks, so null comes back unchanged from the
	 * getters.
	 */
	public RemoteServerBean(String id, String name) {
		_serverId = id;
		_serverName = name;
	}
	
	public String getServerId() {
		return _serverId;
	}
	
	public String getServerName() {
		return _serverName;
	}	
}
