package com.ibm.tivoli.tnpmw.loader.processor.lif.expression;

/**
 * A load map expression that is a constant: a number (as Double) or a text, in single quotes or
 * bare.
 */
public class StoredConstant implements ExpressionValueCalculator {

    private final Object value;

    public StoredConstant(String expression) {
        String text = expression.trim();
        Object constant;
        // A length above 1 keeps a lone "'" as text; "''" gives the empty string.
        if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
            constant = text.substring(1, text.length() - 1);
        } else {
            try {
                // Double.valueOf also accepts text such as "1e3" and "NaN", which become numbers.
                constant = Double.valueOf(text);
            } catch (NumberFormatException e) {
                constant = text;
            }
        }
        value = constant;
    }

    @Override
    public Object calculate() {
        return value;
    }

    @Override
    public void reset() {
    }
}
