package com.jalnorex.common.expressions.visitor;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTrendingFunctionNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the forecasting functions (trend, projectTime) of a parsed expression.
 */
public class TrendNodeListVisitor extends WmBasicExpressionVisitor {

    private List _nodeList = new ArrayList();

    /**
     * The dictionary is the one the expression was parsed against; the functions are found in the
     * parsed tree itself.
     */
    public TrendNodeListVisitor(WmExpDictionary dictionary) {
    }

    public void visit(WmExpFunctionNode func) throws Exception {
        // The arguments of a trending function are not visited, so a trend nested inside another
        // trend's arguments is not collected.
        if (func instanceof WmExpTrendingFunctionNode) {
            _nodeList.add(func);
        } else {
            super.visit(func);
        }
    }

    public List getNodeList() {
        // Returns the live list in visit order. Later visits keep adding to it.
        return _nodeList;
    }
}
