package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * A data source the view page has authenticated against.
 */
public class AuthenServer {
	private String _datasourceName;

	/**
	 * The name is stored as given, with no null check.
	 */
	public AuthenServer(String datasourceName) {
		_datasourceName = datasourceName;
	}

	public String getDatasourceName() {
		return _datasourceName;
	}
}
