/*
 * Decides whether a table may be emptied with TRUNCATE. A table qualifies only if two things hold.
 * First, its name must match one of the fixed names in _tmpTables, ignoring case. Second, every
 * one of those listed tables must be reported session temporary by IsTableSessionTemporaryDAO. The
 * instance form takes the table name in its constructor, and query stores the answer in _result
 * and sets _cached. The public static execute answers directly.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Provides ability to determine if a table should be truncated. Uses query/execute interface.
 */
public class CanTruncateTableDAO
  implements DAOInterfaceBoolean
      ,Serializable
{

//-- Class ------------------------------------------------------------------------------
  private static final long serialVersionUID = 3258409538771365941L;
	
  /**
   * Names are compared case-insensitively. Whenever a listed table is checked, every entry here is
   * queried.
   */
  private static final String[] _tmpTables = 
  {
   	    "rg_timeoffset_tmp"
   		,"rg_busyhour_tmp"
    	,"xr_scenario_tmp"
   		,"xr_dtscope_tmp"
    	,"xr_nsbh_tmp"
    	,"rg_frequency_tmp"
  };
  
//-- Instance ---------------------------------------------------------------------------
  
    transient boolean _result;
    boolean _cached = false;
    private String _table = null;
      
    public CanTruncateTableDAO( String inTable ) {
        _table = inTable;
    }
    
    public boolean result() {
    	return _result;
    }
    
    public void query(Connection inConn) {
    	_result = execute( inConn, _table );
    	_cached = true;
    }
    
    public void query(Connection inConn, WmCancelable inCancelable) {
    	_result = execute( inConn, _table, inCancelable );
    	_cached = true;
    }
    
    public static boolean execute( Connection inConn, String inTable ) {
    	return execute( inConn, inTable, WmNullCancelable.singleton() );
    }
    
    private static boolean execute( 
        Connection inConn
      , String inTable
      , WmCancelable inCancelable
      )
    {
        // A null connection fails fast, before any lookup.
        if ( inConn == null )
          {
            throw new NullPointerException();
          }
        
        // only tables in the temporary list may be truncated, and only
        // when every listed table is session temporary
        if ( !isTableInTmpList( inTable ) ) {
        	// Unlisted names, including null, return false without touching the database. For
        	// example, "RG_BUSYHOUR_TMP" passes the check but "rg_busyhour" does not.
        	return false;
        }
        
        final int len = _tmpTables.length;
        for ( int i = 0; i < len; i++ )
        {
          final boolean isTemp = (
          	  IsTableSessionTemporaryDAO.execute( inConn, _tmpTables[i], inCancelable ) );
          
          // A single non-temporary listed table makes the answer false for every listed name, so
          // the result does not depend on which listed name was passed.
          if ( !isTemp ) return false; 
        }
        
        return true;
    }
  
    public boolean resultCached() {
    	return _cached;
    }

	private static boolean isTableInTmpList( String inTable )
	{
		for ( int i = 0; i < _tmpTables.length; i++ )
		{
		  if (  _tmpTables[i].equalsIgnoreCase( inTable ) ) {
			  return true;
		  }
		}
		return false;
	}
	  
}
