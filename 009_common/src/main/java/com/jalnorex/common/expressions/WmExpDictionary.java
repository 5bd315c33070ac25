package com.jalnorex.common.expressions;

import java.sql.Connection;
import java.util.Vector;

/**
 * The dictionary interface is used to give information about
 * the entities, relations and fields that this
 * expression system needs to work.
 */

public interface WmExpDictionary {

    /**
     * Reserved entity name shared by implementations of this dictionary.
     */
    public static final String SuperEntityName = "SuperEntity";

    // clears the connection associated to the dictionary
    public void clearConnection();

    // find entity with provided name
    public WmEntity findEntity(String entityName) throws WmDictionaryException;

    // find entity with provided name without throwing exception
    public WmEntity findEntityUnchecked(String entityName);

    public WmField findField(String entityName, String fieldName)
            throws WmDictionaryException;

    public WmField findField(WmEntity entity, String fieldName)
            throws WmDictionaryException;

    public WmField findFieldUnchecked(String entityName, String fieldName)
            throws WmDictionaryException;

    public WmField findFieldUnchecked(WmEntity entity, String fieldName)
            throws WmDictionaryException;

    /**
     * Builds a function node for the named function from the given argument list; foldFunctions is
     * passed through to the implementation.
     */
    public WmExpNode makeFunction(String functionName, Vector argList,
                                  boolean foldFunctions);

    public WmEntity findRelatedEntity(WmEntity entity, String relationName)
            throws WmDictionaryException;

    // name of the dictionary
    public String dictionaryName();

    /**
     * @return true if the user calcs are fresh
     * @throws WmDictionaryException
     */
    public boolean userCalcsAreFresh() throws WmDictionaryException;

    // get the statistical information for the expression
    public double averageFieldAccessTime();

    // get the statistical information for the expression field dbaccesstime
    public double averageFieldDBAccessTime();

    // get the statistical information for the expression cache hitratio
    public double fieldCacheHitRatio();

    // get the statistical information for the expression cache size
    public long fieldCacheSize();

    /**
     * Looks up an entity by its numeric id instead of its name.
     */
    public WmEntity entityFromId(int entityId) throws WmDictionaryException;

    /**
     * Sets the database connection the dictionary uses; clearConnection() drops it again.
     */
    public void setConnection(Connection conn);
}
