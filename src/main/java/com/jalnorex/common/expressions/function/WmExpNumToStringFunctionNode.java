/*
 * Converts a number to a string using two arguments or, optionally, a third. During analysis, base
 * analysis runs first and then every argument after the first must be an INT constant, or analysis
 * throws. Write chooses the two- or three-argument writer call from the argument count and adds
 * protected wrapping when this node starts a protected region. Warp goes through the base
 * non-aggregating path.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.exception.WmArgumentTypeMismatchException;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNumToStringFunctionNode extends WmExpFunctionNode { 
    
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = null;
        
        // Any count other than 2 takes the three-argument form, which reads arg(2).
        if (this.numArgs() == 2) {
            expNode = writer.numToString(arg(0).write(writer), arg(1).write(writer));
        } else {
            expNode = writer.numToString(arg(0).write(writer), arg(1).write(writer), arg(2).write(writer));
        }
        
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }
    
    public String getName() {
        return "NumToString";
    }
    
    public WmExpNodeType returnType() {
        return WmExpNodeType.STRING;
    }
    
    public int getMinimumArgs() {
        return 2;
    }
    
    public int getOptionalArgs() {
        return 1;
    }
    
    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        // The base analysis result is returned unchanged once the extra checks pass.
        WmExpNode expNode = super.analyze(stack);

        // every argument after the first must be an integer constant
        if (_arguments != null && _arguments.size() > 1) {
            for (int argument = 1; argument < _arguments.size(); argument++) {
                WmExpNode arg = (WmExpNode) _arguments.get(argument);
                // For NumToString(x, 2, y) with y not constant, the loop stops at index 2.
                if (!arg.isConstant() || arg.returnType() != WmExpNodeType.INT) {
                    // The reported position is one-based, so index 2 appears as argument "3".
                    throw new WmArgumentTypeMismatchException(String.valueOf(argument + 1), "INT"); 
                }
            }
        }
        
        return expNode;
    }
    
    public WmExpNode warp(WmExpNode expn, WmExpIdentifier id, WmExpNode src, WmProtectInfo protectInfo)
        throws Exception {
        return super.warpWithoutAggr(expn, id, src, protectInfo);
    }

}
