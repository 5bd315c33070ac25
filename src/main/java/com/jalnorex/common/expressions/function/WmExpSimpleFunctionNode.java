/*
 * Acts as the base for one-argument numeric functions: one required argument, none optional, and a
 * NUMBER result unless a subclass overrides it. Warp stores the caller's protect info on this node
 * and gives the argument a copy with the start flag cleared. It then clones this function with the
 * warped argument. When a destination identifier is present, the clone is wrapped in an aggregator
 * from expn, and the argument is still warped with no identifier.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public abstract class WmExpSimpleFunctionNode extends WmExpFunctionNode {

    public int getMinimumArgs() {
        return 1;
    }

    public int getOptionalArgs() {
        return 0;
    }
    
    public WmExpNode warp(WmExpNode expn,
            WmExpIdentifier id,
            WmExpNode src,
            WmProtectInfo protectInfo) throws Exception {
    
        // set protect info
        setProtectInfo(protectInfo);
        
        // clone protected info for all childen (if needed)
        Vector<WmExpNode> p_args;
        WmProtectInfo protectCopy = protectInfo;
        // If the incoming info has start set, this node keeps the original while the argument gets
        // a clone with start false. The argument therefore does not also begin the protected
        // region.
        if ((protectCopy != null) &&  protectCopy.isProtectStart()) {
            protectCopy = (WmProtectInfo) protectCopy.clone();
            protectCopy.setProtectStart(false);
        }
        
        WmExpFunctionNode fnNode = null;
        // The two branches differ only in whether the clone is wrapped in an aggregator.
        if (id == null) {
            p_args = new Vector<WmExpNode>();
            // Only arg(0) is warped and placed on the clone.
            p_args.add(arg(0).warp(expn, id, src, protectCopy));
            
            fnNode = cloneFunction();
            fnNode.setArgList(p_args);
        } else {
            WmExpIdentifier p_id = null;
            
            p_args = new Vector<WmExpNode>();
            p_args.add(arg(0).warp(expn, p_id, src, protectCopy));
            
            fnNode = cloneFunction();
            fnNode.setArgList(p_args);
            return expn.cloneAggregator(id, fnNode);
        }
        return fnNode;
    
    }
    
    public WmExpNodeType returnType() {
        return WmExpNodeType.NUMBER;
    }
    
}
