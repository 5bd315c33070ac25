/*
 * This node writes abs of its single argument and reports FLOAT. When protection starts at this
 * node, it wraps the written node as a protected time expression.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpAbsFunctionNode extends WmExpSimpleFunctionNode {
  	
	public WmExpWriterNode write(WmExpWriter w) throws Exception {
		WmExpWriterNode wn = w.abs(arg(0).write(w));
		if (isProtectStart()) wn=w.addProtectedTimeExpression(wn, this.getProtectInfo().getCalcAggrType());
		
		return wn;
	}
	
	public String getName() {
		return "abs";
	}

	public WmExpNodeType returnType() {
		return WmExpNodeType.FLOAT;
	}
}
