/*
 * Base for wrappers that write one argument with a named aggregation in effect. Each subclass
 * supplies only the name through getAggr, and the write step brackets the argument between a push
 * and a pop on the writer.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public abstract class WmExpTAFunctionNode extends WmExpFunctionNode {
	
	public abstract String getAggr();
	
	

	/**
	 * The pop must follow the argument's write so that the aggregation covers only that subtree.
	 * Nodes written afterwards see whatever was on the stack before.
	 */
	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		// write the argument with this node's aggregation in effect
		writer.pushAggr(getAggr());
		WmExpWriterNode answer = arg(0).write(writer);
		writer.popAggr();
		return answer;

	}

	/**
	 * Always UNKNOWN, whatever the argument's type.
	 */
	public WmExpNodeType getReturnType() {
		return WmExpNodeType.UNKNOWN;
	}

	/**
	 * Together with zero optional arguments, this allows exactly one argument, the one written
	 * through arg(0).
	 */
	public int getMinimumArgs() {
		return 1;
	}

	public int getOptionalArgs() {
		return 0;
	}

}
