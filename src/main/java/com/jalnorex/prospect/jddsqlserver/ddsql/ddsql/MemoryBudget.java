/*
 * Estimates the sort memory a scenario needs and can apply sort sizes to the session.
 * fetchEntityCounts reads instance counts per entity and two timestamp counts, incrementFieldCount
 * tallies fields per entity, and each entity's usage is computed on demand from its counts and the
 * current cost settings. memoryForBiggestSort scales the largest usage by the truncated timestamp
 * count. An entry is created by whichever of the two calls first names its entity, so they may
 * come in either order.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

public class MemoryBudget 
{
   private Connection        _connection;
   /**
    * Rows in xr_trunc_tmp, used as the multiplier in memoryForBiggestSort; zero until
    * fetchEntityCounts runs.
    */
   private int               _tstampCount = 0;
   /**
    * Rows in xr_dtscope_tmp; only reported through getRawTstampCount.
    */
   private int               _rawTstampCount = 0;
   /**
    * Keyed by Integer entity id.
    */
   private HashMap           _items = new HashMap();
   
   // Configurable attributes.
   //
   private double            _costPerField = 8.0;
   private int               _keySize = 23;
   private int               _costPerRow = 40;
   private double            _rowSizeScale = 1.5;
   
   public MemoryBudget ( Connection c )
   {
      _connection = c;
   }
   
   /**
    * Instance counts are set, not added, so a repeat call overwrites them while field counts are
    * kept; entities absent from the new result keep their old count. One Statement serves all
    * three queries, each ResultSet closed before the next.
    */
   public void fetchEntityCounts ()
   throws Exception
   {
      String      sql =
         "SELECT entity_id, count(*) FROM xr_scenario_tmp "
       + "GROUP BY entity_id";
       
      Statement   s = _connection.createStatement();
      ResultSet   rs = s.executeQuery( sql );
      
      while ( rs.next() )
      {
         int         entityId = rs.getInt( 1 );
         int         count = rs.getInt( 2 );
         MemoryBudgetItem     it = getItem( entityId );
         
         if ( it == null )
         {
            it = new MemoryBudgetItem();
            _items.put( new Integer( entityId ), it );
         }
         it.setInstanceCount( count );
      }
      rs.close();

      sql =
         "SELECT count(*) from xr_dtscope_tmp";

      rs = s.executeQuery( sql );
      if ( rs.next() )
         _rawTstampCount = rs.getInt( 1 );
      rs.close();

      rs = s.executeQuery( "SELECT count(*) from xr_trunc_tmp" );
      
      if ( rs.next() )
         _tstampCount = rs.getInt( 1 );
      rs.close();

      s.close();
   }
   
   public void incrementFieldCount ( int entityId )
   {
      MemoryBudgetItem     it = getItem( entityId );
      
      if ( it == null )
      {
         it = new MemoryBudgetItem();
         _items.put( new Integer( entityId ), it );
      }
      it.incrementFieldCount();
   }
   
   private MemoryBudgetItem getItem ( int entityId )
   {
      return ( MemoryBudgetItem ) _items.get( new Integer( entityId ) );
   }
   
   // Sort memory for the largest sort: the highest memory usage of any
   // entity times the number of truncated timestamps.
   //
   public long memoryForBiggestSort ()
   {
      long        max = 0;
      Iterator    it = _items.values().iterator();
      
      while ( it.hasNext() )
      {
         MemoryBudgetItem     mbi = ( MemoryBudgetItem ) it.next();
         
         if ( mbi.getMemoryUsage() > max )
            max = mbi.getMemoryUsage();
      }

      // For example, a largest usage of 13050 with 24 truncated timestamps gives 313200; with no
      // items, or before fetchEntityCounts, the result is 0.
      return max * _tstampCount;
   }
   
   // Sets the session's sort area sizes; sizes that are not positive are left unchanged.
   //
   public void setSessionSizes ( long sortAreaSize, long sortAreaRetainedSize )
   throws Exception
   {
      Statement      s = _connection.createStatement();

      if ( sortAreaSize > 0 )
         s.executeUpdate( "ALTER SESSION SET sort_area_size=" + sortAreaSize );
      if ( sortAreaRetainedSize > 0 )
         s.executeUpdate( "ALTER SESSION SET sort_area_retained_size=" + sortAreaRetainedSize );

      s.close();
   }

   public int getInstanceCount ( int entityId )
   {
      // Unknown entity ids give 0.
      int         result = 0;
      MemoryBudgetItem     mbi = getItem( entityId );
      
      if ( mbi != null )
         result = mbi.getInstanceCount();
      
      return result;
   }

   public int getTstampCount ()
   {
      return _tstampCount;
   }

   public int getRawTstampCount ()
   {
      return _rawTstampCount;
   }
   
   public long sortSize( int instanceCount, int tstampCount, int fieldCount )
   {
      // Computed as a double and truncated to long; with the defaults, 100 instances, 1 timestamp
      // and 3 fields give 1.5 × 100 × 1 × (3 × 8 + 23 + 40) = 13050.
      return ( long ) ( _rowSizeScale 
         * instanceCount
         * tstampCount 
         * ( ( fieldCount * _costPerField )
            + _keySize
            + _costPerRow ) );
   }
   
   public void setCostPerField ( double c ) { _costPerField = c; }
   
   public void setKeySize ( int bytes ) { _keySize = bytes; }
   
   public void setCostPerRow ( int bytes ) { _costPerRow = bytes; }
   
   public void setRowSizeScale ( double f ) { _rowSizeScale = f; }

   /**
    * The counts of one entity; its memory usage is the sort size of its instances for one
    * timestamp, with the budget's costs.
    */
   private class MemoryBudgetItem
   {
      private int       _instanceCount = 0;
      private int       _fieldCount = 0;

      public int getInstanceCount () { return _instanceCount; }

      public void setInstanceCount ( int count ) { _instanceCount = count; }

      public void incrementFieldCount () { _fieldCount++; }

      public long getMemoryUsage ()
      {
         // Covers a single timestamp and uses the enclosing budget's current costs, so changing a
         // setter later changes the result.
         return sortSize( _instanceCount, 1, _fieldCount );
      }
   }

}
