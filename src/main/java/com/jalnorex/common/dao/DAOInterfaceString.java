package com.jalnorex.common.dao;

/**
 * This works like the other DAO interfaces, but yields a String result.
 */
public interface DAOInterfaceString extends DAOCacheInterface
{

   /**
    * Return the result of the query.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public String result();

}
