package com.valvalia.techpack.loader_parser.block;

/**
 * Error while reading a block file, or raised by a content handler.
 */
public class BlockException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * cause may be null. The block reader passes null for its own syntax errors.
     */
    public BlockException(String message, Throwable cause) {
        super(message, cause);
    }
}
