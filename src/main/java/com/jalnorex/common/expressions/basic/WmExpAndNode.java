/*
 * Logical AND node: analysis accepts operands whose types are BOOLEAN or UNKNOWN and rejects any
 * other type, and writing hands both written operands to the writer's AND.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.exception.WmIncompatibleOperandsException;

public class WmExpAndNode extends WmExpLogicalNode {

    public WmExpAndNode( WmExpNode left, WmExpNode right ) {
        super(left, right, "&&" );
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        WmExpNode result = super.analyze(stack);
        // The type check runs after the superclass analysis. UNKNOWN passes, so untyped operands
        // are not rejected here. A NUMBER operand fails and throws with a message made of the left
        // type, "&&" and the right type joined with no spaces.
        if ( (_left.returnType() == WmExpNodeType.BOOLEAN) || (_left.returnType() == WmExpNodeType.UNKNOWN) ) {
            if ( (_right.returnType() == WmExpNodeType.BOOLEAN) || (_right.returnType() == WmExpNodeType.UNKNOWN) ) {
                return result;
            }
        }
        throw new WmIncompatibleOperandsException( _left.returnType()+_op+_right.returnType() );
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return writer.AND( _left.write(writer), _right.write(writer) );
    }

    @Override
    protected WmExpNode newInstance(WmExpNode left, WmExpNode right) {
        return new WmExpAndNode( left, right );
    }

}
