/*
 * Right-shift node with the operator string ">>>": write passes both written operands, left then
 * right, to the writer's bitShiftRight, just as WmExpBitShiftRight does.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpBitShiftRightNode extends WmExpBinaryNode {
	
   public WmExpBitShiftRightNode ( WmExpNode left, WmExpNode right ) {
        super( left, right, ">>>" );
    }

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		return writer.bitShiftRight( _left.write(writer), _right.write(writer) );
	}
	
	/**
	 * warp always throws UnsupportedOperationException, so any substitution over a tree that holds
	 * this node fails.
	 */
	@Override
	public WmExpNode warp(WmExpNode replaceNode, WmExpIdentifier paramIdent, WmExpNode arg, WmProtectInfo protectInfo) throws Exception {
		//XXX should not warp this expression
		throw new UnsupportedOperationException();
	}

}
