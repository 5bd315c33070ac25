/*
 * Bitwise XOR node: write passes both written operands, left then right, to the writer's bitXOR,
 * and its operator string is the word "XOR" rather than a symbol.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpBitXORNode extends WmExpBinaryNode {


    public WmExpBitXORNode ( WmExpNode left, WmExpNode right ) {
        super( left, right, "XOR" );
    }

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		return writer.bitXOR( _left.write(writer), _right.write(writer) );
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
