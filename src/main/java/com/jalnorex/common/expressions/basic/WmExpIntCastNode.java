/*
 * Casts its body expression to an int in the writer output and can mark the result as the start of
 * a protected time expression. warp stores the incoming protect info here and hands the body a
 * copy with the start flag cleared. write adds the writer's protected wrapper around the cast only
 * when isProtectStart holds.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpIntCastNode extends WmExpCastNode {

	public WmExpIntCastNode() {
		super(WmExpNodeType.INT);
	}

	public WmExpIntCastNode(WmExpNode node) {
		super(WmExpNodeType.INT,node);
	}

	public WmExpIntCastNode(WmExpNode node, WmProtectInfo protectInfo) {
		super(WmExpNodeType.INT,node,protectInfo);	
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode retNode = writer.castToInt(_body.write(writer));
        if(isProtectStart()) {
            retNode = writer.addProtectedTimeExpression(retNode, getProtectInfo().getCalcAggrType());
        }
        return retNode;
	}

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        setProtectInfo(protectInfo);
        // Cloning keeps the stored info intact while the body gets an unflagged copy, so the
        // protected wrapper is added at this cast and not again inside the body.
        if(protectInfo!= null && protectInfo.isProtectStart()) {
            protectInfo = (WmProtectInfo)protectInfo.clone();
            protectInfo.setProtectStart(false);
        }
        return new WmExpIntCastNode(_body.warp(aggregator, id, identifierCollection, protectInfo), getProtectInfo());

    }


	/**
	 * Return the return type of the expression node
	 *
	 * @return expression node type
	 */
	public WmExpNodeType returnType() {
		return WmExpNodeType.INT;
	}
}
