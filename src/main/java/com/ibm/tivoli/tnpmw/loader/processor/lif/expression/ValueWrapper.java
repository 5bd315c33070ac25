package com.ibm.tivoli.tnpmw.loader.processor.lif.expression;

import com.ibm.tivoli.tnpmw.loader.processor.lif.handle.LdrDoubleHandle;
import com.ibm.tivoli.tnpmw.loader.processor.lif.handle.LdrVariableHandle;

/**
 * A load map expression that is a single variable: its value as it is, a Double for a numeric
 * variable (null when unset) or the text otherwise.
 */
public class ValueWrapper implements ExpressionValueCalculator {

    private final LdrVariableHandle handle;

    public ValueWrapper(LdrVariableHandle handle) {
        this.handle = handle;
    }

    @Override
    public Object calculate() {
        // Only LdrDoubleHandle variables yield numbers; every other handle yields its text.
        if (handle instanceof LdrDoubleHandle) {
            Double value = (Double) ((LdrDoubleHandle) handle).getDouble();
            // NaN is reported as null, the same as an unset variable.
            return value == null || value.isNaN() ? null : value;
        }
        return handle.getStringValue();
    }

    @Override
    public void reset() {
    }
}
