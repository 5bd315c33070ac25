package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.exception.WmTooFewParametersException;
import com.jalnorex.common.expressions.exception.WmTooManyParametersException;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base class for a function expression node.
 */
public abstract class WmExpFunctionNode extends WmExpNode {

    // the argument expressions of this function
    protected Vector _arguments;


    abstract public String getName();

    abstract public int getMinimumArgs();

    abstract public int getOptionalArgs();

    public boolean isConstant() {
        return false;
    }

    public boolean isRelation() {
        return false;
    }


    // get the numArg'th argument
    public WmExpNode arg(int argNum) {
        return (WmExpNode) _arguments.get(argNum);
    }

    public void setArgList(Vector args) {
        _arguments = args;
    }

    // throws if the number of arguments is out of range
    public void verifyArgumentSize() throws WmDictionaryException {
        // Throws if setArgList was never called.
        int size = _arguments.size();
        if (size < getMinimumArgs())
            throw new WmTooFewParametersException(getName());
        // An optionalArgs value of zero or less disables the upper limit, so any number of
        // arguments at or above the minimum passes.
        if (getOptionalArgs() > 0) {
            if (size > getMinimumArgs() + getOptionalArgs())
                throw new WmTooManyParametersException(getName());
        }
    }

    // get the number of arguments
    public int numArgs() {
        int num = 0;
        if (_arguments != null) num = _arguments.size();
        return num;
    }

    // clones this function but sets the arg-list to null
    public WmExpFunctionNode cloneFunction() {
        // The copy starts with no arguments so callers can attach a fresh list without sharing the
        // original.
        WmExpFunctionNode dup = (WmExpFunctionNode) super.clone();
        dup._arguments = null;
        return dup;
    }

    // clones the function and its arguments
    public Object clone() {
        // clone me
        WmExpFunctionNode dup = (WmExpFunctionNode) super.clone();

        // clone the argument list
        Vector argList = new Vector(_arguments.size());
        for (int i = 0; i < _arguments.size(); ++i) {
            WmExpNode node = (WmExpNode) _arguments.get(i);
            // Null arguments are kept as nulls so argument positions stay the same.
            argList.add(node != null ? (WmExpNode) node.clone() : null);
        }
        dup.setArgList(argList);
        return dup;
    }


    // analyze a single argument
    protected void analyzeArgument(int argNum, WmExpStack stack)
            throws WmDictionaryException {
        if (_arguments != null && argNum < _arguments.size()) {
            WmExpNode node = (WmExpNode) _arguments.get(argNum);
            // The analyzed node replaces the original in place, since analysis may return a new
            // node.
            _arguments.set(argNum, node.analyze(stack));
        }
    }

    //throw exception if wrong number of args
    //and analyze all the arguments
    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        // Size is checked before any argument is analyzed so a bad call fails early.
        verifyArgumentSize();    // check that the argument vector is good
        for (int i = 0; i < _arguments.size(); ++i) {
            analyzeArgument(i, stack);
        }
        return this;
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // visit the node
        Vector v = new Vector();
        if (_arguments != null) {
            for (int i = 0; i < _arguments.size(); ++i) {
                v.add(arg(i).write(writer));
            }
        }
        return writer.simpleFunction(getName(), v);
    }

    // copies a function with its arguments optimized
    public WmExpNode optimize() {
        WmExpFunctionNode node = cloneFunction();
        if (_arguments != null) {
            Vector v = new Vector(_arguments.size());
            for (int i = 0; i < _arguments.size(); ++i) {
                v.add(arg(i).optimize());
            }
            node.setArgList(v);
        }
        return node;
    }

    public Object[] stringTemplate() {
        // return function and arguemnt list
        List v = new ArrayList(3 + numArgs() * 2);
        v.add(getName());
        v.add("(");
        for (int i = 0; i < numArgs(); ++i) {
            if (i > 0) v.add(", ");
            v.add(arg(i));
        }
        v.add(")");
        return v.toArray();
    }

    // this returns the template used to visit a function node
    // This can be overwritten in children if they handle there arguments differently
    public Object[] visitTemplate() {
        // return full function expression and arguemnt list
        WmExpNode[] arr = new WmExpNode[numArgs()];
        // Throws if no argument list was set, unlike numArgs, which returns zero.
        return _arguments.toArray(arr);
    }

    protected WmExpNode warpWithoutAggr(WmExpNode functionNode, WmExpIdentifier identifier, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        setProtectInfo(protectInfo);

        // the arguments get a copy of the protect info that is no longer marked as the protect start
        if (protectInfo != null && protectInfo.isProtectStart()) {
            protectInfo = (WmProtectInfo) protectInfo.clone();
            protectInfo.setProtectStart(false);
        }

        Vector argumentList = new Vector();
        // make new expression out of arguments
        for (int i = 0; i < numArgs(); ++i) {

            argumentList.add(arg(i).warp(functionNode, identifier, identifierCollection, protectInfo));
        }

        // make a clone and store the newly wrapped argument in clone
        WmExpFunctionNode dup = cloneFunction();            // dup the function
        dup.setArgList(argumentList);
        return dup;
    }

    public boolean hasConstantArgs() {
        boolean isconst = true;
        if (_arguments != null) {
            // The loop stops at the first non-constant argument; no arguments counts as constant.
            for (int idx = 0; idx < _arguments.size() && isconst; ++idx) {
                isconst = arg(idx).isConstant();
            }
        }
        return isconst;
    }

    public boolean firstArgIsList() {
        boolean retval = false;
        if (_arguments != null && _arguments.size() > 0) {
            retval = arg(0).isListFunction();
        }
        return retval;
    }
}
