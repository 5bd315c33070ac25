/*
 * Evaluates a Formula against its ArrayVariableContext once and caches the result until reset. A
 * NaN Double, a NullPointerException, or a NumberFormatException whose message has NaN after its
 * start all become a null result.
 */
package com.ibm.tivoli.tnpmw.loader.processor.lif.expression;

import com.comnitel.acompiler.ArrayVariableContext;
import com.comnitel.acompiler.Formula;

public class CompiledExpression implements ExpressionValueCalculator {

    Object value = null;
    private ArrayVariableContext context;
    private Formula formula;

    public CompiledExpression(Formula formula,
                              ArrayVariableContext context) {
        this.formula = formula;
        this.context = context;
    }

    @Override
    public Object calculate() {
        // A null result is never held as a cached value, so a formula that yields null or NaN is
        // evaluated again on every call.
        if (value == null) {
            try {
                value = formula.calculate(context);
                if (value instanceof Double) {
                    if (((Double)value).isNaN()) {
                        value = null;
                    }
                }
            } catch (NullPointerException npe) {
                value = null;
            } catch (NumberFormatException nfe) {
                if (nfe.getMessage().indexOf("NaN") > 0) {
                    value = null;
                } else {
                    throw nfe;
                }
            }
        }
        return value;
    }

    @Override
    public void reset() {
        value = null;
    }
}
