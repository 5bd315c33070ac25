package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

/**
 * This function takes 3 arguments plus 1 optional argument.  It is not
 * supported; warping it logs a warning and converts it to nullInt.
 * 
 * rankAscending(wm_context_balance.FACTSET_ITEM_03, FY+0, 5, 3)
 */
public class WmExpRankAscFunctionNode
        extends WmExpFunctionNode {
    private static final Logger _logger = LogHelper.getLogger(WmExpRankAscFunctionNode.class);

    public String getName() {
        return "rankAscending";
    }

    /**
     * Warping is handed to a new nullInt node with the same arguments, so any use of rankAscending
     * gives the nullInt result.
     */
    public WmExpNode warp(WmExpNode node, WmExpIdentifier group, WmExpNode aggNode, WmProtectInfo wmProtectInfo) throws Exception {
        _logger.warn(getName() + " is not supported.  Converting to nullInt");
        return new WmExpNullIntFunctionNode().warp(node, group, aggNode, wmProtectInfo);
    }

    /**
     * Three arguments are required and a fourth is optional, so the call takes between 3 and 4
     * arguments.
     */
    public int getMinimumArgs() {
        return 3;
    }

    public int getOptionalArgs() {
        return 1;
    }

}
// END WmExpRankAscFunctionNode class
