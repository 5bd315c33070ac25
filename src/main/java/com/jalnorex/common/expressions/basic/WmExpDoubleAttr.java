/*
 * Double literal written through the writer's doubleValue, with match offering an exact comparison
 * against a given number.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpDoubleAttr extends WmLiteralValue
{
    double _value;

    public WmExpDoubleAttr( double value ) { _value=value; }
    /**
     * Builds a null literal that holds 0.0.
     */
    public WmExpDoubleAttr() { _value = 0.0d; super.setNull();}

    public double getValue() { return _value; }

    /**
     * Exact == comparison, so match(Double.NaN) is false even when the value is NaN.
     */
    public boolean match( double val ) { return _value == val; }

    public WmExpWriterNode write( WmExpWriter writer ) throws Exception {
        return writer.doubleValue(_value); 
    }

    /**
     * Uses Java's double string form, so 2 prints as "2.0".
     */
    public String valueAsString() { return _value+""; }

    public AttributeType attributeType() { 
    	return AttributeType.DOUBLE; 
    }

}
