/*
 * Represents a function call in an expression tree whose name, return type, argument counts and
 * determinism all come from its WmGeneralFunctionDesc. Writing turns each argument into a writer
 * node first and hands that list to the writer along with the descriptor. Warping rebuilds a
 * cloned function over warped arguments and, when an aggregate identifier is given, wraps the
 * clone in an aggregator.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public class WmGeneralFunctionNode extends WmExpFunctionNode
{
    WmGeneralFunctionDesc _desc;

    public WmGeneralFunctionNode(WmGeneralFunctionDesc desc)
    {
        _desc = desc;
    }

    public WmGeneralFunctionNode(WmGeneralFunctionDesc desc, Vector args)
    {
        _desc = desc;
        setArgList(args);
    }

    public boolean isConstant()
    {
        boolean rv = false;
        // A non-deterministic function is never constant, whatever its arguments; a deterministic
        // one is constant only when its arguments are.
        if (_desc.isDeterministic() == true)
        {
            rv = this.hasConstantArgs();
        }
        return rv;
    }

    public WmExpWriterNode write(WmExpWriter writer)
        throws Exception
    {
        Vector argWriterNodes = new Vector();
        WmExpWriterNode result;
        // With no argument list at all, WriteGeneral receives an empty vector, not null.
        if (_arguments != null)
        {
            int numArgs = numArgs();
            // Arguments are written in order, so the writer sees them in the same positions as
            // arg(i).
            for (int i = 0; i < numArgs; i++)
            {
                WmExpNode node = arg(i);
                WmExpWriterNode newNode = node.write(writer);
                argWriterNodes.add(newNode);
            }
        }

        result = writer.WriteGeneral(_desc, argWriterNodes);

        // The protected time wrapping is applied around the finished general expression, not
        // around each argument.
        if (this.isProtectStart())
        {
            result = writer.addProtectedTimeExpression(result,
                    this.getProtectInfo().getCalcAggrType());
        }
        return result;
    }

    public WmExpNode warp(WmExpNode exp, WmExpIdentifier identifier,
            WmExpNode filterExp, WmProtectInfo protectInfo) throws Exception
    {
        WmExpNode result;

        // This node keeps the caller's protect info unchanged, so it alone can be marked as the
        // protect start.
        this.setProtectInfo(protectInfo);
        if (protectInfo != null && protectInfo.isProtectStart())
        {
            // The copy has protect start switched off and is what the arguments get, so nested
            // nodes are not marked as starts and the caller's object is not changed.
            protectInfo = (WmProtectInfo) protectInfo.clone();
            protectInfo.setProtectStart(false);
        }

        if (identifier == null)
        //then it is not an aggregate
        {
            Vector arguments = new Vector();
            WmExpNode arg;
            for (int i = 0; i < this.numArgs(); i++)
            {
                arg = arg(i);
                arg = arg.warp(exp, identifier, filterExp, protectInfo);

                arguments.add(arg);
            }

            WmExpFunctionNode newFunction = this.cloneFunction();

            newFunction.setArgList(arguments);

            result = newFunction;
        } else
        {
            // the identifier passed in is for an aggregate: warp the arguments
            // without it and wrap the new function in a cloned aggregator
            Vector arguments = new Vector();
            WmExpNode arg;
            // Arguments are warped with no identifier so that none of them is aggregated on its
            // own; the aggregate is applied once, around the whole function.
            WmExpIdentifier nullValue = null;
            for (int i = 0; i < this.numArgs(); i++)
            {
                arg = arg(i);
                arg = arg.warp(exp, nullValue, filterExp, protectInfo);

                arguments.add(arg);
            }

            WmExpFunctionNode newFunction = this.cloneFunction();

            newFunction.setArgList(arguments);
            // The aggregator cloned from exp for this identifier takes the rebuilt function as its
            // operand.
            result = exp.cloneAggregator(identifier, newFunction);
        }
        return result;
    }

    public String getName()
    {
        return _desc.getName();
    }

    public WmExpNodeType returnType()
    {
        return _desc.returnType();
    }

    public int getMinimumArgs()
    {
        return _desc.getMinArgs();
    }

    public int getOptionalArgs()
    {
        return _desc.getOptArgs();
    }

}
