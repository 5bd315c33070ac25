package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpNamedAttributeNode;
import com.jalnorex.common.expressions.exception.WmArgumentTypeMismatchException;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * A forecasting function: a regression over the KCI field of its first argument. The arguments
 * after it (regression entity, busy hour, regression type, number of days ...) tell the report
 * pipeline how to compute the regression lines; analysis turns the function into an attribute
 * node that the writer renders from those lines.
 */
public abstract class WmExpTrendingFunctionNode extends WmExpFunctionNode {

    /**
     * Analysis replaces this function with an attribute node. arg(0) must analyze to a named
     * attribute, otherwise an argument type mismatch is thrown.
     */
    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        verifyArgumentSize();
        WmExpNode kci = arg(0).analyze(stack);
        if (!(kci instanceof WmExpNamedAttributeNode)) {
            throw new WmArgumentTypeMismatchException(arg(0).expressionString(), getName());
        }
        // The key is the hash of the full expression text, so identical calls get the same key.
        // The regression type is arg(3) with surrounding double quotes removed.
        return makeAttrNode(((WmExpNamedAttributeNode) kci).getAttribute(), expressionString().hashCode(),
                            trimQuotes(arg(3).expressionString()));
    }

    /**
     * Subclasses build the attribute node from the KCI field, key and regression type that analyze
     * derives.
     */
    protected abstract WmExpNode makeAttrNode(WmField kci, int hashKey, String regressionType);

    public WmExpNode warp(WmExpNode functionNode, WmExpIdentifier identifier, WmExpNode collection, WmProtectInfo protectInfo)
        throws Exception {
        return warpWithoutAggr(functionNode, identifier, collection, protectInfo);
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }

    /**
     * One pair of quotes is removed only when both ends are quotes and the length exceeds one. For
     * example, "x" becomes x, while a lone quote is left unchanged.
     */
    private static String trimQuotes(String s) {
        return (s.length() > 1 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') ? s.substring(1, s.length() - 1) : s;
    }
}
