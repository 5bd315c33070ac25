package com.jalnorex.common.expressions.visitor;

import com.jalnorex.common.expressions.WmExpDictionary;

/**
 * Tells whether a parsed expression uses a forecasting function (trend, projectTime).
 */
public class TrendTypeCheckVisitor extends TrendNodeListVisitor {

    public TrendTypeCheckVisitor(WmExpDictionary dictionary) {
        super(dictionary);
    }

    /**
     * True once the inherited node list holds at least one entry.
     */
    public boolean hasType() {
        return !getNodeList().isEmpty();
    }
}
