/*
 * Tangent node: write emits its one argument through the writer's tan call, and returnType is not
 * overridden here, so the type comes from WmExpSimpleFunctionNode.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpTanFunctionNode extends WmExpSimpleFunctionNode 
{

	public String getName() 
	{
		return "tan";
	}

	public WmExpWriterNode write(WmExpWriter w) throws Exception 
	{
		WmExpWriterNode n = w.tan(arg(0).write(w));
		
		// The wrap happens only when this node starts protection, using its protect info's
		// calculation aggregation type.
		if ( isProtectStart() )
			n = w.addProtectedTimeExpression(n, this.getProtectInfo().getCalcAggrType());
		
		return n;
	}
	
}
