/*
 * Literal operand of an expression: matched against numbers, shown as text and rendered through a
 * WmExpWriter.
 */
package com.jalnorex.common.expressions;

/**
 * A literal value in an expression.
 */
public interface WmValue {

    boolean match(int value);

    boolean match(double value);

    boolean isNull();

    String valueAsString();

    AttributeType attributeType();

    WmExpWriterNode write(WmExpWriter writer) throws Exception;
}
