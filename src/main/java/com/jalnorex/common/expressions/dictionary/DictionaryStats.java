/*
 * Accumulates counts and elapsed milliseconds for all field lookups and for the subset that went
 * to the database, and derives averages and a cache hit ratio from them.
 */
package com.jalnorex.common.expressions.dictionary;

class DictionaryStats {
    private long _fieldAccessCount;
    private long _accumulatedFieldAccessTime;
    private long _fieldDBAccessCount;
    private long _accumulatedFieldDBAccessTime;

    public double averageFieldAccessTime() {
        return (double) _accumulatedFieldAccessTime
                / (double) _fieldAccessCount;
    }

    public double averageFieldDBAccessTime() {
        return (double) _accumulatedFieldDBAccessTime
                / (double) _fieldDBAccessCount;
    }

    /**
     * For example 10 accesses with 2 database reads give (10 - 2) / 10 = 0.8; with no accesses the
     * double division yields NaN rather than throwing.
     */
    public double fieldCacheHitRatio() {
        return (double) (_fieldAccessCount - _fieldDBAccessCount)
                / (double) _fieldAccessCount;
    }
    
    public long fieldCacheSize()
    {
        return _fieldDBAccessCount;
    }
    
    /**
     * start must be a System.currentTimeMillis value taken when the lookup began, so the
     * difference is in milliseconds.
     */
    protected void addFieldAccess(long start)
    {
        _fieldAccessCount++;
        long now = System.currentTimeMillis();
        _accumulatedFieldAccessTime += (now - start);
    }
    
    protected void addDBFieldAccess(long start)
    {
        _fieldDBAccessCount++;
        long now = System.currentTimeMillis();
        _accumulatedFieldDBAccessTime += (now - start);
    }

}
