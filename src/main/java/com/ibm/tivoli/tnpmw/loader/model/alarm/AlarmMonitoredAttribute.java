/*
 * Holds one alarm expression string and the formula index assigned to it, behind the
 * LoadMapExpression interface. Only the expression and the index are stored, while the entry name,
 * default expression and value expression always read as null.
 */
package com.ibm.tivoli.tnpmw.loader.model.alarm;

import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapExpression;

/**
 * Class for alarm monitored attribute.
 */
public class AlarmMonitoredAttribute implements LoadMapExpression {

	private String expression;
	
	/**
	 * Stays -1 until setFormulaIndex assigns a formula position.
	 */
	private int formulaIndex = -1;
	
	public AlarmMonitoredAttribute(String expression) {
		this.expression = expression;
	}

	@Override
	public String getDefaultExpression() {
		return null;
	}

	@Override
	public String getEntryName() {
		return null;
	}

	@Override
	public String getExpression() {
		return expression;
	}

	@Override
	public String getValExpression() {
		return null;
	}

	/**
	 * The argument is discarded, so getDefaultExpression keeps returning null.
	 */
	@Override
	public void setDefaultExpression(String expression) {
	}

	@Override
	public void setExpression(String expression) {
		this.expression = expression;
	}

	@Override
	public void setFormulaIndex(int formulaIndex) {
		this.formulaIndex = formulaIndex;
	}

	@Override
	public void setValExpression(String expression) {
	}
	
	public int getFormulaIndex() {
		return formulaIndex;
	}

	@Override
	public String toString() {
		return new StringBuilder()
		.append("Monitored Attribute: [").append(this.getExpression()).append("]. ")
		.append("Formula Index: ").append(this.getFormulaIndex()).toString();
	}

}
