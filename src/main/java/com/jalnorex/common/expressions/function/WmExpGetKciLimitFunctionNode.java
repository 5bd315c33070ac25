/*
 * Function node for getKciLimit(sigmaLevel, window, limitName), which takes exactly three
 * arguments and is typed FLOAT. Warping delegates to warpWithoutAggr, the same route
 * WmExpTrendingFunctionNode takes.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

//***********************************************************************************
//
// The limit of a KCI, the limit argument of projectTime:
//    getKciLimit( sigmaLevel, window, limitName )
//
//***********************************************************************************
public class WmExpGetKciLimitFunctionNode extends WmExpFunctionNode {

    public String getName() {
        return "getKciLimit";
    }

    public int getMinimumArgs() {
        return 3;
    }

    public int getOptionalArgs() {
        return 0;
    }

    public WmExpNode warp(WmExpNode functionNode, WmExpIdentifier identifier, WmExpNode collection, WmProtectInfo protectInfo)
        throws Exception {
        return warpWithoutAggr(functionNode, identifier, collection, protectInfo);
    }

    public WmExpNodeType returnType() {
        // FLOAT lets it stand in projectTime's limit position, and matches the type the trending
        // functions themselves return.
        return WmExpNodeType.FLOAT;
    }
}
