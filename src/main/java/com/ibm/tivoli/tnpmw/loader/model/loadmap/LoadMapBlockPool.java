package com.ibm.tivoli.tnpmw.loader.model.loadmap;

import com.ibm.tivoli.tnpmw.loader.dao.LoadMapBuilder;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The load map blocks, read from the database once per block name (names ignore case).
 */
public class LoadMapBlockPool {

    private static final HashMap<String, LoadMapBlock> blocks = new HashMap<String, LoadMapBlock>();
    private static ArrayList<String> knownNames = null;

    /** The load map of the block, or null when none is defined. */
    public static synchronized LoadMapBlock getInstance(String blockName) throws LoaderException {
        // Names that differ only in case share one cached block; the builder still gets the name
        // as passed.
        String key = blockName.toUpperCase();
        LoadMapBlock block = blocks.get(key);
        if (block == null) {
            block = LoadMapBuilder.getBlock(blockName);
            // A missing block is not cached, so every later call for that name asks the database
            // again.
            if (block != null) {
                blocks.put(key, block);
            }
        }
        return block;
    }

    /** Whether no load map defines the block. */
    public static synchronized boolean isUnKnown(String blockName) throws LoaderException {
        // The names are read once and never refreshed, so blocks defined afterwards stay unknown.
        if (knownNames == null) {
            knownNames = new ArrayList<String>();
            for (String name : LoadMapBuilder.getBlockNames()) {
                knownNames.add(name.toUpperCase());
            }
        }
        return !knownNames.contains(blockName.toUpperCase());
    }
}
