/*
 * Applies work-area session settings through ALTER SESSION statements: the sizing policy, an
 * optional DB_FILE_MULTIBLOCK_READ_COUNT and, under the manual policy, the sort, retained-sort and
 * hash area sizes. The shorter constructors fill in missing values from ReportProps. execute first
 * normalizes the policy and the sizes. It then asks GetOracleVersionDAO for the major version to
 * choose between two command lists. Finally, internal runs the chosen list on one statement
 * registered with the cancelable. A rejected statement is logged and skipped, and SQL errors are
 * not passed to the caller.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.GetOracleVersionDAO;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.ReportProps;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Modify sort area work space sizes.
 * 
 */
public class SetSortAreaSizeDAO implements DAOInterface, Serializable
{
  private static final long serialVersionUID = 3978987652487721273L;
  private static final long ONEMB            = 1048576;    // 1MB
  /**
   * This is 10485760 bytes.
   */
  private static final long MINIMUMSIZE      = ONEMB * 10; // 10MB
  private static final String WORKAREASIZEPOLICY_AUTO   = "auto";
  private static final String WORKAREASIZEPOLICY_MANUAL = "manual";
  private static final Logger _logger = LogHelper.getLogger( SetSortAreaSizeDAO.class ); 
    
  public SetSortAreaSizeDAO( long sortAreaSize )
  {
    // The retained size comes from ReportProps, and the chained constructors also take the hash
    // size, policy and read count from ReportProps.
    this( sortAreaSize, ReportProps.getSortAreaRetainedSize() );
  }

  public SetSortAreaSizeDAO( long sortAreaSize, long sortAreaRetainedSize )
  {
    this( sortAreaSize, sortAreaRetainedSize, ReportProps.getHashAreaSize() );
  }

  public SetSortAreaSizeDAO( long sortAreaSize, long sortAreaRetainedSize, long hashAreaSize )
  {
    this( ReportProps.getWorkAreaSizePolicy(),
          ReportProps.getDbFileMultiBlockReadCount(),
          sortAreaSize,
          sortAreaRetainedSize,
          hashAreaSize );
  }

  /**
   * The values are stored as given; they are checked and adjusted only when execute runs.
   */
  public SetSortAreaSizeDAO( String workAreaSizePolicy, int dbFileMultiBlockReadCount, long sortAreaSize, long sortAreaRetainedSize, long hashAreaSize )
  {
    _workAreaSizePolicy = workAreaSizePolicy;
    _dbFileMultiBlockReadCount = dbFileMultiBlockReadCount;
    _sortAreaSize = sortAreaSize;
    _sortAreaRetainedSize = sortAreaRetainedSize;
    _hashAreaSize = hashAreaSize;
  }
  
  public void query( java.sql.Connection conn )
  {
    execute( conn, _workAreaSizePolicy, _dbFileMultiBlockReadCount, _sortAreaSize, _sortAreaRetainedSize, _hashAreaSize );
  }
  
  public void query( java.sql.Connection conn, WmCancelable cancelable )
  {
    execute( conn, _workAreaSizePolicy, _dbFileMultiBlockReadCount, _sortAreaSize, _sortAreaRetainedSize, _hashAreaSize, cancelable );
  }
  
  public static void execute( java.sql.Connection conn, 
                              String workAreaSizePolicy, int dbFileMultiBlockReadCount,
                              long sortAreaSize, long sortAreaRetainedSize,
                              long hashAreaSize )
  {
    execute( conn, 
             workAreaSizePolicy, dbFileMultiBlockReadCount,
             sortAreaSize, sortAreaRetainedSize,
             hashAreaSize,
             WmNullCancelable.singleton() );
  }
  
  public static void execute( java.sql.Connection conn, 
                              String workAreaSizePolicy, int dbFileMultiBlockReadCount,
                              long sortAreaSize, long sortAreaRetainedSize,
                              long hashAreaSize,
                              WmCancelable cancelable )
  {
    // Only a case-insensitive "auto" stays auto, and any other value becomes manual.
    // equalsIgnoreCase is called on the constant, so a null policy also becomes manual instead of
    // throwing.
    if( WORKAREASIZEPOLICY_AUTO.equalsIgnoreCase( workAreaSizePolicy ) )
      workAreaSizePolicy = WORKAREASIZEPOLICY_AUTO; // force valid value
    else
      workAreaSizePolicy = WORKAREASIZEPOLICY_MANUAL; // default
    
    // If the values given are less than the minimum, legal size, the legal value is used.
    if( sortAreaSize != 0 && sortAreaSize < MINIMUMSIZE )
      sortAreaSize = MINIMUMSIZE;
    // Zero means "leave unset": it skips the minimum and produces no ALTER statement. Next, a zero
    // sort size forces the retained size to zero. A missing or too-large retained size becomes 80%
    // of the sort size, rounded down to whole MB. Example: sort 13MB (13631488) gives
    // 13631488*8/10 = 10905190, then / 1048576 = 10, then * 1048576 = 10485760. A retained size of
    // 2MB with a sort size of 12MB is first raised to 10MB and then kept.
    if( sortAreaRetainedSize != 0 && sortAreaRetainedSize < MINIMUMSIZE )
      sortAreaRetainedSize = MINIMUMSIZE;
    // Keep the retained size no larger than the sort area size.
    if( sortAreaSize == 0 )
      sortAreaRetainedSize = 0;
    else if( (sortAreaRetainedSize == 0) || (sortAreaRetainedSize > sortAreaSize) )
      sortAreaRetainedSize = (sortAreaSize * 8/10) / ONEMB * ONEMB; // 80%
    // A nonzero hash size below the minimum is raised to it. Unlike SetSimpleSortAreaSizeDAO, the
    // hash size is not tied to the sort size.
    if( hashAreaSize != 0 && hashAreaSize < MINIMUMSIZE )
      hashAreaSize = MINIMUMSIZE;

    final ArrayList statements;
    // Version 8 gets the list that also sets sort and hash multiblock counts. Every other result,
    // including the fallback value of 9, gets the other list.
    if( getVersion( conn, cancelable ) == 8 )
    {
      statements = getOracle8Commands( workAreaSizePolicy, dbFileMultiBlockReadCount, sortAreaSize, sortAreaRetainedSize, hashAreaSize );
    }
    else
    {
      statements = getOracle9Commands( workAreaSizePolicy, dbFileMultiBlockReadCount, sortAreaSize, sortAreaRetainedSize, hashAreaSize );
    }
    internal( conn, statements, cancelable );      
  }

  /**
   * Under the auto policy, only the policy and the optional read count are emitted. Under manual,
   * fixed multiblock counts of 8 are added, plus each size that is greater than zero.
   */
  private static ArrayList getOracle8Commands( final String workAreaSizePolicy, 
                                               final int dbFileMultiBlockReadCount,
                                               final long sortAreaSize, 
                                               final long sortAreaRetainedSize,
                                               final long hashAreaSize )
  {
    final ArrayList list = new ArrayList();
    list.add( "ALTER SESSION SET WORKAREA_SIZE_POLICY = " + workAreaSizePolicy );
    if( dbFileMultiBlockReadCount > 0 )
    {
      list.add( "ALTER SESSION SET DB_FILE_MULTIBLOCK_READ_COUNT = " + dbFileMultiBlockReadCount );
    }
    
    if( WORKAREASIZEPOLICY_MANUAL.equals( workAreaSizePolicy ) )
    {
      list.add( "ALTER SESSION SET SORT_MULTIBLOCK_READ_COUNT = 8" );
      list.add( "ALTER SESSION SET HASH_MULTIBLOCK_IO_COUNT = 8" );
      if( sortAreaSize > 0 )
      {
        list.add( "ALTER SESSION SET SORT_AREA_SIZE = "+sortAreaSize );
      }
      if( sortAreaRetainedSize > 0 )
      {
        list.add( "ALTER SESSION SET SORT_AREA_RETAINED_SIZE = "+sortAreaRetainedSize );
      }
      if( hashAreaSize > 0 )
      {
        list.add( "ALTER SESSION SET HASH_AREA_SIZE = "+hashAreaSize );
      }
    }
    return list;
  }
  
  /**
   * This is the same as the version-8 list but without the SORT_MULTIBLOCK_READ_COUNT and
   * HASH_MULTIBLOCK_IO_COUNT statements.
   */
  private static ArrayList getOracle9Commands( final String workAreaSizePolicy, 
                                               final int dbFileMultiBlockReadCount,
                                               final long sortAreaSize, 
                                               final long sortAreaRetainedSize,
                                               final long hashAreaSize )
  {
    final ArrayList list = new ArrayList();

    list.add( "ALTER SESSION SET WORKAREA_SIZE_POLICY = " + workAreaSizePolicy );
    if( dbFileMultiBlockReadCount > 0 )
    {
      list.add( "ALTER SESSION SET DB_FILE_MULTIBLOCK_READ_COUNT = " + dbFileMultiBlockReadCount );
    }

    if( WORKAREASIZEPOLICY_MANUAL.equals( workAreaSizePolicy ) )
    {
      if( sortAreaSize > 0 )
      {
        list.add( "ALTER SESSION SET SORT_AREA_SIZE = "+sortAreaSize );
      }
      if( sortAreaRetainedSize > 0 )
      {
        list.add( "ALTER SESSION SET SORT_AREA_RETAINED_SIZE = "+sortAreaRetainedSize );
      }
      if( hashAreaSize > 0 )
      {
        list.add( "ALTER SESSION SET HASH_AREA_SIZE = "+hashAreaSize );
      }
    }
    return list;
  }

  /**
   * The major version is the digits before the first dot, so "8.1.7" gives 8 and "10.2.0" gives
   * 10. A DAOException or a non-numeric prefix is logged, and the default is kept.
   */
  private static int getVersion( final java.sql.Connection conn, final WmCancelable cancelable )
  {
    // This default is returned when the version cannot be read, which selects the non-version-8
    // commands.
    int version = 9;
    String versionStr = null;
    try
    {
      versionStr = GetOracleVersionDAO.execute( conn, cancelable );
      versionStr = versionStr.substring( 0, versionStr.indexOf(".") );
      version = Integer.parseInt( versionStr );
    }
    catch ( DAOException e )
    {
      _logger.warn( "Unable to determine oracle version: " + e.getMessage() );
    }
    catch ( NumberFormatException e )
    {
      _logger.warn( "Unable to determine oracle version from: " + versionStr );
    }
    return version;
  }

  private static void internal( java.sql.Connection conn, ArrayList statements, WmCancelable cancelable )
  {
    Statement stmt = null;
    String sql = null;
    _logger.info( "-- setting sort area sizes." );
    try {
      stmt = conn.createStatement();
      // The statement is registered once for the whole batch, so a cancel reaches whichever ALTER
      // is running at the time.
      cancelable.setStatement( stmt, stmt );
      int min = statements.size();
      for( int i = 0; i < min; ++i )
      {
        sql = (String)statements.get(i);
        _logger.info( sql );
        // Each statement has its own catch, so one rejected setting does not stop the rest.
        try
        {
          stmt.executeUpdate( sql );
        }
        catch( SQLException e )
        {
          _logger.warn( "-- failed: "+ sql );
        }
      }
    }
    catch( SQLException e )
    {
      _logger.warn( "Create statement failed. ", e );
    }
    finally
    {
      cancelable.clearStatement( stmt );
      WmSqlUtil.close( stmt );
    }
  }

  /**
   * These are the constructor values; execute adjusts its own parameters, never these fields.
   */
  protected String _workAreaSizePolicy;
  protected int _dbFileMultiBlockReadCount;
  protected long _sortAreaSize;
  protected long _sortAreaRetainedSize;
  protected long _hashAreaSize;

}
