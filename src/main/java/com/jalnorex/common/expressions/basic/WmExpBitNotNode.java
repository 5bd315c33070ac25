/*
 * Bitwise NOT over a single operand: write passes the written operand to the writer's bitNOT, and
 * "~" is its operator string.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpBitNotNode extends WmExpUnaryNode {


    public WmExpBitNotNode ( WmExpNode operand ) {
        super( operand, "~" );
    }
    
	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		return writer.bitNOT(_node.write(writer));
	}
	
	/**
	 * warp always throws UnsupportedOperationException, so no substitution can pass through this
	 * node.
	 */
	@Override
	public WmExpNode warp(WmExpNode replaceNode, WmExpIdentifier paramIdent, WmExpNode arg, WmProtectInfo protectInfo) throws Exception {
		//XXX should not warp this expression
		throw new UnsupportedOperationException();
	}
}
