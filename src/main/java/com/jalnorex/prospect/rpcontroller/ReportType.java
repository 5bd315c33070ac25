package com.jalnorex.prospect.rpcontroller;

import java.io.Serializable;

/**
 * <code>ReportType</code> represents the type of report. Two report types
 * are equal when their names are equal.
 */
public abstract class ReportType implements Serializable {
	/**
	 * The name is the sole identity of a report type.
	 */
	private String _name;

	protected ReportType(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof ReportType) {
			// Throws NullPointerException when the other type's name is null. hashCode is not
			// overridden, so equal types can have different hash codes in hash collections.
			equals = ((ReportType) o).getName().equals(this.getName());
		} 
		return equals;
	}
	
}
