/*
 * Marks its single argument as a protected subtree; write simply passes the argument's output
 * through the writer's protect call. Constancy and return type are both taken from the argument.
 * Warp requires protect info. If that info is not yet protected, warp flags a clone as protected
 * and protect-start, then warps the argument with no identifier. Afterwards it wraps the result in
 * an aggregator when a destination is given.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpProtectFunctionNode extends WmExpFunctionNode {
    
    public boolean isConstant() {
        return arg(0).isConstant();
    }
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return writer.protect(arg(0).write(writer));
    }
    
    public WmExpNode warp(WmExpNode expn,
            WmExpIdentifier id,
            WmExpNode src,
            WmProtectInfo protectInfo) throws Exception {
        
        // The argument is warped with this literal integer 1 node as its src, in place of the
        // caller's src.
        WmExpIntAttr exp = new WmExpIntAttr(1);
        WmExpLiteralAttrNode loopId = new WmExpLiteralAttrNode(exp);                            

        // A null protect info is rejected before any warping starts.
        if (protectInfo == null) {
            throw new IllegalStateException("WmProtectInfo is null");
        }
        // Cloning leaves the caller's info untouched. Already-protected info passes through as the
        // same object, so a nested protect does not mark a new start.
        if (!protectInfo.isProtected()) {
            protectInfo = (WmProtectInfo)protectInfo.clone();        

            protectInfo.setProtected(true);
            protectInfo.setProtectStart(true);
        }
        
        // warp the argument with the protect info
        WmExpNode expNode = arg(0).warp(expn, null, loopId, protectInfo);

        // Aggregation wraps the warped argument itself, because no separate protect node is built
        // during warp.
        if (id != null) {
            return expn.cloneAggregator(id, expNode);
        } else {
            return expNode;
        }
        
    }
    
    public String getName() {
        return "protect";
    }
    public WmExpNodeType returnType() {
        return arg(0).returnType();
    }
    public int getMinimumArgs() { return 1; }
    public int getOptionalArgs() { return 0; }

}
