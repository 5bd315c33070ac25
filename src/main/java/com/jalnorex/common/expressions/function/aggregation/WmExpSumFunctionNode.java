/*
 * Sum aggregation node whose written form is the writer's sum over the time attribute between the
 * start and end date nodes.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

public class WmExpSumFunctionNode extends WmExpAggregationFunctionNode {

	public WmExpSumFunctionNode(WmExpNodeType returnType) {
		super(returnType);
	}


	/**
	 * With no type given, the result is taken as NUMBER, as for the average node.
	 */
	public WmExpSumFunctionNode() {
		this(WmExpNodeType.NUMBER);
	}

	protected WmExpWriterNode internalWrite(WmExpWriter writer, WmIdentifier timeattribute, WmExpWriterNode dateStart, WmExpWriterNode dateEnd) throws Exception {
		return writer.sum(timeattribute, dateStart, dateEnd);
	}

	/**
	 * Matches the lowercase name the factory accepts for this node.
	 */
	public String getName() {
		return "sum";
	}
}
