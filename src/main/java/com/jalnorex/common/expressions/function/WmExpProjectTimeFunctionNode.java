package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpProjectTimeAttrNode;

//***********************************************************************************
//
// The days until the regression line of a KCI reaches a limit:
//    projectTime( kci, entity, busyHour, regressionType, days, limit [, minDatapoints] )
// where limit is a number or getKciLimit(...).
//
//***********************************************************************************
public class WmExpProjectTimeFunctionNode extends WmExpTrendingFunctionNode {

    public String getName() {
        return "projectTime";
    }

    public int getMinimumArgs() {
        // The six arguments up to limit are required. minDatapoints is the one optional seventh.
        return 6;
    }

    public int getOptionalArgs() {
        return 1;
    }

    protected WmExpNode makeAttrNode(WmField kci, int hashKey, String regressionType) {
        // arg(5) is the limit, a number or getKciLimit(...), and it is handed to the attribute
        // node.
        return new WmExpProjectTimeAttrNode(kci, hashKey, regressionType, this, arg(5));
    }
}
