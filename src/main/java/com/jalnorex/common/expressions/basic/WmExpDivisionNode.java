/*
 * Division node: write tells the writer whether the divisor is a literal and wraps the result when
 * this node starts a protected region. optimize folds literal ones and zeros. warp rebuilds the
 * node for a substitution, passing its children a protect-info copy with the start flag cleared.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpDivisionNode extends WmExpBinaryNode {


    public WmExpDivisionNode ( WmExpNode left, WmExpNode right ) {
        super( left, right, "/" );
    }

    public WmExpDivisionNode(WmExpNode left, WmExpNode right, WmProtectInfo protectInfo) {
        super(left, right, "/", protectInfo );
    }
    

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		// tells the writer whether the divisor is a literal
		boolean isRightAttr = (_right instanceof WmExpLiteralAttrNode);
		
		WmExpWriterNode expWriterNode = writer.div(this._left.write(writer),this._right.write(writer),isRightAttr);
        if (this.isProtectStart()) {
            expWriterNode = writer.addProtectedTimeExpression(expWriterNode, this.getProtectInfo().getCalcAggrType());
        }
        return expWriterNode ;
	}


	/**
	 * Works on optimized copies of both operands and checks literal values in order: x/1 and x/1.0
	 * give x, 0/x gives the zero literal, and x/0 gives a null literal node. Because the
	 * divide-by-one rule comes first, 0/1 gives 0; 0/0 also gives 0 because the zero-numerator
	 * rule precedes the zero-divisor rule.
	 */
	public WmExpNode optimize()	{
		WmExpNode result = null;
        WmExpNode	left = _left.optimize();
        WmExpNode	right = _right.optimize();
		
        WmValue rightConst = null;
        WmValue leftConst = null;
        
        if(right instanceof WmExpLiteralAttrNode){
        	rightConst = ((WmExpLiteralAttrNode)right).value();
        }
        if(left instanceof WmExpLiteralAttrNode){
        	leftConst = ((WmExpLiteralAttrNode)left).value();
        }
        
        if( rightConst!=null && ( rightConst.match(1) || rightConst.match(1.0) ) ){
        	result =  left;
        }else if(leftConst!=null && (leftConst.match(0) || leftConst.match(0.0))){
        	result = left;   
        }else if(rightConst!=null && (rightConst.match(0) || rightConst.match(0.0))){
        	result =  new WmExpNullAttrNode();
        }

        if(result==null){
        	// No rule matched, so a new division is built that keeps this node's protect info.
        	result = new WmExpDivisionNode( left, right,this.getProtectInfo() );
        }
        
        return result;
	}
	
	@Override
	public WmExpNode warp(WmExpNode replaceNode, WmExpIdentifier paramIdent, WmExpNode arg, WmProtectInfo protectInfo ) throws Exception{
		// Set before the copy below, so the rebuilt node keeps the start flag.
		this.setProtectInfo(protectInfo);
		if(protectInfo!=null && protectInfo.isProtectStart()){
			protectInfo = (WmProtectInfo) protectInfo.clone();
			protectInfo.setProtectStart(false);
		}
		
		
		// Unlike the divisor, the dividend is warped even when it is constant.
		final WmExpNode leftWrap = this._left.warp(replaceNode, paramIdent, arg, protectInfo);
		
		WmExpNode rightWrap = null;
		if (this._right.isConstant() == true ) {
			rightWrap = (WmExpNode) this._right.clone();
		}else{
			rightWrap = this._right.warp(replaceNode, paramIdent, arg,protectInfo);
		}
		

		return new WmExpDivisionNode(leftWrap,rightWrap,this.getProtectInfo());
	}
	

}
