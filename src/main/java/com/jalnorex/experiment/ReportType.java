package com.jalnorex.experiment;

/**
 * A named report type of the prototype status monitor.
 */
public class ReportType {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
