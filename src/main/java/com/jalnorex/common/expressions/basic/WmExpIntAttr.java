package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

/**
 * Integer literal value; matching compares only against an int, so match(0) is true for a value of
 * 0.
 */
public class WmExpIntAttr extends WmLiteralValue  {
    private int _value;

    public WmExpIntAttr( int value ) {
        _value = value;
    }

    /**
     * Get value
     *
     * @return value
     **/
    public int getValue() {
        return _value;
    }

    public boolean match( int value ) {
        return value == _value;
    }

    /**
     * Write the attribute out to an output writer stream
     *
     * @param writer output writer
     * @return converted node
     */
    public WmExpWriterNode write( WmExpWriter writer ) throws Exception {
        return writer.intValue(_value);
    }
    
    public String valueAsString()
    {
    	// Decimal form without quotes or suffix, for example 42 gives "42".
    	return Integer.toString(_value);
    }

	@Override
	public AttributeType attributeType() {
		return AttributeType.INT;
	}


}
