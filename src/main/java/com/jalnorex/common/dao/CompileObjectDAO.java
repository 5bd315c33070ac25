package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Attempts to compile the specified database objects.
 *
 */
class CompileObjectDAO implements DAOInterface, Serializable
{

   /**
    * Get the logger for this DAO.
    */
   private static final Logger _logger = 
      LogHelper.getLogger(CompileObjectDAO.class);

   /**
    * The set of object names
    */
   protected Set _names = null;

   /**
    * The type of objects we are compiling.
    */
   protected String _type;

   /**
    * The result of the compile attempt.
    */
   protected int _result;

   /**
    * Set the names of the objects to compile and their type.
    *
    * @param names is the set of object names to compile.
    * @param type is the type of the objects to compile.
    */
   public CompileObjectDAO(Set names, String type)
   {
      // The type and the set are kept as given. Nothing is copied here, so changes the caller
      // makes to the set show up in the next query.
      _type = type;
      _names = names;
   }

   /**
    * Get the list of names we are going to compile.
    */
   public Set getNames()
   {
      return _names;
   }

   /**
    * Set the list of names we are going to compile.
    */
   public void setNames(Set names)
   {
      _names = names;
   }

   /**
    * Query the database trying to compile all items with the
    * given names.
    *
    * @param connection is the JDBC Connection object.
    */
   public void query(Connection connection)
   {
      // This overwrites any earlier count, so result() reflects only the most recent run.
      _result = execute(connection, _type, _names);
   }

   /**
    * Query the database trying to compile all items with the
    * given names.
    *
    * @param connection is the JDBC Connection object.
   * @param cancelable is the cancel monitor for this operation
    */
   public void query(Connection connection, WmCancelable cancelable)
   {
      _result = execute(connection, _type, _names, cancelable);
   }

   /**
    * Return the result of the compile attempt.
    */
   public int result()
   {
      return _result;
   }

   /**
    * Query the database trying to compile all items with the
    * given names.
    *
    * @param connection is the JDBC Connection object.
    * @param type is the type of the objects to compile.
    * @param set is the set of all names to compile.
    */
   public static int execute(Connection connection, String type, Set set)
   {
      return execute(connection,type,set,WmNullCancelable.singleton());
   }

   /**
    * Query the database trying to compile all items with the
    * given names.
    *
    * @param connection is the JDBC Connection object.
    * @param type is the type of the objects to compile.
    * @param set is the set of all names to compile.
   * @param cancelable is the cancel monitor for this operation
    */
   public static int execute(Connection connection, String type, Set set, WmCancelable cancelable)
   {
      //Declare the statement object.
      Statement statement = null;
      // Only statements that ran without error are counted. For example, five names with two
      // failures give a result of 3.
      int result = 0;

      //Log we are about to attempt a compile.
      _logger.info("Attempting compile.");

      //Attempt to compile the objects.
      try
      {
         // Create the statement
         statement = connection.createStatement();

         //Loop through all the names compiling each one.
         Iterator it = set.iterator();
         // Objects are compiled in whatever order the Set's iterator yields.
         while (it.hasNext())
         {
            // Throws an exception if we have been cancelled.
            cancelable.checkCancellation();

            //Get the next name and build the query.
            String name = (String)it.next();
            // The type and name are joined into the statement text exactly as supplied. For
            // example, type PACKAGE and name FOO give "ALTER PACKAGE FOO COMPILE".
            String query = "ALTER " + type + " " + name + " COMPILE";

            //Execute the query.
            try
            {
               //Log the code we are attempting to execute.
               _logger.info("Compiling: " + name);

               //Run the query.
               statement.executeUpdate(query);

               //Update the result.
               result = result + 1;
            }
            // Log if we can't compile one of the items, but continue.
            catch (SQLException sqle)
            {
               // A failure on one object is logged and skipped so the remaining names are still
               // attempted. The failed object does not add to the count.
               _logger.warn("Error: " + query, sqle);
            }
         }
      }
      // On any fallthrough exception return the count compiled so far.
      catch (SQLException sqle)
      {
         // Only createStatement can throw to this point, so the count returned here is 0. The
         // cancellation exception is unchecked and is not caught here, so it propagates to the
         // caller.
         return result;
      }
      finally
      {
         // This runs on every exit, including cancellation, so the statement is always closed.
         WmSqlUtil.close(statement);
      }

      //Return the result.
      return result;
   }
}
