/*
 * Node for stringToDate, which takes one required and one optional argument and reports UNKNOWN as
 * its type. Warping uses warpWithoutAggr. Writing picks the one- or two-argument writer overload
 * from the argument count.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpStringToDateFunctionNode extends WmExpFunctionNode 
{

	public String getName() 
	{
		return "stringToDate";
	}

	public WmExpNodeType returnType() 
	{
		// The declared type is UNKNOWN rather than a fixed type like INT or STRING.
		return WmExpNodeType.UNKNOWN;
	}

	public int getMinimumArgs() 
	{
		return 1;
	}

	public int getOptionalArgs() 
	{
		return 1;
	}

	public WmExpNode warp(WmExpNode base, WmExpIdentifier id,
			WmExpNode myId, WmProtectInfo protectInfo) throws Exception 
	{
		return super.warpWithoutAggr(base, id, myId, protectInfo);
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception 
	{
		WmExpWriterNode retVal = null;
		
		// With one argument the one-parameter overload is used; any other count takes the
		// two-parameter form, writing arg(0) and then arg(1).
		if (numArgs() == 1)
			retVal = writer.stringToDate(arg(0).write(writer));
		else
			retVal = writer.stringToDate(arg(0).write(writer), arg(1).write(writer));
		
		// Either overload's result is wrapped only when this node starts a protected region.
		if ( isProtectStart() )
			retVal = writer.addProtectedTimeExpression(retVal, this.getProtectInfo().getCalcAggrType());
		
		return retVal;
	}

}
