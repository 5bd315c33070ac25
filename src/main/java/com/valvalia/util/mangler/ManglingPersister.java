package com.valvalia.util.mangler;

import java.util.Map;

/**
 * The store behind a FieldNameMangler: the alias mappings of each context, and the vendor and
 * common-word abbreviations used to shorten and tell apart aliases.
 */
public interface ManglingPersister
{
    /**
     * @return upper-cased vendor name to vendor abbreviation
     */
    Map loadVendors() throws PersistenceException;

    /**
     * @return upper-cased word to its abbreviation
     */
    Map loadCommonAbbreviations() throws PersistenceException;

    /**
     * Puts the fully qualified name to alias mappings stored under ctx into map.
     */
    void load( String ctx, Map map ) throws PersistenceException;

    /**
     * Removes every mapping stored under ctx.
     */
    void clear( String ctx ) throws PersistenceException;

    /**
     * Stores the fully qualified name to alias mappings of map under ctx.
     */
    void save( String ctx, Map map ) throws PersistenceException;
}
