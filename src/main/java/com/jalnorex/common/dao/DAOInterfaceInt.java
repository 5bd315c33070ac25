package com.jalnorex.common.dao;

/**
 * This works like the other DAO interfaces, but yields an int result.
 */
public interface DAOInterfaceInt extends DAOCacheInterface
{

   /**
    * Return the result of the query.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public int result();

}
