/*
 * Wrapper that writes its single argument with "nil" as the writer's current aggregation.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpTANilFunctionNode extends WmExpTAFunctionNode {


	/**
	 * Pushes the string "nil", not null, so the writer sees a named entry unlike the default
	 * wrapper.
	 */
	public String getAggr() {
		return "nil";
	}

	@Override
	public String getName() {
		return "TAnil";
	}

	/**
	 * Every call fails with UnsupportedOperationException, so this node has no warp form.
	 */
	@Override
	public WmExpNode warp(WmExpNode exp, WmExpIdentifier identifier, WmExpNode info, WmProtectInfo protectInfo) throws Exception {
		throw new UnsupportedOperationException();
	}
}
