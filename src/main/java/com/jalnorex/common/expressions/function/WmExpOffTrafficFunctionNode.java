/*
 * Writes the two-argument OffTraffic FLOAT function without any protected wrapping. Warp warps
 * each argument with no identifier and the caller's protect info, then puts the warped arguments
 * on a cloned function node. When a destination identifier is given, that clone is wrapped in an
 * aggregator from expn; otherwise it is returned directly.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public class WmExpOffTrafficFunctionNode extends WmExpFunctionNode {

    /**
     * No isProtectStart check is made here, so a protect start on this node adds no protected time
     * expression.
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
     	return writer.offTraffic(arg(0).write(writer), arg(1).write(writer));
    }
    
    public WmExpNode warp(WmExpNode expn, WmExpIdentifier id, WmExpNode src, WmProtectInfo protectInfo) throws Exception {
           // no identifier, so no aggregator needed 
        WmExpFunctionNode fnNode = null;
        // Both branches warp the arguments the same way and differ only in the final aggregator
        // wrapping.
        if (id == null) 
        {
            Vector<WmExpNode> p_args = new Vector<WmExpNode>();
            for (int i=0; i < numArgs(); i++)
                p_args.add(arg(i).warp(expn, id, src, protectInfo));

            fnNode = cloneFunction();
            fnNode.setArgList(p_args);
            return fnNode;            
        } else {
            // The arguments get a null identifier even when this node has one, so aggregation is
            // applied once, around the whole function.
            WmExpIdentifier p_id = null;
            Vector<WmExpNode> p_args = new Vector<WmExpNode>();
            for (int i=0; i < numArgs(); i++)
                p_args.add(arg(i).warp(expn, p_id, src, protectInfo));
           
            fnNode = cloneFunction();  
            fnNode.setArgList(p_args);            
            return expn.cloneAggregator(id, fnNode);
        }
    }

    public String getName() {
        return "OffTraffic";
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }

    public int getMinimumArgs() {
        return 2;
    }

    public int getOptionalArgs() {
        return 0;
    }
}
