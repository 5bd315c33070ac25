package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

/**
 * Expresion stored in the dictionary
 */
public class WmExpression
{
    /**
     * The Logger.
     */
    private Logger _logger = LogHelper.getLogger(WmExpression.class);
    /*
     * Source string which created this expression
     */
    private String _source;
    /*
     * entity the expression is tied to
     */
    private WmEntity _entity;
    /**
     * tree of the expression
     */
    private WmExpNode _expression;
    /**
     * Type of what the expression returns
     */
    private AttributeType _returnType;

    /**
     * The return type always starts as INT, and nothing in this class changes it.
     */
    public WmExpression(String source, WmEntity entity, WmExpNode exp)
    {
        _source = source;
        _entity = entity;
        _expression = exp;
        _returnType = AttributeType.INT;
    }

    public WmExpNode expression()
    {
        return _expression;
    }

    public WmEntity entity()
    {
        return _entity;
    }

    public String source()
    {
        return _source;
    }

    /**
     * return the type of data returned by the expression
     * @return AttributeType
     */
    public AttributeType returnType()
    {
        return _returnType;
    }

    /**
     * Return a string defining the expression
     * @return String
     */
    public String asString() throws Exception
    {
        // Falls back to the source text only when there is no tree; otherwise the string is
        // rebuilt from the tree.
        String ret = _source;

        if (_expression != null)
        {
            StringBuffer buff = new StringBuffer();
            _expression.buildString(buff);
            ret = buff.toString();
        }

        return ret;
    }

    public void optimize()
    {
        // Throws NullPointerException when the expression has no tree.
        _expression = _expression.optimize();
    }

    private void analyze(WmExpDictionary dictionary) throws WmDictionaryException
    {
        // Analysis needs both a tree and an entity, since the stack is built on the entity;
        // without either, the source is reported as invalid.
        if (_expression != null && _entity != null)
        {
            try
            {
                WmExpStack stack = new WmExpStack(dictionary, _entity);

                // The analyzed tree replaces the original, so later calls see the resolved form.
                _expression = _expression.analyze(stack);
            }
            catch (WmDictionaryException e)
            {
            	_logger.warn("analyze failed: ", e);
                
            	// Text of the tree for the error, left empty when there is no tree to print.
            	String exp = "";
                if (_expression != null)
                {
                    StringBuffer buff = new StringBuffer();
                    _expression.buildString(buff);
                    exp = buff.toString();
                }

                throw new WmExpressionException(e, exp);
            }
        }
        else
        {
            throw new WmExpressionException(_source);
        }
    }

    /**
     * Warp this expression by substituting in a new expression in place of new identifier.
     */
    public void warp(
        WmExpNode rewrittenExpression,
        WmExpNode newIdentifier,
        WmExpDictionary dictionary,
        WmProtectInfo protectInfo)
        throws Exception
    {
        if (_expression != null)
        {
            // The null argument is the ref identifier; the warped tree is analyzed again right
            // away so it is resolved against the dictionary.
            _expression = _expression.warp(rewrittenExpression, null, newIdentifier, protectInfo);
            analyze(dictionary);
        }
    }
}
