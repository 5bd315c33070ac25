/*
 * Reads a numeric setting by name from wm_system_values_v as a long, using -1 to mean "no usable
 * value". The static execute runs the query. The query methods run it for _name, store the answer
 * in _result and set _cached. result() falls back to the default whenever _result is -1, which is
 * also its state before any query.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceLong;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetSystemValueLongDAO
    implements DAOInterfaceLong
{

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public GetSystemValueLongDAO()
    {
        super();
    }


    public GetSystemValueLongDAO(String name, int defaultValue)
    {
        this();

        _name = name;
        // The int argument is widened to long, so defaults outside the int range cannot be given
        // through this constructor or setDefault.
        _default = defaultValue;
    }


    //-------------------------------------------------------------------------
    // Instance Properties
    //-------------------------------------------------------------------------

    String _name;
    /**
     * Starts at -1, so an instance built with the no-argument constructor and never given a
     * default reports -1 from result() when nothing is found.
     */
    long _default = -1;
    boolean _cached;
    long _result = -1;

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

    public long getDefault()
    {
        return _default;
    }

    public long result()
    {
        // For example, with default 100: no row, or a stored "-1", gives 100; a stored
        // "5000000000" gives 5000000000, a value that fits in a long but not in an int.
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

    public static long execute(Connection con, String name)
    {
        return execute( con, WmNullCancelable.singleton(), name );
    }

    public static long execute(Connection con, WmCancelable cancel, String name)
    {
        if ( con == null )
        {
            throw new NullPointerException();
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // max() always yields one row and takes the numeric largest when a name has several
            // rows, so "9" and "10" give 10.
            stmt = con.prepareStatement( "SELECT max(to_number(value)) FROM wm_system_values_v WHERE name = ?" );
            // Hands the statement to cancel before execution; it is cleared again in the finally
            // block whether the query succeeds or fails.
            cancel.setStatement( stmt, stmt );
            stmt.setString( 1, name );

            rs = stmt.executeQuery();

            if ( rs.next() )
            {
                long i = rs.getLong( 1 );

                // A NULL from max() means no matching row; getLong would report it as 0, so
                // wasNull is checked to return -1 instead.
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
            // swallowed as -1, and result() then shows the default.
            return -1;
        }
        finally
        {
            cancel.clearStatement( stmt );
            WmSqlUtil.close( stmt, rs );
        }
    }

}
