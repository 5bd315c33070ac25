package com.comnitel.acompiler;

import com.valvalia.techpack.loader_parser.ldr.expr.exec.ExecutionException;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.FunctionProvider;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.Interpreter;

/**
 * Stands in for a compiled Comnitel formula (com.comnitel.acompiler.Formula). Operators work on
 * doubles (text operands are parsed, blank text is NaN, division by zero gives NaN); comparisons
 * of two texts that are not numbers compare the texts; true is 1.0 and false 0.0. A null operand
 * throws NullPointerException. Numeric results of extension functions are returned as Double.
 */
public class Formula {

    private final Interpreter interpreter;
    private final FunctionProvider operators;

    Formula(Interpreter interpreter, final FunctionProvider extensions) {
        this.interpreter = interpreter;
        this.operators = new FunctionProvider() {
            public Object invoke(String name, Object[] args) throws ExecutionException {
                Object result = operator(name, args);
                if (result == null) {
                    if (extensions == null) {
                        throw new ExecutionException("Function '" + name + "' not found");
                    }
                    result = extensions.invoke(name, args);
                    if (result instanceof Number && !(result instanceof Double)) {
                        result = new Double(((Number) result).doubleValue());
                    }
                }
                return result;
            }
        };
    }

    public Object calculate(ArrayVariableContext context) {
        try {
            return interpreter.execute(operators, context.values());
        } catch (ExecutionException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Evaluates an operator, or returns null when the name is not an operator. */
    static Object operator(String name, Object[] a) {
        String op = name.toLowerCase();
        if (op.equals("plus")) return num(a[0]) + num(a[1]);
        if (op.equals("minus")) return num(a[0]) - num(a[1]);
        if (op.equals("mult")) return num(a[0]) * num(a[1]);
        if (op.equals("div")) return num(a[1]) == 0 ? Double.NaN : num(a[0]) / num(a[1]);
        if (op.equals("mod")) return num(a[0]) % num(a[1]);
        if (op.equals("uminus")) return -num(a[0]);
        if (op.equals("and")) return bool(truth(a[0]) && truth(a[1]));
        if (op.equals("or")) return bool(truth(a[0]) || truth(a[1]));
        if (op.equals("not")) return bool(!truth(a[0]));
        if (op.equals("lt") || op.equals("le") || op.equals("gt") || op.equals("ge") || op.equals("eq") || op.equals("ne")) {
            int cmp;
            if (isNumber(a[0]) && isNumber(a[1])) {
                double x = num(a[0]), y = num(a[1]);
                if (Double.isNaN(x) || Double.isNaN(y)) return bool(op.equals("ne"));
                cmp = Double.compare(x, y);
            } else {
                cmp = a[0].toString().compareTo(a[1].toString());
            }
            if (op.equals("lt")) return bool(cmp < 0);
            if (op.equals("le")) return bool(cmp <= 0);
            if (op.equals("gt")) return bool(cmp > 0);
            if (op.equals("ge")) return bool(cmp >= 0);
            if (op.equals("eq")) return bool(cmp == 0);
            return bool(cmp != 0);
        }
        return null;
    }

    private static double num(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        String text = value.toString().trim();
        return text.length() == 0 ? Double.NaN : Double.parseDouble(text);
    }

    private static boolean isNumber(Object value) {
        if (value instanceof Number) return true;
        try {
            num(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean truth(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue() != 0 && !Double.isNaN(((Number) value).doubleValue());
        return value.toString().length() > 0;
    }

    private static Double bool(boolean value) {
        return value ? 1.0 : 0.0;
    }
}
