/*
 * Wraps a literal value as a constant expression node. Writing, value text and the return type all
 * come from the value, while analyze, optimize and warp leave the node as it is or copy it.
 * stringTemplate puts quote marks around string values, and isZeroLiteral lets optimizers
 * recognise either an integer or a floating zero.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * Represents an anonymous field value
 */
public class WmExpLiteralAttrNode extends WmExpAttrNode
{
    /**
     * Values
     */
    WmValue _value;

    /**
     * Construct
     */
    public WmExpLiteralAttrNode( WmValue value ) {
        super();
        _value = value;
    }

    /**
     * Clone this thing
     */
    public Object clone() {
        // Builds a new node around the same value object, so clones share one value.
        return new WmExpLiteralAttrNode(_value);
    }

    /**
     * Write out literal value
     *
     * @param writer
     * @return
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return _value.write(writer);
    }

    public String valueAsString() {
        return _value.valueAsString();
    }


    /**
     * Template object as visitor
     */
    public Object[] visitTemplate() {
        return new Object[] {_value};
    }

    /**
     * Get string template
     */
    public Object[] stringTemplate() {
        // Only string values are quoted. For example, a string abc renders as "abc" while an int 5
        // renders bare.
        if (_value instanceof WmExpStringAttr) {
            return new Object[] {"\"", _value, "\""};
        }
        else {
            return new Object[] {_value};
        }
    }

    /**
     * Analyze literal node
     */
    public WmExpNode analyze( WmExpStack context ) {
        return this;
    }

    /**
     * Check for a zero literal
     */
    public boolean isZeroLiteral() {
        // Both forms are checked so that an integer zero literal and a floating zero literal are
        // each recognised.
        return _value.match(0) || _value.match(0.0);
    }

    public WmValue value() {
        return _value;
    }
    
    
    /**
     * Optimize
     */
    public WmExpNode optimize() {
        return this;
    }

    /**
     * Check for relation
     */
    public boolean isRelation() {
        return false;
    }

    /**
     * Check for constant
     */
    public boolean isConstant() {
        return true;
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        return (WmExpNode)clone();
    }

    public WmExpNodeType returnType() {

        // The node type is looked up by the value's attribute type tag, so a literal's type always
        // follows its value's type.
        return  WmExpNodeType.fromString(_value.attributeType().typeAsTag());
    }

}
