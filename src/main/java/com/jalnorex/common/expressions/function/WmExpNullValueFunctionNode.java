package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

/**
 * Writes nullValue(arg0, arg1) and returns arg0's type; in optimize, a literal zero fallback lets
 * a vsum first argument absorb the default.
 */
public class WmExpNullValueFunctionNode extends WmExpFunctionNode {

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		// Both arguments are written before the protect wrapper is applied, so the wrapper
		// encloses the whole nullValue expression.
		WmExpWriterNode expNode = writer.nullValue(arg(0).write(writer), arg(1).write(writer));
    	if (isProtectStart()) {
    		return writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
    	} else {
    		return expNode;
    	}
	}

	@Override
	public WmExpNode warp(WmExpNode expn, WmExpIdentifier id, WmExpNode src, WmProtectInfo protectInfo) throws Exception {
		// set protect info
		setProtectInfo(protectInfo);

		// clone protected info for all childen (if needed)
		Vector<WmExpNode> p_args;			
		// Only this node starts the protected region; children get a copy with the start flag
		// cleared so the time expression is not wrapped again at each level.
		WmProtectInfo protectCopy = protectInfo;			
		if ((protectCopy != null) &&	protectCopy.isProtectStart()) {
			// The copy keeps the caller's info object unchanged, since this node still holds it
			// through setProtectInfo.
			protectCopy = (WmProtectInfo)protectCopy.clone();
			protectCopy.setProtectStart(false);
		}
				
		// warp arguments		
		p_args = new Vector<WmExpNode>();	
		for (int i=0; i < numArgs(); i++)
			p_args.add(arg(i).warp(expn, id, src, protectCopy));

		WmExpFunctionNode fnNode = cloneFunction();
		fnNode.setArgList(p_args);				
		return fnNode;
	}
	
	// we try to call optimize() of the children to see if they can be optimized
	@Override
	public WmExpNode optimize()
	{
		// Eg1: nullValue(vsum([ua,NEC]),0) => we can optimize vsum and just return it optimized
		if (arg(1) instanceof WmExpLiteralAttrNode)
		{
			// Only a literal second argument is examined; any other fallback goes to the default
			// child optimization.
			WmExpLiteralAttrNode n1= (WmExpLiteralAttrNode) arg(1);
			{
				// case1: (vsum,0) => vsum([ua,NEC])
				if (n1.value().match(0) || n1.value().match(0D))
				{
					if (arg(0) instanceof WmExpVsumFunctionNode)
					{
						WmExpVsumFunctionNode fn = (WmExpVsumFunctionNode) arg(0);
						// This changes the existing vsum child in place, so this node's own
						// argument list is altered too.
						fn.addArg(arg(1)); // add the second argument (the 0)
						WmExpNode optimizedNode = fn.optimize();
						// The start flag moves onto the vsum, because this nullValue node drops
						// out of the returned tree and could no longer write the wrapper.
						if (isProtectStart())
						{
							fn.getProtectInfo().setProtectStart(true);
						}
						return optimizedNode;
					}
					else 
					// case 2 OVERALL(PERPERIOD(,INTVSUM(vsum([IC,NEC])))) => OVERALL(PERPERIOD(,INTVSUM( 0 )))
					if (arg(0) instanceof WmExpAggregationFunctionNode)
					{
						WmExpAggregationFunctionNode fn1 = (WmExpAggregationFunctionNode) arg(0);
						
						// Only an aggregation whose second argument is a vsum qualifies, for
						// example OVERALL(x, vsum(...)).
						if (fn1.arg(1) instanceof WmExpVsumFunctionNode) // second argument is VSUM
						{
							WmExpVsumFunctionNode vsum = (WmExpVsumFunctionNode) fn1.arg(1);
							// A result of 0 does not pass this test; only an index above 0 counts
							// as having a zero argument.
							if (vsum.indexZeroLiteral()>0) // vsum has an argument with value 0
							{
							// The aggregation is returned in place of this node, so the zero
							// fallback is not applied around it.
							WmExpNode res = this.arg(0).optimize(); 
								if (isProtectStart())
								{
									vsum.getProtectInfo().setProtectStart(true);
								}
								return res;	
							}
						}
					}															
				}
			}
		}		
		// Reached for any non-zero or non-literal fallback and for first arguments that match
		// neither case.
		return super.optimize(); // default behaviour and call optimize on all children
	}
	

	public String getName() {
		return "nullValue";
	}
	public WmExpNodeType returnType() {
		return arg(0).returnType();
	}

	public int getMinimumArgs() {
		return 2;
	}

	public int getOptionalArgs() {
		return 0;
	}
}
