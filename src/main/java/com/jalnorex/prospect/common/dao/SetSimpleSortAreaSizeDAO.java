/*
 * Puts the session into manual work-area sizing with six ALTER SESSION statements. They set fixed
 * multiblock read counts and then the sort and hash area sizes. The sizes are clamped first: the
 * sort area is raised to at least MINIMUMSIZE, and the hash area to at least the sort area. The
 * statements run in order on one shared Statement. A statement that fails is logged and skipped so
 * the rest still run, and no SQL error reaches the caller.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Modify sort area work space sizes.
 * 
 */
public class SetSimpleSortAreaSizeDAO implements DAOInterface, Serializable
{
  private static final long serialVersionUID = 3548264022342850399L;
  /**
   * This is 10 * 1024 * 1024 bytes.
   */
  public static final long MINIMUMSIZE = 10485760;  // 10MB
  private static final Logger _logger = LogHelper.getLogger( SetSortAreaSizeDAO.class ); 
    
  public SetSimpleSortAreaSizeDAO( long sortAreaSize, long hashAreaSize )
  {
    _sortAreaSize = sortAreaSize;
    _hashAreaSize = hashAreaSize;
  }
  
  public long getSortAreaSize()
  {
    return _sortAreaSize;
  }
  protected void setSortAreaSize( long sortAreaSize )
  {
    _sortAreaSize = sortAreaSize;
  }

  public long getHashAreaSize()
  {
    return _hashAreaSize;
  }
  protected void setHashAreaSize( long hashAreaSize )
  {
    _hashAreaSize = hashAreaSize;
  }

  public void query( java.sql.Connection conn )
  {
    execute( conn, _sortAreaSize, _hashAreaSize );
  }
  public void query( java.sql.Connection conn, WmCancelable cancelable )
  {
    execute( conn, _sortAreaSize, _hashAreaSize, cancelable );
  }
  
  public static void execute( java.sql.Connection conn, long sortAreaSize, long hashAreaSize )
  {
    execute( conn, sortAreaSize, hashAreaSize, WmNullCancelable.singleton() );
  }

  public static void execute( java.sql.Connection conn, long sortAreaSize, long hashAreaSize, WmCancelable cancelable )
  {
    // If the values given are less than the minimum, legal size, the legal value is used.
    if( sortAreaSize < MINIMUMSIZE )
      sortAreaSize = MINIMUMSIZE;
    // Example: sort 4MB with hash 8MB becomes sort 10485760 and hash 10485760, because the hash
    // area follows the raised sort size. Sort 20MB with hash 50MB stays as given.
    if( hashAreaSize < sortAreaSize )
      hashAreaSize = sortAreaSize;
    
    // The policy statement is issued first, and the two size statements come last in the same
    // session.
    final String[] statements = 
      new String[] { 
        "ALTER SESSION SET WORKAREA_SIZE_POLICY = manual",
        "ALTER SESSION SET DB_FILE_MULTIBLOCK_READ_COUNT = 64",
        "ALTER SESSION SET SORT_MULTIBLOCK_READ_COUNT = 8",
        "ALTER SESSION SET HASH_MULTIBLOCK_IO_COUNT = 8",
        "ALTER SESSION SET SORT_AREA_SIZE = "+sortAreaSize,
        "ALTER SESSION SET HASH_AREA_SIZE = "+hashAreaSize
      };
    internal( conn, statements);      
  }

  private static void internal( java.sql.Connection conn, String[] statements )
  {
    Statement stmt = null;
    String sql = null;
    _logger.info( "-- setting work area sizes." );
    try {
      stmt = conn.createStatement();
      int min = statements.length;
      for( int i = 0; i < min; ++i )
      {
        // Each statement has its own try, so one rejected setting does not stop the ones after it.
        try
        {
          sql = statements[i];
          _logger.info( sql );
          stmt.executeUpdate( sql );
        }
        catch( SQLException e )
        {
          _logger.warn( "Set failed: "+ sql );
        }
      }
    }
    catch( SQLException e )
    {
      // This is reached only when createStatement fails; in that case none of the statements run.
      _logger.warn( "Connection failed." );
    }
    finally
    {
      WmSqlUtil.close( stmt );
    }
  }

  /**
   * These hold the values as given; clamping happens inside execute and never changes these
   * fields.
   */
  protected long _sortAreaSize;
  protected long _hashAreaSize;

}
