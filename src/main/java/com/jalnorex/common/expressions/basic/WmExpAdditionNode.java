/*
 * Addition node of the expression tree: write emits the sum of both operands through the writer,
 * and warp rebuilds the tree for a substitution while carrying protection info down. When this
 * node starts a protected region, only it wraps its output in a protected time expression; its
 * children get a copy with the start flag cleared.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpAdditionNode extends WmExpBinaryNode
{
    boolean _linearPolynomialSet = false;
    boolean _linearPolynomialMemo;

    public WmExpAdditionNode(WmExpNode left, WmExpNode right) {
        super(left, right, "+");
    }

    public WmExpAdditionNode(WmExpNode left, WmExpNode right, WmProtectInfo protectInfo) {
        super(left, right, "+", protectInfo);
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expWriterNode = writer.add(this._left.write(writer), this._right.write(writer));
        if (this.isProtectStart()) {
            expWriterNode = writer.addProtectedTimeExpression(expWriterNode, this.getProtectInfo().getCalcAggrType());
        }
        return expWriterNode ;
    }

    @Override
    public WmExpNode warp(WmExpNode replaceNode, WmExpIdentifier paramIdent, WmExpNode arg, WmProtectInfo protectInfo) throws Exception{
        // The caller's info is recorded on this node before the copy below, so the rebuilt node at
        // the end keeps the start flag while the children see it off.
        this.setProtectInfo(protectInfo);
        if (protectInfo != null && protectInfo.isProtectStart()) {
            protectInfo = (WmProtectInfo) protectInfo.clone();
            protectInfo.setProtectStart(false);
        }

        WmExpNode leftWrap;
        WmExpNode rightWrap;
        // Constant operands are cloned rather than warped, so nothing inside them is substituted.
        if (this._left.isConstant()) {
            leftWrap = (WmExpNode)this._left.clone();
        } else {
            leftWrap = this._left.warp(replaceNode, paramIdent, arg, protectInfo );
        }
        if (this._right.isConstant()) {
            rightWrap = (WmExpNode)this._right.clone();
        } else {
            rightWrap = this._right.warp(replaceNode, paramIdent, arg, protectInfo );
        }

        return new WmExpAdditionNode(leftWrap, rightWrap, this.getProtectInfo());
    }
}
