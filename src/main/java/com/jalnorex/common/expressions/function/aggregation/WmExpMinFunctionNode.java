/*
 * Minimum aggregation node whose written form is the writer's min over the time attribute between
 * the start and end date nodes.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

public class WmExpMinFunctionNode extends WmExpAggregationFunctionNode {

	/**
	 * Defaults to UNKNOWN, unlike the average, sum and standard deviation nodes, which default to
	 * NUMBER.
	 */
	public WmExpMinFunctionNode() {
		this(WmExpNodeType.UNKNOWN);
	}

	public WmExpMinFunctionNode(WmExpNodeType returnType) {
		super(returnType);
	}

	protected WmExpWriterNode internalWrite(WmExpWriter writer, WmIdentifier timeattribute, WmExpWriterNode dateStart, WmExpWriterNode dateEnd) throws Exception {
		return writer.min(timeattribute, dateStart, dateEnd);
	}

	public String getName() {
		return "min";

	}

	/**
	 * With exactly two arguments the result type is that of the second one, so a NUMBER second
	 * argument gives NUMBER. With any other count the result is UNKNOWN. This override never
	 * consults the type passed to the constructor.
	 */
	public WmExpNodeType returnType() {
		if (_arguments.size() == 2) {
			return arg(1).returnType(); 
		} else {
			return WmExpNodeType.UNKNOWN;
		}
	}


}
