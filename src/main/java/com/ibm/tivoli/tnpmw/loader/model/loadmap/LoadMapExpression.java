package com.ibm.tivoli.tnpmw.loader.model.loadmap;

/**
 * An expression of a load map block the expression compiler compiles: a column's value, an
 * alarm's scope or severity, or a monitored attribute.
 */
public interface LoadMapExpression {

    /**
     * The expression that gives the value; the default and validation expressions are optional
     * companions.
     */
    String getExpression();

    void setExpression(String expression);

    /** The expression whose value is used when the validation fails, or null. */
    String getDefaultExpression();

    void setDefaultExpression(String expression);

    /** The validation expression (1 valid, 0 not), or null. */
    String getValExpression();

    void setValExpression(String expression);

    /** Sets the index of the compiled expression in the block's expression map. */
    void setFormulaIndex(int formulaIndex);

    String getEntryName();
}
