/*
 * Stands for a null literal. write asks the writer for its null output, analyze returns the node
 * unchanged, and the node prints as NULL.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * Represents a NULL literal value
 */
public class WmExpNullAttrNode extends WmExpAttrNode
{
    /**
     * Construct
     */
    public WmExpNullAttrNode() {
        super();
    }


    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return writer.nullout();
    }

    /**
     * Analyze literal node
     */
    public WmExpNode analyze( WmExpStack context ) {
        return this;
    }

    /**
     * Get string template
     */
    public Object[] stringTemplate() {
        return new Object[] {"NULL"};
    }

    /**
     * Check for relation
     */
    public boolean isRelation() {
        return false;
    }

    /**
     * Check for constant
     */
    public boolean isConstant() {
        // Because this node counts as constant, the multiplication and remainder warps clone it
        // instead of warping it, and its own warp also just returns a clone.
        return true;
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        return (WmExpNode)clone();
    }
}
