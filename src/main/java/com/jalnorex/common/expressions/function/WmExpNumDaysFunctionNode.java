/*
 * Writes the report day-count function through the writer and reports an INT result with no
 * arguments. When this node starts a protected region, the result is wrapped in a protected time
 * expression. Warping delegates to the base class's warpWithoutAggr instead of building an
 * aggregator, so no destination-specific field is produced here.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNumDaysFunctionNode extends WmExpFunctionNode {

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
    	WmExpWriterNode node = writer.numDays();
    	// The aggregation type passed to the protected expression comes from the protect info this
    	// node holds at write time.
    	if (isProtectStart()) {
    		return writer.addProtectedTimeExpression(node, getProtectInfo().getCalcAggrType());
    	} else {
    		return node;
    	}
	}
	public String getName() {
		return "DAYSINREPORT";
	}
	public WmExpNodeType returnType() {
		return WmExpNodeType.INT;
	}
	public int getMinimumArgs() {
		return 0;
	}
	public int getOptionalArgs() {
		return 0;
	}

	public WmExpNode warp(WmExpNode expn, WmExpIdentifier id, WmExpNode src,
			WmProtectInfo protectInfo) throws Exception {
				
		// just simple warping
		return super.warpWithoutAggr(expn, id, src, protectInfo);
	}

}
