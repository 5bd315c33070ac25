/*
 * Boolean literal: the value is written through the writer's booleanValue and shown as "true" or
 * "false".
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpBooleanAttr extends WmLiteralValue {

    boolean _value;

    public WmExpBooleanAttr( boolean value ) { _value=value; }
    /**
     * Any nonzero int is true: 2 and -1 give true, and 0 gives false.
     */
    public WmExpBooleanAttr( int value )	 { _value=(value!=0); }

    @Override
	public WmExpWriterNode write( WmExpWriter writer ) throws Exception {
        return writer.booleanValue(_value); 
    }

    public String valueAsString() { 
        return _value ? "true" : "false"; 
    }
    
    @Override
    public AttributeType attributeType() {
    	return AttributeType.BOOLEAN;
    }

}
