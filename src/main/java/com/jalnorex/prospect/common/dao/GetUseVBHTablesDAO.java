package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceBoolean;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessorInt;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Determine if the VBH short-cut tables should be used at all for prospect
 *
 */
public class GetUseVBHTablesDAO implements DAOInterfaceBoolean, Serializable {

    // result
    boolean _result;
    // caching support
    boolean _cached = false;
    // SQL Fragments
    private static String SQL = "SELECT count(*) FROM wmd_dict_table t WHERE t.table_name like '%VBH'";

    /**
     * Empty constructor
     */
    public GetUseVBHTablesDAO() {
    }

    public void query( Connection con ) {
        _result = execute( con );
        _cached = true;
    }

    public void query( Connection con, WmCancelable cancelable ) {
        _result = execute( con, cancelable );
        _cached = true;
    }

    public boolean result() {
        return _result;
    }

    public boolean resultCached() {
        return _cached;
    }

    /**
     * Query the database to obtain whether or not the Actuate SQL Views vertical business hours tables exist to use
     *
     * @param con The db connection to use
     * @return true if any VBH table exists
     */
    public static boolean execute( Connection con ) {
        return execute( con, WmNullCancelable.singleton() );
    }

    private static boolean execute( Connection con, WmCancelable cancelable ) {

        // A null connection fails fast here rather than inside the query helper.
        if( con == null )
            throw new java.lang.NullPointerException();

        // Create the sql query
        WmSqlQuery sqlQuery = new WmSqlQuery( SQL, cancelable );
        // get the statement prepared and execute
        WmSqlResultProcessorInt rp = new WmSqlResultProcessorInt( 0 );
        sqlQuery.execute( con, rp );

        // Any count above zero means at least one table name ending in VBH, matched by the LIKE
        // pattern.
        return rp.result > 0;
    }// execute()

} // class
