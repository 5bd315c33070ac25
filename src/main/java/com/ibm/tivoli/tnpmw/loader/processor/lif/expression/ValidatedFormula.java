package com.ibm.tivoli.tnpmw.loader.processor.lif.expression;

/**
 * Wraps a formula with an optional validity condition and an optional default used when the
 * condition is not positive or the formula fails or yields null.
 */
public class ValidatedFormula implements ExpressionValueCalculator {

    ExpressionValueCalculator formula;
    ExpressionValueCalculator valFormula;
    ExpressionValueCalculator defaultFormula;


    public ValidatedFormula(ExpressionValueCalculator formula,
                            ExpressionValueCalculator valFormula,
                            ExpressionValueCalculator defaultFormula) {
        this.formula = formula;
        this.valFormula = valFormula;
        this.defaultFormula = defaultFormula;
    }

    @Override
    public Object calculate() {
        Number num = null;
        // With no validity condition the formula is always attempted.
        if (valFormula == null) {
            num = new Integer(1);
        } else {
            // the validity condition is expected to yield a Number
            num = (Number) valFormula.calculate();
        }
        // A validity result of zero or negative skips the formula entirely; a null result throws a
        // NullPointerException here.
        if (num.doubleValue() > 0) {
            try {
                Object o = formula.calculate();
                if (o != null)
                    return o;
            } catch (Exception e) {
                // exception => the formula is not valid => use the default value
            }
        }
        //validity condition returned zero or an exception occured
        // => return the default (if exists)
        if (defaultFormula == null)
            return null;
        // The default is not guarded, so its exceptions reach the caller.
        return defaultFormula.calculate();
    }

    @Override
    public void reset() {
        formula.reset();
        if (valFormula != null)
            valFormula.reset();
        if (defaultFormula != null)
            defaultFormula.reset();
    }
}
