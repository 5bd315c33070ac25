package com.jalnorex.common.dao;

/**
 * This works like the other DAO interfaces, but yields a boolean result.
 */
public interface DAOInterfaceBoolean extends DAOCacheInterface
{

   /**
    * Return the result of the query.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public boolean result();

}
