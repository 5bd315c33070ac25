package com.jalnorex.common.dao;

/**
 * A DAO that keeps the result of its last query.
 */
public interface DAOCacheInterface extends DAOInterface
{

   /**
    * True once query() has run and its result is held.
    */
   public boolean resultCached();

}
