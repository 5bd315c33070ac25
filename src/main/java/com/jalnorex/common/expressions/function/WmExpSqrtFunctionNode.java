/*
 * Square-root node of the expression tree: write emits its one argument through the writer's sqrt
 * call, and the node reports FLOAT.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpSqrtFunctionNode extends WmExpSimpleFunctionNode 
{

	public String getName() 
	{
		return "sqrt";
	}
	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.FLOAT;
	}
	public WmExpWriterNode write(WmExpWriter w) throws Exception 
	{
		WmExpWriterNode n = w.sqrt(arg(0).write(w));
		
		// The result is wrapped only when this node starts a protected region, using the
		// calculation aggregation type from its protect info.
		if ( isProtectStart() )
			n = w.addProtectedTimeExpression(n, this.getProtectInfo().getCalcAggrType());
		
		return n;
	}

}
