/*
 * Two-argument string node that emits the writer's firstIndex call and reports INT. Warping takes
 * the base class's warpWithoutAggr path. Writing first writes both arguments, then optionally
 * wraps the result as a protected time expression.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpStrFirstIndexFunctionNode extends WmExpFunctionNode 
{

	public String getName() 
	{
		return "firstIndex";
	}

	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.INT;
	}

	public int getMinimumArgs() 
	{
		return 2;
	}

	public int getOptionalArgs() 
	{
		return 0;
	}

	public WmExpNode warp(WmExpNode base, WmExpIdentifier id,
			WmExpNode myId, WmProtectInfo protectInfo) throws Exception 
	{
		// Delegates to the non-aggregating warp of the base class, unlike tokenize and
		// trafficOffered, which wrap the rebuilt node with cloneAggregator when given an
		// identifier.
		return super.warpWithoutAggr(base, id, myId, protectInfo);
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception 
	{
		// Java evaluates the argument writes left to right, so arg(0) reaches the writer before
		// arg(1).
		WmExpWriterNode retVal = writer.firstIndex(arg(0).write(writer), arg(1).write(writer));
		
		// The wrap happens only when this node starts a protected region.
		if ( isProtectStart() )
			retVal = writer.addProtectedTimeExpression(retVal, this.getProtectInfo().getCalcAggrType());
		
		
		return retVal;
	}

}
