package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;

import java.sql.Connection;

/**
 * A database action that runs on a connection given by the caller.
 */
public interface DAOInterface
{

   /**
    * Run the action.
    */
   public void query(Connection conn) throws DAOException;

   /**
    * Run the action; cancelable is told of the statements it runs.
    */
   public void query(Connection conn, WmCancelable cancelable) throws DAOException;

}
