/*
 * Holds a written expression as plain strings: the expression, an optional name that defaults to
 * empty, and a conditional form. The one- and two-argument constructors make the conditional form
 * equal to the expression.
 */
package com.jalnorex.common.expressions;

public class WmExpTreeNode implements WmExpWriterNode {
    private String _expression;
    private String _name = "";
    private String _condition = "";
    
    public WmExpTreeNode(String expStr) {
        _expression = expStr;
        _condition = expStr;
    }
    
    public WmExpTreeNode(String expStr, String name) {
        _expression = expStr;
        _name = name;
        _condition = expStr;
    }
    
    /**
     * This is the only constructor through which asConditional can differ from asString.
     */
    public WmExpTreeNode(String expStr, String name,String condition) {
        _expression = expStr;
        _name = name;
        _condition = condition;
    }
    
    public String asConditional() {
        return _condition;
    }
    
    public String asString() {
        return _expression;
    }
    
    public String name() {
        return _name;
    }
    
    public String getExpression() {
        return _expression;
    }
}
