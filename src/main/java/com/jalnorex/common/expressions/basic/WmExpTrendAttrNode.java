/*
 * Holds an already-resolved trend term: the field, the key of its regression, the regression type
 * and the function node it came from. Analysis returns the node unchanged. Warping returns a copy
 * carrying the new protect info. Writing calls the writer's protected or plain trend method,
 * chosen by isProtected().
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * An analysed trend(): the KCI field, the key of its regression and the regression type
 * ("linear", "exponential" or "logarithmic"). The writer renders it from the regression lines.
 */
public class WmExpTrendAttrNode extends WmExpAttrNode {

    private WmField _attribute;
    private int _hashKey;
    private String _regressionType;
    private WmExpNode _function;

    public WmExpTrendAttrNode(WmField attribute, int hashKey, String regressionType, WmExpNode function) {
        _attribute = attribute;
        _hashKey = hashKey;
        _regressionType = regressionType;
        _function = function;
    }

    public WmField getAttribute() {
        return _attribute;
    }

    public int getHashKey() {
        return _hashKey;
    }

    public String getRegressionType() {
        return _regressionType;
    }

    /**
     * The field is given at construction, so there is nothing left to resolve and the node itself
     * is returned.
     */
    public WmExpNode analyze(WmExpStack stack) {
        return this;
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode node, WmProtectInfo protectInfo) throws Exception {
        // The copy takes the protect info, so the original node keeps its own. The aggregator,
        // identifier and node arguments are not used.
        WmExpNode copy = (WmExpNode) clone();
        copy.setProtectInfo(protectInfo);
        return copy;
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return isProtected() ? writer.writeTrendProtected(this) : writer.writeTrend(this);
    }

    /**
     * Text comes from the original function node, so it shows the call as written rather than the
     * resolved field.
     */
    public Object[] stringTemplate() {
        return _function.stringTemplate();
    }

    /**
     * Visitors reach only the field; the function node is not visited.
     */
    public Object[] visitTemplate() {
        return new Object[] { _attribute };
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }
}
