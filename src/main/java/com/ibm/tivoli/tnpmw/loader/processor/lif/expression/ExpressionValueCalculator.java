package com.ibm.tivoli.tnpmw.loader.processor.lif.expression;

/**
 * Uniform interface over expressions and ldr file variables
 */
public interface ExpressionValueCalculator {

    /**
     * @return the value of this variable or expression in current context
     */
    Object calculate();

    /**
     * Reset the cached value => the next call to {@link #calculate} will re-calculate the value
     */
    void reset();
}
