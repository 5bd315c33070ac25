/*
 * Adds a focal entity name and a rollup flag to WmNamedId; until set, they stay null and false.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class WmSBHDefinition extends WmNamedId implements Serializable{

	private static final long serialVersionUID = 1L;
	private String focalEntityName = null;
	private boolean rollup = false;
	
	public WmSBHDefinition() {
		super();
	}
	
	public void setFocalEntityName(String focalEntityName) {
		this.focalEntityName = focalEntityName;
	}
	public String getFocalEntityName() {
		return focalEntityName;
	}
	
	public void setRollup(boolean rollup) {
		this.rollup = rollup;
	}
	public boolean isRollup() {
		return rollup;
	}
}
