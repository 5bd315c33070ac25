package com.valvalia.techpack.loader_parser.ldr.expr.exec;

/**
 * Evaluates the functions of a load map expression. The operators are functions too: plus,
 * minus, mult, div, mod, uminus, lt, le, gt, ge, eq, ne, and, or, not.
 */
public interface FunctionProvider {

    /**
     * params are already evaluated, left to right. "and" and "or" receive both operands, with no
     * short circuit.
     */
    Object invoke(String name, Object[] params) throws ExecutionException;
}
