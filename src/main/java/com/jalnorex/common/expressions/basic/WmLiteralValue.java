/*
 * Base for literal values. It keeps a null flag that only subclasses can set through setNull. Both
 * number matches return false unless a subclass overrides them.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmValue;

/**
 * Base of the literal values; a value matches no number unless its subclass says so.
 */
public abstract class WmLiteralValue implements WmValue {

    /**
     * Starts false and nothing here clears it, so after setNull the value stays null.
     */
    private boolean _isNull = false;

    protected void setNull() {
        _isNull = true;
    }

    public boolean isNull() {
        return _isNull;
    }

    public boolean match(int value) {
        return false;
    }

    public boolean match(double value) {
        return false;
    }

    public abstract AttributeType attributeType();

    public abstract WmExpWriterNode write(WmExpWriter writer) throws Exception;

    public abstract String valueAsString();
}
