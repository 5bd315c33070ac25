/*
 * Wrapper that writes its single argument with "stddev" as the writer's current aggregation.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpTAStdDevFunctionNode extends WmExpTAFunctionNode {


	/**
	 * Pushed onto the writer's aggregation stack by the base class while the argument is written.
	 */
	public String getAggr() {
		return "stddev";
	}

	public String getName() {
		return "TAStdDev";
	}

	/**
	 * Every call fails with UnsupportedOperationException, so this node has no warp form.
	 */
	@Override
	public WmExpNode warp(WmExpNode exp, WmExpIdentifier identifier, WmExpNode info, WmProtectInfo protectInfo) throws Exception {
		throw new UnsupportedOperationException();
	}
}
