/*
 * trafficOffered node with two arguments reporting FLOAT. Its warp rebuilds the node from warped
 * arguments and, when given an identifier, wraps the copy in an aggregator cloned from the base
 * node. Unlike the other nodes in this package, its warp does not call setProtectInfo and its
 * write does not call addProtectedTimeExpression.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public class WmExpTrafficOfferedFunctionNode extends WmExpFunctionNode {

	public WmExpNode warp(WmExpNode base, WmExpIdentifier id, WmExpNode myId, WmProtectInfo protectInfo) throws Exception
	{
		WmExpNode retVal = null;

		// With no identifier, the arguments are warped with a null id and the protect info
		// unchanged, and the rebuilt copy is returned directly.
		if ( id == null )
		{
			Vector args = new Vector();
			for ( int a=0 ; a<numArgs() ; a++ )
				args.add(arg(a).warp(base, id, myId, protectInfo));
			
			WmExpFunctionNode f = cloneFunction();
			f.setArgList(args);
			retVal = f;
		}
		else
		{
			// A null identifier is passed to the arguments, so only the outer aggregator is bound
			// to id.
			WmExpIdentifier i = null;
			Vector args = new Vector();
			for ( int a=0 ; a<numArgs() ; a++ )
				args.add(arg(a).warp(base, i, myId, protectInfo));

			WmExpFunctionNode f = cloneFunction();
			f.setArgList(args);
			// base.cloneAggregator puts the rebuilt function inside an aggregator for id, and that
			// aggregator is the result.
			retVal = base.cloneAggregator(id, f);	}

		
		return retVal;
	}
	
	public String getName() 
	{
		return "trafficOffered";
	}

	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.FLOAT;
	}

	public int getMinimumArgs() 
	{
		return 2;
	}

	public int getOptionalArgs() 
	{
		return 0;
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception 
	{

		// The writer's trafficOffered result is returned directly, after writing arg(0) and then
		// arg(1).
		return writer.trafficOffered(arg(0).write(writer), arg(1).write(writer));

	}

}
