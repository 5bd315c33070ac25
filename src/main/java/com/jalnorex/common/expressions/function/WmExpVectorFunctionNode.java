/*
 * Abstract base for function nodes over a variable list of arguments. It gives a minimum of one
 * argument, appends arguments one at a time and finds the first literal zero among them. Its warp
 * rebuilds the node from warped arguments without ever building an aggregator.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public abstract class WmExpVectorFunctionNode extends WmExpFunctionNode {
	public int getMinimumArgs() {
		return 1;
	}

	public int getOptionalArgs() {
		// Returns -1 rather than the fixed non-negative counts the fixed-arity nodes return.
		return -1;
	}

	public void addArg(WmExpNode n) {
		// Appends to the end of _arguments, so the order of addArg calls sets the argument order.
		_arguments.add(n);
	}

	/**
	 * Returns the index of the first argument that is a literal matching 0 or 0.0, or -1 if none
	 * does; for arguments (x, 5, 0.0) it returns 2.
	 */
	public int indexZeroLiteral() {
		int retVal = -1;

		for (int a = 0; a < numArgs(); a++) {
			if (arg(a) instanceof WmExpLiteralAttrNode) {
				WmExpLiteralAttrNode l = (WmExpLiteralAttrNode) arg(a);

				// Both the integer and the floating-point zero are checked, so literal 0 and 0.0
				// both count.
				if (l.value().match(0) || l.value().match(0.0)) {
					retVal = a;
					break;
				}
			}
		}

		return retVal;
	}

	public WmExpNode warp(WmExpNode base, WmExpIdentifier id, WmExpNode myId,
			WmProtectInfo protectInfo) throws Exception 
	{
			
		// The original protect info stays on this node; the arguments receive a clone with the
		// start flag cleared, so only this node starts protection.
		setProtectInfo(protectInfo);
			
		if ( protectInfo != null && protectInfo.isProtectStart() )
		{
			protectInfo = (WmProtectInfo) protectInfo.clone();
			protectInfo.setProtectStart(false);			
		}
			
		Vector args = new Vector();

		// The identifier is passed unchanged to every argument, and the result is the cloned
		// function itself, never an aggregator.
		for (int a = 0; a < numArgs(); a++)
			args.add(arg(a).warp(base, id, myId, protectInfo));

		WmExpFunctionNode f = cloneFunction();
		f.setArgList(args);

		return f;
	}

}
