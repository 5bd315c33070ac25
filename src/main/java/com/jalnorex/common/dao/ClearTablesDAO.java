/*
 * Empties database tables, issuing TRUNCATE TABLE where CanTruncateTableDAO allows it and DELETE
 * FROM otherwise. An instance holds a set of table names and a _useTruncate flag, and query
 * forwards both to the static collection execute. The single-table static execute serves callers
 * with one name. Each statement is handed to the given WmCancelable before it runs and cleared
 * afterwards. Any SQLException is logged and rethrown as a DAOSQLException carrying the key
 * "dao.cleartables" and the failing table name.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Clears tables, truncating when possible and deleting otherwise.
 */
public class ClearTablesDAO
  implements DAOInterface
{

//-- Class ------------------------------------------------------------------------------

  private static final Logger _logger = LogHelper.getLogger( ClearTablesDAO.class );

//-- Instance ---------------------------------------------------------------------------
  
  Set _tables;
  /**
   * False makes query use DELETE even for tables that could be truncated.
   */
  boolean _useTruncate = true;
    
  /**
   * Wraps the single name in a new TreeSet so that query can use the collection path.
   */
  public ClearTablesDAO(String inTable) {
    _tables = new TreeSet();
    _tables.add( inTable );
  }

  /**
   * Keeps the caller's set itself, not a copy, so later changes to that set change what query
   * clears.
   */
  public ClearTablesDAO(Set inTables) {
    _tables = inTables;
  }

  /**
   * @param useTruncate false to clear with DELETE only
   */
  public ClearTablesDAO(String inTable, boolean useTruncate) {
    // Runs the single-name constructor first, then overrides the default of true.
    this( inTable );
    _useTruncate = useTruncate;
  }
  
  public Set getTableSet() {
    return _tables;
  }
  
  protected void setTableSet( Set inTables ) {
    _tables = inTables;
  }
  
//-- QURYInterface ============================================================================

  /**
    * <p> Clears each table, using TRUNCATE when the table can be truncated and DELETE otherwise.
    * <p> Parameters:
    * <p>   <b>inConn</b>    - a sql connection for the session
    */
    
    public void query(Connection inConn) 
      throws DAOException
      {
        // Passes the instance flag, so an object built with useTruncate false clears its tables
        // with DELETE only.
        execute( inConn, _tables, WmNullCancelable.singleton(), _useTruncate );
      }
    
    public void query(Connection inConn, WmCancelable inCancelable) 
      throws DAOException
      {
        execute( inConn, _tables, inCancelable, _useTruncate );
      }
    
    public static void execute( Connection inConn, String inTable ) 
      throws DAOException
      {
        execute( inConn, inTable, WmNullCancelable.singleton() );
      }
    
    /**
     * The table name is appended directly to these prefixes, so it must already be a valid SQL
     * table name.
     */
    private static final String TRUNC_SQL = "TRUNCATE TABLE ";
    private static final String DELETE_SQL = "DELETE FROM ";
  
    public static void execute( 
        Connection inConn
      , Collection inTables
      ) 
      throws DAOException
      {
        execute( inConn, inTables, WmNullCancelable.singleton() );
      }

    public static void execute( 
        Connection inConn
      , String inTable
      , WmCancelable inCancelable
      ) 
      throws DAOException
      {
    
      if ( ( inConn == null ) || ( inTable == null ) )
      {
        throw new NullPointerException();
      }
            
      // Unlike the collection form, this path always consults CanTruncateTableDAO and has no flag
      // to force DELETE. For example, "xr_nsbh_tmp" may yield TRUNCATE TABLE xr_nsbh_tmp, while
      // "orders" yields DELETE FROM orders.
      final String stmt = 
        CanTruncateTableDAO.execute( inConn, inTable ) ?
        	TRUNC_SQL + inTable : DELETE_SQL + inTable;
      
	  _logger.info( "SQL: " + stmt );

      Statement st = null;
      try
      {
        st = inConn.createStatement();
        
          // The statement is handed to the cancelable before the update and taken back in the
          // finally block, on success or failure.
          inCancelable.setStatement( st, st );
          
        st.executeUpdate( stmt );
      }
      catch ( SQLException sqlEx )
      {
        _logger.warn( "Could not clear table: " + inTable,  sqlEx );
        throw new DAOSQLException( sqlEx, "dao.cleartables", inTable );
      }
        finally
        {
          inCancelable.clearStatement( st );
          WmSqlUtil.close( st );
        }
    }
    
    public static void execute( 
        Connection inConn
      , Collection inTables
      , WmCancelable inCancelable
      ) 
      throws DAOException
      {
        // This three-argument collection form always allows TRUNCATE wherever CanTruncateTableDAO
        // permits it.
        execute( inConn, inTables, inCancelable, true );
      }

    /**
     * @param useTruncate false to clear with DELETE only
     */
    public static void execute( 
        Connection inConn
      , Collection inTables
      , WmCancelable inCancelable
      , boolean useTruncate
      ) 
      throws DAOException
      {
        if ( ( inConn == null ) || ( inTables == null ) )
          {
            throw new NullPointerException();
          }

          int stCounter = 0;
          final Iterator tableIter = inTables.iterator();
          
          // An empty collection returns before any statement is created, so nothing is registered
          // with the cancelable.
          if (!tableIter.hasNext()) {
            // no work
            return;
          }
          
          // for logging
          String currentTable = "";
          
          Statement st = null;
          try
            { 
              // One Statement is created and registered once, then reused for every table in the
              // collection's iteration order.
              st = inConn.createStatement();
              inCancelable.setStatement( st, st );
            
            String stmt;
              while ( tableIter.hasNext() )
              {
                // Remember the current table if an exception occurs
                currentTable = (String) tableIter.next();
                // Each element must be a String, or the cast above throws a ClassCastException,
                // which is not caught here. useTruncate is tested first, so when it is false
                // CanTruncateTableDAO is never queried.
                boolean canTruncate 
                  = useTruncate && CanTruncateTableDAO.execute( inConn, currentTable );
                stmt 
                  = canTruncate ? 
                  	TRUNC_SQL + currentTable : DELETE_SQL + currentTable;
                _logger.info( "SQL: " + stmt );
                // The first failing table ends the loop. Tables earlier in the iteration have
                // already had their statement run, and later ones are skipped.
                st.executeUpdate( stmt);
              }
            }
            catch ( SQLException sqlEx )
            {
              _logger.warn( "Could not clear table: " + currentTable,  sqlEx );
              // currentTable names the table being processed when the error occurred. It is still
              // empty if creating or registering the statement failed.
              throw new DAOSQLException( sqlEx, "dao.cleartables", currentTable );
            }
            finally
            {
              inCancelable.clearStatement( st );
              WmSqlUtil.close( st );
            }
      }
	  
}
