/*
 * Wrapper that writes its single argument with a null aggregation pushed onto the writer.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpTADefaultFunctionNode extends WmExpTAFunctionNode {


	/**
	 * Returns null rather than a name. The base class still pushes it, so the writer sees a null
	 * entry on its stack.
	 */
	public String getAggr() {
		return null;
	}

	@Override
	public String getName() {
		return "TADefault";
	}

	/**
	 * Every call fails with UnsupportedOperationException.
	 */
	@Override
	public WmExpNode warp(WmExpNode exp, WmExpIdentifier identifier, WmExpNode info, WmProtectInfo protectInfo) throws Exception {
		throw new UnsupportedOperationException();
	}
}
