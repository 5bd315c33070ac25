package com.ibm.tivoli.tnpmw.loader.processor.lif.handle;

/**
 * A variable of a compiled load map block: a value of the LIF file, by name.
 */
public interface LdrVariableHandle {

    /** Sets the value from the file's text; null or empty leaves it without value. */
    void assign(String value);

    String getStringValue();

    int getType();
}
