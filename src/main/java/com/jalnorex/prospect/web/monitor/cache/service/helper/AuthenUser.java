package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * The owner of selected jobs or tasks whose password a delete asks for.
 */
public class AuthenUser implements Cloneable {
	private String _name;

	/**
	 * Declared Cloneable without overriding clone; the name is stored unchecked.
	 */
	public AuthenUser(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
