/*
 * Truncation node that emits its one argument through the writer's trunc call and reports FLOAT,
 * wrapping the result when this node starts protection.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpTruncFunctionNode extends WmExpSimpleFunctionNode 
{

	public String getName() {
		return "trunc";
	}
	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.FLOAT;
	}
	public WmExpWriterNode write(WmExpWriter w) throws Exception {
		WmExpWriterNode n = w.trunc(arg(0).write(w));
		
		// The wrap uses the calculation aggregation type from this node's protect info.
		if ( isProtectStart() )
			n = w.addProtectedTimeExpression(n, this.getProtectInfo().getCalcAggrType());
		
		return n;
	}

}
