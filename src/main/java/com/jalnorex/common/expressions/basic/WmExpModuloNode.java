/*
 * Renders the remainder of two operands, and when warped with an identifier it wraps the whole
 * remainder in the aggregator rather than each operand. warp stores the protect info on this node
 * and gives the children a clone with the start flag cleared. It then copies constant operands
 * unchanged and warps the others with a null identifier, so aggregation is applied once, around
 * the result.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpModuloNode extends WmExpBinaryNode {

    /**
     * Construct
     *
     * @param left  Left operand
     * @param right Right operand
     */
    public WmExpModuloNode(WmExpNode left, WmExpNode right) {
        super(left, right, "%");
    }

    public WmExpModuloNode(WmExpNode left, WmExpNode right, WmProtectInfo protectInfo) {
        super(left, right, "%" , protectInfo);
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode retNode = writer.mod(_left.write(writer),_right.write(writer));
        if(isProtectStart()){
            retNode = writer.addProtectedTimeExpression(retNode,getProtectInfo().getCalcAggrType());
        }
        return retNode;
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        setProtectInfo(protectInfo);
        // Copy before clearing the flag, so the info stored on this node keeps its start flag and
        // only this node's write adds the protected wrapper.
        if(protectInfo!= null && protectInfo.isProtectStart()) {
            protectInfo = (WmProtectInfo)protectInfo.clone();
            protectInfo.setProtectStart(false);
        }        	
        WmExpNode o1;
        // Constant operands are cloned rather than warped. The other operands get a null id, so
        // neither side is wrapped in the aggregator on its own.
        if (_left.isConstant()) {
            o1 = (WmExpNode)_left.clone();
        }
        else {
            o1 = _left.warp(aggregator, null, identifierCollection, protectInfo);
        }

        WmExpNode o2;
        if (_right.isConstant()) {
            o2 = (WmExpNode)_right.clone();
        }
        else {
            o2 = _right.warp(aggregator, null, identifierCollection, protectInfo);
        }

        // The rebuilt node keeps the caller's protect info, so a start flag carries over to its
        // write.
        WmExpModuloNode modNode = new WmExpModuloNode( o1, o2 , getProtectInfo());
        // With an identifier, the whole modulo is wrapped in the aggregator
        WmExpNode expNode = modNode;
        if (id != null) {
            expNode = aggregator.cloneAggregator( id, modNode );
        }
        return expNode;
    }

}
