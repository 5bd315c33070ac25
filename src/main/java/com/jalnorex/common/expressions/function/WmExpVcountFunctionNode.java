/*
 * Vector node that writes every argument in order, passes the list to the writer's vcount call and
 * reports NUMBER.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

import java.util.Vector;

public class WmExpVcountFunctionNode extends WmExpVectorFunctionNode 
{

	public String getName() 
	{
		return "vcount";
	}

	public WmExpWriterNode write(WmExpWriter w) throws Exception 
	{

		Vector nodes = new Vector();

		// When _arguments is null, vcount gets an empty vector instead of failing on size().
		if (_arguments != null) 
		{
			// Arguments are written in index order, so the writer sees arg(0) first and the last
			// argument last.
			for (int a = 0; a < _arguments.size(); a++)
				nodes.add(arg(a).write(w));
		}
		
		WmExpWriterNode n = w.vcount(nodes);
		
		// The wrap happens only when this node starts a protected region.
		if ( isProtectStart() )
			n = w.addProtectedTimeExpression(n, this.getProtectInfo().getCalcAggrType());
		
		return n;
	}

	public WmExpNodeType returnType() 
	{
		return WmExpNodeType.NUMBER;
	}

}
