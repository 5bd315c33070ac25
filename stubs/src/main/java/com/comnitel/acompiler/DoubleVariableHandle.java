package com.comnitel.acompiler;

/**
 * Stands in for the Comnitel formula compiler's numeric variable (com.comnitel.acompiler): a value
 * a formula reads through getDouble().
 */
public interface DoubleVariableHandle {

    void assign(Double value);

    void assign(String value);

    Object getDouble();

    double getDoubleValue();

    String getStringValue();

    int getType();
}
