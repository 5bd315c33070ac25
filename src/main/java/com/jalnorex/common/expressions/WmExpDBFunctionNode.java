/*
 * A function node whose name, return type and argument bounds are passed in at construction rather
 * than fixed by a subclass, so functions can be defined at run time. The base class checks the
 * argument count against these bounds: with minArgs 1 and optionalArgs 2, one to three arguments
 * pass, and optionalArgs 0 leaves no upper limit.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * This class is to provide a way to define db function at run time
 */
public class WmExpDBFunctionNode extends WmExpFunctionNode {
    private String _name;
    private WmExpNodeType _returnType;
    private int _minArgs;
    private int _optionalArgs;

    public WmExpDBFunctionNode(String name, WmExpNodeType returnType, int minArgs, int optionalArgs) {
        _name = name;
        _returnType = returnType;
        _minArgs = minArgs;
        _optionalArgs = optionalArgs;
    }

    public String getName() {
        return _name;
    }

    public WmExpNodeType returnType() {
        return _returnType;
    }

    public int getMinimumArgs() {
        return _minArgs;
    }

    public int getOptionalArgs() {
        return _optionalArgs;
    }

    /**
     * Copies the node with every argument warped, using the base class path that skips aggregate
     * handling.
     */
    public WmExpNode warp(WmExpNode functionNode, WmExpIdentifier identifier, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception  {
        return super.warpWithoutAggr(functionNode, identifier, identifierCollection, protectInfo);
    }
}
