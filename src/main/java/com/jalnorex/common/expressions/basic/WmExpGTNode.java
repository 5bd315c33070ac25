/*
 * Greater-than comparison node. write renders both operands and joins them with the writer's GT,
 * and newInstance lets the shared logical-node warp rebuild the same comparison from the warped
 * operands.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpGTNode extends WmExpLogicalNode {

    /**
     * Construct
     *
     * @param left  left operand
     * @param right right operand
     */
    public WmExpGTNode( WmExpNode left, WmExpNode right ) {
        super( left, right, ">" );
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return writer.GT(_left.write(writer),_right.write(writer));
    }


    /**
     * create instance
     */
    protected WmExpNode newInstance(WmExpNode left, WmExpNode right) {
        return new WmExpGTNode(left, right);
    }

}
