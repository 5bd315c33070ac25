/*
 * Holds one Double variable for the formula engine. It starts as NaN, and assigning null or empty
 * text resets it to NaN.
 */
package com.ibm.tivoli.tnpmw.loader.processor.lif.handle;

import com.comnitel.acompiler.DoubleVariableHandle;

public class LdrDoubleHandle implements DoubleVariableHandle, LdrVariableHandle {

    Double value = Double.NaN;

    public void assign(Double newValue) {
        value = newValue;
    }

    public Object getDouble() {
        return value;
    }

    public double getDoubleValue() {
        return value.doubleValue();
    }

    public String getStringValue() {
        return value + "";
    }

    public int getType() {
        return 2;
    }

    public void assign(String strValue) {
        if (strValue == null || strValue.length() == 0) {
            value = Double.NaN;
        } else {
            // Text that is not a number makes Double.valueOf throw NumberFormatException, and the
            // old value is kept.
            assign(Double.valueOf(strValue));
        }
    }
}
