/*
 * Turns a vmean call into a writer node. All arguments are written in their original order and
 * passed to writer.vmean. The result is wrapped in a protected time expression when this node
 * starts a protected region.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

import java.util.Vector;

public class WmExpVmeanFunctionNode extends WmExpVectorFunctionNode {
    @Override
    public String getName () {
        return "vmean";
    }

    @Override
    public WmExpNodeType returnType () {
        // The type is always NUMBER, whatever the argument types.
        return WmExpNodeType.NUMBER;
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        Vector param_nodes = new Vector();
        // A null argument list leaves the vector empty, and writer.vmean still receives it.
        if (_arguments != null) {
            for (int i=0; i<_arguments.size(); i++) {
                param_nodes.add(arg(i).write(writer));
            }
        }
        WmExpWriterNode node = writer.vmean(param_nodes);
        // The wrap encloses the full vmean node.
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, this.getProtectInfo().getCalcAggrType());
        }
        return node;
    }
}
