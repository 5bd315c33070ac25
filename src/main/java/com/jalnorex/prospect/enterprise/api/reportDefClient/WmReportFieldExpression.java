package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.api.WmCommonField;

/**
 * A report field expression used in representing a Report. 
 * This is a report Field for which an expression is specified.
 */
public class WmReportFieldExpression extends WmReportField {

    /**
     * Package-private field without a modifier, so other classes in this package can read and
     * write it directly.
     */
    String _expression;
	
    public WmReportFieldExpression() {
		// empty constructor
    }

    public WmReportFieldExpression(WmCommonField cf) {
        super(cf);
    }

    /**
     * Returns the expression associated with this reportField.
     * @return the expression
     */
    public String getExpression() {
        return _expression;
    }

    /**
     * Set the expression associated to this reportField.
     * @param expr the expression to set
     */
    public void setExpression(String expr) {
        _expression = expr;
    }

}
