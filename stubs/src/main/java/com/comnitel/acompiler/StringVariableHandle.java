package com.comnitel.acompiler;

/**
 * Stands in for the Comnitel formula compiler's text variable (com.comnitel.acompiler): a value a
 * formula reads through getStringValue().
 */
public interface StringVariableHandle {

    void assign(String value);

    String getStringValue();

    int getType();
}
