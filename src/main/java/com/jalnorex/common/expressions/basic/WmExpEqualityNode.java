/*
 * Equality node with the operator "=": write passes both written operands to the writer's EQ, and
 * newInstance rebuilds the same kind of node over new operands.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpEqualityNode extends WmExpLogicalNode {

    public WmExpEqualityNode( WmExpNode left, WmExpNode right ) {
        super(left, right, "=" );
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return writer.EQ( _left.write(writer), _right.write(writer) );
    }

    @Override
    protected WmExpNode newInstance(WmExpNode left, WmExpNode right) {
        return new WmExpEqualityNode( left, right );
    }

}
