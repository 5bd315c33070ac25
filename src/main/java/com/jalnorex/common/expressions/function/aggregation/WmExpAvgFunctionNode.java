/*
 * Average aggregation node that keeps a given return type or defaults to NUMBER. It writes itself
 * by asking the writer for a mean over the time attribute between the start and end date nodes.
 */
package com.jalnorex.common.expressions.function.aggregation;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;

public class WmExpAvgFunctionNode extends WmExpAggregationFunctionNode {

	public WmExpAvgFunctionNode() {
		this(WmExpNodeType.NUMBER);
	}

	public WmExpAvgFunctionNode(WmExpNodeType returnType) {
		super(returnType);
	}

	protected WmExpWriterNode internalWrite(WmExpWriter writer, WmIdentifier timeattribute, WmExpWriterNode dateStart, WmExpWriterNode dateEnd) throws Exception {
		return writer.mean(timeattribute, dateStart, dateEnd);
	}

	/**
	 * Reports "avg" even when the factory was given "mean", since both names build this class.
	 */
	public String getName() {
		return "avg";
	}



}
