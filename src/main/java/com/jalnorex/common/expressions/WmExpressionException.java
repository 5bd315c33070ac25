/*
 * Reports an invalid dictionary expression under the message key "dictionary.expression.invalid",
 * either from the expression text alone or wrapping a cause together with a name.
 */
package com.jalnorex.common.expressions;

public class WmExpressionException extends WmDictionaryException
{
    public WmExpressionException(String ex)
    {
        super("dictionary.expression.invalid", ex);
    }

    public WmExpressionException(Throwable ex, String name)
    {
        super(ex, "dictionary.expression.invalid", name);
    }
}
