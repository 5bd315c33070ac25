/*
 * Reads a numeric setting by name from wm_system_values_v as an int, using -1 to mean "no usable
 * value". The static execute runs the query. The query methods run it for _name, store the answer
 * in _result and set _cached. result() substitutes the configured default whenever _result is -1,
 * which is also its state before any query.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetSystemValueIntDAO
    implements DAOInterfaceInt
{

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public GetSystemValueIntDAO()
    {
        super();
    }


    public GetSystemValueIntDAO(String name, int defaultValue)
    {
        this();

        _name = name;
        _default = defaultValue;
    }


    //-------------------------------------------------------------------------
    // Instance Properties
    //-------------------------------------------------------------------------

    String _name;
    int _default;
    boolean _cached;
    int _result = -1;

    //-------------------------------------------------------------------------
    // State Properties
    //-------------------------------------------------------------------------

    public String getName()
    {
        return _name;
    }

    public void setName(String newValue)
    {
        _name = newValue;
    }

    public void setDefault(int defaultValue)
    {
        _default = defaultValue;
    }

    public int getDefault()
    {
        return _default;
    }

    public int result()
    {
        // For example, with default 30: no matching row makes execute return -1, so result() gives
        // 30; a stored "45" gives 45; a stored "-1" also gives 30, because it cannot be told apart
        // from a missing value.
        return (_result == -1)? getDefault() : _result;
    }

    public boolean resultCached()
    {
        return _cached;
    }

    public void query(Connection con)
            throws DAOException
    {
        _result = execute( con, WmNullCancelable.singleton(), _name );
        _cached = true;
    }


    public void query(Connection con, WmCancelable cancel)
            throws DAOException
    {
        _result = execute( con, cancel, _name );
        _cached = true;
    }


    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------

    public static int execute(Connection con, String name)
    {
        return execute( con, WmNullCancelable.singleton(), name );
    }

    public static int execute(Connection con, WmCancelable cancel, String name)
    {
        if ( con == null )
        {
            throw new NullPointerException();
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // Because max() is an aggregate, the query returns exactly one row even with no match.
            // It also picks the largest numeric value when a name has several rows, so "5" and
            // "12" yield 12 rather than the string maximum "5".
            stmt = con.prepareStatement( "SELECT max(to_number(value)) FROM wm_system_values_v WHERE name = ?" );
            // Hands the statement to cancel before it runs; the finally block clears it again on
            // every exit path.
            cancel.setStatement( stmt, stmt );
            stmt.setString( 1, name );

            rs = stmt.executeQuery();

            if ( rs.next() )
            {
                int i = rs.getInt( 1 );

                // With no matching row, max() is NULL, which getInt reads as 0; wasNull separates
                // that from a real 0 so that -1 is returned instead.
                if ( !rs.wasNull() )
                {
                    return i;
                }
            }

            return -1;
        }
        catch ( SQLException ignore )
        {
            // SQL errors, such as a value the database cannot convert with to_number, are
            // swallowed and returned as -1, which result() then replaces with the default.
            return -1;
        }
        finally
        {
            cancel.clearStatement( stmt );
            WmSqlUtil.close( stmt, rs );
        }
    }

}
