/*
 * Three-argument tokenize node reporting UNKNOWN as its type. Its own warp records the protect
 * info on this node and warps each argument. It then returns either a rebuilt copy of itself or,
 * when an identifier is given, that copy wrapped in an aggregator cloned from the base node.
 * Writing emits the writer's tokenize call and wraps it when this node starts protection.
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

public class WmExpTokenizeFunctionNode extends WmExpFunctionNode {
	public WmExpTokenizeFunctionNode() {
	}

	public WmExpTokenizeFunctionNode(Vector nodes) {
		// The given vector becomes the argument list at construction time.
		setArgList(nodes);
	}

	/**
	 * The node counts as constant exactly when hasConstantArgs reports its arguments as constant.
	 */
	public boolean isConstant() {
		return hasConstantArgs();
	}

	public WmExpNode warp(WmExpNode base, WmExpIdentifier id, WmExpNode myId,
			WmProtectInfo protectInfo) throws Exception
	{
		// The incoming protect info is stored on this node before any change, so isProtectStart
		// and getProtectInfo in write see the original start flag.
		setProtectInfo(protectInfo);
		
		// The arguments get a clone with the start flag cleared, not the object just stored, so
		// only this node, and not its arguments, opens the protected region.
		if ( protectInfo != null && protectInfo.isProtectStart() )
		{
			protectInfo = (WmProtectInfo) protectInfo.clone();
			protectInfo.setProtectStart(false);
		}

		WmExpNode retVal = null;

		// With no identifier, each argument is warped with a null id, and the cloned function with
		// the new arguments is returned as is.
		if (id == null) {
			Vector args = new Vector();
			for (int a = 0; a < numArgs(); a++)
				args.add(arg(a).warp(base, id, myId, protectInfo));

			WmExpFunctionNode f = cloneFunction();
			f.setArgList(args);
			retVal = f;
		} else {
			// Arguments are warped with a null identifier here too; only the outer node is tied to
			// id.
			WmExpIdentifier i = null;
			Vector args = new Vector();
			for (int a = 0; a < numArgs(); a++)
				args.add(arg(a).warp(base, i, myId, protectInfo));

			WmExpFunctionNode f = cloneFunction();
			f.setArgList(args);
			// The rebuilt function becomes the inner node of an aggregator that base clones for
			// id, and that aggregator is what warp returns.
			retVal = base.cloneAggregator(id, f);
		}

		return retVal;
	}

	public String getName() {
		return "tokenize";
	}

	public WmExpNodeType returnType() {
		return WmExpNodeType.UNKNOWN;
	}

	public int getMinimumArgs() {
		return 3;
	}

	public int getOptionalArgs() {
		return 0;
	}

	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		// The three argument writes run left to right, arg(0) first, before tokenize combines
		// them.
		WmExpWriterNode retVal = writer.tokenize(arg(0).write(writer),
				arg(1).write(writer), arg(2).write(writer));
		
		if ( isProtectStart() )
			retVal = writer.addProtectedTimeExpression(retVal, this.getProtectInfo().getCalcAggrType());

		return retVal;
	}

}
