package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;

import java.sql.Connection;
import java.util.Set;

/**
 * Attempts to compile all procedure names specified.
 *
 */
public class CompileProceduresDAO extends CompileObjectDAO
{

   /**
    * The string identifying the kind of object we compile
    */
   private static final String TYPE = "PROCEDURE";

   /**
    * The names are compiled as PROCEDURE objects when query() runs.
    */
   public CompileProceduresDAO(Set names)
   {
      super( names, TYPE );
   }

   public static int execute(Connection connection, Set set)
   {
      // This is a static shortcut that compiles the set as procedures without creating a DAO. It
      // returns the number compiled.
      return CompileObjectDAO.execute(connection,TYPE,set);
   }

    public static int execute(Connection connection, Set set, WmCancelable cancelable)
    {
       // This works like the two-argument form, but checks the cancel monitor before each name.
       return CompileObjectDAO.execute(connection,TYPE,set,cancelable);
    }
}
