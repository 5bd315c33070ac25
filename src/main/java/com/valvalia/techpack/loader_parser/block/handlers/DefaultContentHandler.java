package com.valvalia.techpack.loader_parser.block.handlers;

import com.valvalia.techpack.loader_parser.block.BlockException;
import com.valvalia.techpack.loader_parser.block.spi.BlockContext;

/**
 * Receives the content of a block file from the block reader; every callback does nothing here.
 */
public class DefaultContentHandler {

    /** Called before the first line is read. */
    public void begin(BlockContext context) throws BlockException {
    }

    /** Called after the last block was left. */
    public void end(BlockContext context) throws BlockException {
    }

    /** Called when a block opens; the context names it and counts it in the depth. */
    public void enter(BlockContext context) throws BlockException {
    }

    /** Called when a block closes, before it is removed from the depth. */
    public void leave(BlockContext context) throws BlockException {
    }

    /** Called for each "name value" line of the block at the context's depth. */
    public void value(String name, char[] value, int length, BlockContext context) throws BlockException {
    }
}
