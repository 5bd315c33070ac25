package com.jalnorex.experiment;

/**
 * A named user of the prototype status monitor.
 */
public class User {

	/**
	 * Null until setName is called. The value is stored without any check.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
