package com.ibm.tivoli.tnpmw.loader.cache.nc;

/**
 * How a changed network configuration row is applied to the NC table history.
 */
public enum RehomingScenario {
    /** The element is not known yet. */
    NEW,
    /** The row's values change without a new history entry. */
    UPDATE,
    /** A new row inside the time range of an existing one. */
    INSERT_INSIDE,
    /** A new row before an existing one. */
    INSERT_BEFORE,
    /** A new row after the last one. */
    INSERT_AFTER,
    /** A new row from its time to the end of the existing one. */
    INSERT_AT_END
}
