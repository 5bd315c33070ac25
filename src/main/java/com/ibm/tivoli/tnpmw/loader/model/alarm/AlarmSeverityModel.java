package com.ibm.tivoli.tnpmw.loader.model.alarm;

import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all the information necessary to create an alarm kpi
 */
public class AlarmSeverityModel implements LoadMapExpression {

	/** Severity associated with this model (Major Minor etc */
	String severity;

	/** Severity sequence */
	int severitySequence;

	/** monitored attribute of this severity */
	AlarmMonitoredAttribute monitoredAttribute;

	/** index of the monitored attribute */
	int monAttrIndex;

	/** formula defining this severity */
	String expression;

	/** additional text  */
	String additionalText;

	/** whether or not table column */
	boolean tableCol = true;

	/** a proper formula index to be set later on */
	protected int formulaIndex = -1;

	/** The expression index identifier within the
	 * collector application. NOTE only the fist expression is stored
	 * */
	int expressionIndex = -1;

	/** returns additional text */
	public String getAdditionalText() {
		return additionalText;
	}

	/** sets additional text */
	public void setAdditionalText(String additionaltext) {
		this.additionalText = additionaltext;
	}

	/** returns expression */
	@Override
	public String getExpression() {
		// Same 0/1 wrapping as AlarmModel. A null expression throws NullPointerException.
		String modifiedExpression = " if ( ";

		// we need to have a modified predicate
		modifiedExpression += this.expression.replace("@", "AMPERSAND");
		modifiedExpression += "  ) then 1 else 0 ";

		return modifiedExpression;
	}

	public List<String> getExpressions(){
		List<String> expressions = new ArrayList<String>();
		// The list only ever holds the single wrapped expression.
		expressions.add(getExpression());

		return expressions;
	}
	
	/** returns expression */
	public String getActualExpression() {
		// Returns the stored predicate without the wrapping, unlike getExpression.
		return expression;
	}

	/** sets expression */
	public void setActualExpression(String alarmPredicate) {
		this.expression = alarmPredicate;
	}

	/** sets expression */
	@Override
	public void setExpression(String alarmPredicate) {
		this.expression = alarmPredicate;
	}

	/**
	 * @return monitored attribute of this severity
	 */
	public AlarmMonitoredAttribute getMonitoredAttribute() {
		return monitoredAttribute;
	}

	public void setMonitoredAttribute(AlarmMonitoredAttribute monitoredAttribute) {
		this.monitoredAttribute = monitoredAttribute;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
	
	public int getFormulaIndex() {
		return formulaIndex;
	}

	@Override
	public void setFormulaIndex(int formulaIndex) {
		this.formulaIndex = formulaIndex;
	}

	public int getSeveritySequence() {
		return severitySequence;
	}

	public void setSeveritySequence(int severitySequence) {
		this.severitySequence = severitySequence;
	}
	
	@Override
	public String toString() {
		return " Alarm severity( severity = " + severity +
		", Expression = " + expression + ", MonitoredAttribute = " + 
		monitoredAttribute + ", AdditionalText = " + additionalText + " MOIndex = " + monAttrIndex + ")";
	}

	/**
	 * @return index of the monitored attribute
	 */
	public int getMonAttrIndex() {
		return monAttrIndex;
	}

	public void setMonAttrIndex(int monAttrIndex) {
		this.monAttrIndex = monAttrIndex;
	}

	//unused in this context
	@Override
	public String getDefaultExpression() {
		return null;
	}

	@Override
	public String getValExpression() {
		return null;
	}

	@Override
	public void setDefaultExpression(String expression) {
	}

	@Override
	public void setValExpression(String expression) {
	}
	
	@Override
	public String getEntryName() {
		// The additional text is used as the entry name, so this may return null.
		return additionalText;
	}

	public boolean isTableCol() {
		return tableCol;
	}

	public void setTableCol(boolean tableCol) {
		this.tableCol = tableCol;
	}
	
	public int getExpressionIndex() {
		return expressionIndex;
	}

	public void setExpressionIndex(int expressionIndex) {
		this.expressionIndex = expressionIndex;
	}
	
	public String getStrippedExpression() {
		// Returns the expression up to its first space, e.g. "x > 3" gives "x". If there is no
		// space, or the expression is blank, the untrimmed original is returned. A null expression
		// throws.
		String strippedExpression = this.expression.trim();
		if (strippedExpression.length() > 0) {
			if (strippedExpression.indexOf(' ') > 0) {
				return strippedExpression.substring(0, strippedExpression.indexOf(' '));
			}
			
		}
		return this.getActualExpression();
	}
}
