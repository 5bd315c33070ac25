/*
 * Node for the length function, emitted through the writer's length call. Warping delegates to
 * warpWithoutAggr. Writing produces the single argument's writer node first, then passes it to
 * length.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * Function node for length. It takes exactly one argument and yields an INT.
 */
public class WmExpStrLengthFunctionNode extends WmExpFunctionNode 
{

	public String getName() 
	{
		return "length";
	}

	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.INT;
	}

	public int getMinimumArgs() 
	{
		return 1;
	}

	public int getOptionalArgs() 
	{
		return 0;
	}

	public WmExpNode warp(WmExpNode base, WmExpIdentifier id,
			WmExpNode myId, WmProtectInfo protectInfo) throws Exception 
	{
		// No aggregator wrapping is done here; the base class's warpWithoutAggr rebuilds the node.
		return super.warpWithoutAggr(base, id, myId, protectInfo);
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception 
	{
		
		// Only arg(0) is written, because the minimum is one argument and no optional ones are
		// allowed.
		WmExpWriterNode retVal = writer.length(arg(0).write(writer));
		
		// The length result is wrapped only when this node starts a protected region, using its
		// protect info's calculation aggregation type.
		if ( isProtectStart() )
			retVal = writer.addProtectedTimeExpression(retVal, this.getProtectInfo().getCalcAggrType());
		
		return retVal;		
	}

}
