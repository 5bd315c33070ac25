/*
 * Logical negation node. write applies the writer's NOT to the rendered operand, and warp builds a
 * new negation around the warped operand, passing every argument through unchanged. The result
 * type is always boolean.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNotNode extends WmExpUnaryNode {

    /**
     * Construct
     *
     * @param operand operand
     */
    public WmExpNotNode( WmExpNode operand ) {
        super( operand, "!" );
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // The operand is rendered first and its writer node is handed to NOT.
        return writer.NOT(_node.write(writer));
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        // inverted warp;
        return new WmExpNotNode(_node.warp(aggregator, id, identifierCollection, protectInfo));
    }

    /**
     * Return the return type of the expression node
     *
     * @return expression node type
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.BOOLEAN;
    }

}
