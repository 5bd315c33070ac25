package com.valvalia.techpack.loader_parser.block.spi;

/**
 * Where the block reader stands when it calls a content handler.
 */
public interface BlockContext {

    /** Name of the innermost open block; empty for an unnamed block. */
    String getCurrentBlock();

    /** Number of open blocks, counting the one entered or left. */
    int getCurrentDepth();

    /** Current line number, starting at 1. */
    int getLine();
}
