/*
 * Resolves a data source name to its numeric id by calling the stored function
 * pe_datasource_api.getDataSourceIdFromName through WmSqlCall. The query methods store the id and
 * set _cached. The static execute binds the name, registers the integer out parameter and hands
 * the statement to the shared ResultHandler, which reads the id back.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.common.util.sql.WmSqlException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Translate a data source name into a data source id
 */
public class GetDataSourceIdDAO implements DAOInterfaceInt, Serializable {
    String _dataSourceName;
    int _result;
    boolean _cached = false;

    public GetDataSourceIdDAO(String dsname) {//  {{{
	_dataSourceName = dsname;
    }//  }}}

    public String getDataSourceName() { return _dataSourceName; }
    protected void setDataSourceName(String name) {_dataSourceName = name; }
		   
    public void query(Connection conn) { //  {{{
	_result = execute(conn, _dataSourceName);
	_cached = true;
    }//  }}}
    
    public void query(Connection conn, WmCancelable cancel) { //  {{{
	_result = execute(conn, _dataSourceName);
	_cached = true;
    }//  }}}
    
    public boolean resultCached() {//  {{{
	return _cached;
    }//  }}}
    
    public int result() {//  {{{
	return _result;
    }//  }}}

    /**
     * Because query declares no throws clause, WmSqlException must be unchecked. A failing call
     * therefore propagates out of query and leaves _cached unchanged.
     */
    public static int execute(Connection conn, 
		       String dataSourceName)
	throws WmSqlException
    {
	WmSqlCall call = 
	    new WmSqlCall("{@ds_id = call pe_datasource_api.getDataSourceIdFromName(@ds_name)}");
	    call.bind("ds_name", dataSourceName);
	    // I/O parameters...
	    call.registerOutParameter("ds_id", java.sql.Types.INTEGER);
	    // execute the statement and gather results
	    return ((Integer)call.execute(conn, _rh)).intValue();
    }


    /**
     * Stateless, so a single instance serves every call.
     */
    private static WmSqlCallResultProcessor _rh = new ResultHandler();
    
    private static class ResultHandler implements WmSqlCallResultProcessor {
	public Object processCallResults(CallableStatement stmt) 
	    throws SQLException
	{
		// Boxed because processCallResults returns Object; execute casts it back to Integer and
		// unboxes it with intValue.
		return new Integer(stmt.getInt(1)); // DS_ID
	}
    }
}
