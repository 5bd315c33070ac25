package com.valvalia.techpack.loader_parser.ldr.expr;

/**
 * Parsed form of a load map expression: one node of its tree. A node is a constant (Long, Double
 * or String), a variable, a function call (operators are calls of plus, minus, lt, and ...) or a
 * condition "if c then a else b" whose arguments are c, a and b.
 */
public class ExpressionSpec {

    /**
     * The kind decides which fields apply. For example, only CONSTANT uses value, and only
     * VARIABLE and FUNCTION use name.
     */
    public static final int CONSTANT = 0;
    public static final int VARIABLE = 1;
    public static final int FUNCTION = 2;
    public static final int CONDITION = 3;

    private final int kind;
    private final String name;
    private final Object value;
    /**
     * Constants and variables are built with an empty array, not null.
     */
    private final ExpressionSpec[] arguments;
    private final int position;

    public ExpressionSpec(int kind, String name, Object value, ExpressionSpec[] arguments, int position) {
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.arguments = arguments;
        this.position = position;
    }

    public int getKind() {
        return kind;
    }

    /** The variable or function name. */
    public String getName() {
        return name;
    }

    /** The value of a constant. */
    public Object getValue() {
        return value;
    }

    public ExpressionSpec[] getArguments() {
        return arguments;
    }

    /** Offset of this node in the expression text. */
    public int getPosition() {
        return position;
    }
}
