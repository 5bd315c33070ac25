/*
 * Models decode over any number of arguments, where one is the minimum. write passes all of the
 * written arguments to the writer's decode as one list. warp copies the node, warps each argument
 * and, when an identifier is given, hands the copy to the source node's cloneAggregator. The
 * node's return type is taken from its third argument.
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

public class WmExpDecodeFunctionNode extends WmExpFunctionNode {

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        Vector vector = new Vector();
        // When the argument list is null, the writer gets an empty vector.
        if (_arguments != null) {
            for (int i = 0; i < _arguments.size(); i++) {
                vector.add(arg(i).write(writer));
            }
        }
        WmExpWriterNode node = writer.decode(vector);
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, getProtectInfo().getCalcAggrType());
        }
        return node;
    }

    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        WmExpNode returnNode;
        // The protect info is stored on this node before any cloning, so the node keeps the
        // caller's protect start flag.
        setProtectInfo(_protectInfo);
        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            // A clone with protect start turned off is passed down to the arguments. Protection
            // therefore starts at this node only and not again in each argument, and the caller's
            // object is left unchanged.
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart(false);
        }
        if (_identifier == null) {
            Vector resultVector = new Vector();
            for (int i = 0; i < numArgs(); i++) {
                resultVector.add(arg(i).warp(_fromNode, _identifier, _identifierCollection, _protectInfo));
            }
            WmExpFunctionNode function = cloneFunction();
            function.setArgList(resultVector);
            returnNode = function;
        } else {
            // The arguments are warped without an identifier. Only the finished copy is
            // aggregated, by _fromNode.cloneAggregator with _identifier.
            WmExpIdentifier argumentIdentifier = null;
            Vector resultVector = new Vector();
            for (int i = 0; i < numArgs(); i++) {
                resultVector.add(arg(i).warp(_fromNode, argumentIdentifier, _identifierCollection, _protectInfo));
            }
            WmExpFunctionNode function = cloneFunction();
            function.setArgList(resultVector);
            returnNode = _fromNode.cloneAggregator(_identifier, function);
        }
        return returnNode;
    }

    @Override
    public String getName() {
        return "decode";
    }

    @Override
    public WmExpNodeType returnType() {
        // For decode(x, 1, 'a') the type is that of 'a', at index 2. With two or fewer arguments
        // the type is UNKNOWN.
        if (numArgs() > 2) {
            return arg(2).returnType();
        } else {
            return WmExpNodeType.UNKNOWN;
        }
    }

    @Override
    public int getMinimumArgs() {
        return 1;
    }

    @Override
    public int getOptionalArgs() {
        return -1;
    }
}
