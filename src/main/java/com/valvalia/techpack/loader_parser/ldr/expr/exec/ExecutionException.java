package com.valvalia.techpack.loader_parser.ldr.expr.exec;

/**
 * Error while parsing or evaluating a load map expression.
 */
public class ExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Syntax errors carry the token offset and the full expression text in the message.
     */
    public ExecutionException(String message) {
        super(message);
    }

    public ExecutionException(Throwable cause) {
        super(cause);
    }
}
