/*
 * Casts its body expression to a float in the writer output and can mark the result as the start
 * of a protected time expression. warp stores the incoming protect info on this node and passes
 * the body a clone with the start flag cleared. write wraps the cast in the writer's protected
 * expression only when this node reports isProtectStart.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpFloatCastNode extends WmExpCastNode {

    public WmExpFloatCastNode() {
        super(WmExpNodeType.FLOAT);
    }

    public WmExpFloatCastNode(WmExpNode node) {
        super(WmExpNodeType.FLOAT,node);
    }

    public WmExpFloatCastNode(WmExpNode node, WmProtectInfo protectInfo) {
        super(WmExpNodeType.FLOAT,node,protectInfo);
    }

    /**
     * Render to an output writer
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode retNode = writer.castToFloat(_body.write(writer));
        if(isProtectStart()) {
            retNode = writer.addProtectedTimeExpression(retNode, getProtectInfo().getCalcAggrType());
        }
        return retNode;
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        setProtectInfo(protectInfo);
        // Clone before clearing the flag so that the caller's info, now stored on this node, keeps
        // its start flag. For example, a start-flagged info yields a flagged cast over an
        // unflagged body.
        if(protectInfo!= null && protectInfo.isProtectStart()) {
                protectInfo = (WmProtectInfo)protectInfo.clone();
                protectInfo.setProtectStart(false);
            }

        return new WmExpFloatCastNode(_body.warp(aggregator, id, identifierCollection, protectInfo), getProtectInfo());
    }

    /**
     * Return the return type of the expression node
     *
     * @return expression node type
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }

}
