/*
 * Substring node taking two required arguments and one optional one, reporting STRING. Warping
 * uses warpWithoutAggr. Writing selects the two- or three-argument writer overload from the actual
 * argument count and rejects any other count.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.exception.WmTooManyParametersException;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpSubstringFunctionNode extends WmExpFunctionNode {

	public String getName() 
	{
		return "substring";
	}

	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.STRING;
	}

	public int getMinimumArgs() 
	{
		return 2;
	}

	public int getOptionalArgs() 
	{
		return 1;
	}
	
	public WmExpNode warp(WmExpNode base, WmExpIdentifier id, WmExpNode myId, WmProtectInfo protectInfo) throws Exception
	{
		return super.warpWithoutAggr(base, id, myId, protectInfo);		
	}
	
	public WmExpWriterNode write(WmExpWriter writer) throws Exception 
	{
		WmExpWriterNode retVal = null;

		// The count is read from _arguments directly rather than through numArgs().
		int numArgs = _arguments.size();

		switch ( numArgs )
		{
		// With two arguments, the shorter overload is used, writing arg(0) then arg(1).
		case 2:
			retVal = writer.substring(arg(0).write(writer), arg(1).write(writer));
			break;
		// With three arguments, all three are written in order and passed to the longer overload.
		case 3:
			retVal = writer.substring(arg(0).write(writer), arg(1).write(writer), arg(2).write(writer));
			break;
		// Any other count, for example 1 or 4, throws WmTooManyParametersException with this
		// node's name, even when there are too few arguments.
		default:
			throw new WmTooManyParametersException(getName());
		}		
		
		// The chosen overload's result is wrapped only when this node starts a protected region.
		if ( isProtectStart() )
			retVal = writer.addProtectedTimeExpression(retVal, this.getProtectInfo().getCalcAggrType());
		
		return retVal;		
	}


}
