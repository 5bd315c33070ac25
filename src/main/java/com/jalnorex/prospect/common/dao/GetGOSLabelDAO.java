package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessorString;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Get the description label of a GOS type
 *
 */
public class GetGOSLabelDAO implements DAOInterfaceString, Serializable {

    // GOS id
    protected int _gosId;

    // result
    protected String _result;

    // caching support
    boolean _cached = false;

    // SQL Fragments
    private static String SQL = "SELECT description FROM wmd_gos_type WHERE gos_id = @gosid";

    /**
     * Constructor
     */
    public GetGOSLabelDAO( int gosId ) {
        _gosId = gosId;
    }

    /**
     * Get the database id of the GOS type being queried
     */
    public int getId() {
        return _gosId;
    }

    protected void setId( int gosId ) {
        _gosId = gosId;
    }

    public void query( Connection conn ) {
        // The cached flag is set only after execute returns; if the lookup throws, the previous
        // result stays in place.
        _result = execute( conn, _gosId );
        _cached = true;
    }

    public void query( Connection conn, WmCancelable cancelable ) {
        _result = execute( conn, _gosId, cancelable );
        _cached = true;
    }

    public String result() {
        return _result;
    }

    public boolean resultCached() {
        return _cached;
    }

    /**
     * Query the database to obtain the description of the given GOS type
     *
     * @param conn The db connection to use
     * @param gosId The GOS id to get description for
     */
    public static String execute( Connection conn, int gosId ) {
        return execute( conn, gosId, WmNullCancelable.singleton() );
    }

    /**
     * The gosid placeholder name must match the bind name exactly, including case as written in
     * the SQL.
     */
    public static String execute( Connection conn, int gosId, WmCancelable cancelable ) {

        // Check connection
        if( conn == null )
            throw new java.lang.NullPointerException();

        // Create the sql query
        WmSqlQuery sqlQuery = new WmSqlQuery( SQL, cancelable );

        // bind the id
        sqlQuery.bind( "gosid", gosId );

        // The result comes straight from the string processor; this code adds no fallback for an
        // unknown id.
        return (String) sqlQuery.execute( conn, new WmSqlResultProcessorString() );
    }

} // class
