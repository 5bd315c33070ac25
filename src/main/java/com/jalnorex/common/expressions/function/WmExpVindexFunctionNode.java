/*
 * Turns a vindex call into a writer node. Each argument is written in order, the list goes to
 * writer.vindex, and the result is wrapped in a protected time expression when this node starts a
 * protected region. The node needs at least two arguments.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

import java.util.Vector;

public class WmExpVindexFunctionNode extends WmExpVectorFunctionNode {
    @Override
    public int getMinimumArgs () {
        return 2;
    }

    @Override
    public String getName () {
        return "vindex";
    }

    @Override
    public WmExpNodeType returnType () {
        // The type comes from the second argument (index 1). With no argument list, or fewer than
        // two arguments, the type is UNKNOWN rather than an index error.
        if (_arguments != null && _arguments.size () > 1) {
		    return arg(1).returnType();
        }
		return WmExpNodeType.UNKNOWN;
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // Writer nodes keep the argument order. A null argument list gives the writer an empty
        // vector.
        Vector param_nodes = new Vector();
        if (_arguments != null) {
            for (int i=0; i<_arguments.size(); i++) {
                param_nodes.add(arg(i).write(writer));
            }
        }

        WmExpWriterNode node = writer.vindex(param_nodes);
        // The wrap happens after writer.vindex, so the protected expression encloses the whole
        // result and uses the protect info's aggregation type.
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, this.getProtectInfo().getCalcAggrType());
        }
        return node;
    }
}
