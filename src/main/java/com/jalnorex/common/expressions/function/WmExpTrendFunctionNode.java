/*
 * Function node for trend(...), with five required arguments and an optional minDatapoints, so
 * five or six in all. Analysis, inherited from WmExpTrendingFunctionNode, calls makeAttrNode to
 * build the attribute node.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpTrendAttrNode;

//***********************************************************************************
//
// The value the regression line of a KCI gives:
//    trend( kci, entity, busyHour, regressionType, days [, minDatapoints] )
//
//***********************************************************************************
public class WmExpTrendFunctionNode extends WmExpTrendingFunctionNode {

    public String getName() {
        return "trend";
    }

    public int getMinimumArgs() {
        return 5;
    }

    public int getOptionalArgs() {
        return 1;
    }

    protected WmExpNode makeAttrNode(WmField kci, int hashKey, String regressionType) {
        // Unlike projectTime, no limit argument is passed, because trend takes none.
        return new WmExpTrendAttrNode(kci, hashKey, regressionType, this);
    }
}
