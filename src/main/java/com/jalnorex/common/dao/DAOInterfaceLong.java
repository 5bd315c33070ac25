package com.jalnorex.common.dao;

/**
 * This works like the boolean and int DAO interfaces, but yields a long result.
 */
public interface DAOInterfaceLong extends DAOCacheInterface
{

   /**
    * Return the result of the query.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public long result();

}
