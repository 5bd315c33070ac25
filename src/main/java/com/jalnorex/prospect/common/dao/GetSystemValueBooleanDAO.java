/*
 * Reads one text setting by name from the wm_system_values_v view and turns it into a boolean. The
 * static execute does the lookup and can also be called directly. The query methods call it with
 * the instance's _name, store the outcome in _result and then set _cached, so result() reflects a
 * lookup only after a query call. Before any query, both result() and resultCached() return false.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceBoolean;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetSystemValueBooleanDAO
    implements DAOInterfaceBoolean,
               Serializable
{

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public GetSystemValueBooleanDAO()
    {
        super();
    }


    public GetSystemValueBooleanDAO( String name )
    {
        this();

        _name = name;
    }


    //-------------------------------------------------------------------------
    // Instance Properties
    //-------------------------------------------------------------------------

    String _name;

    /**
     * Set to true by either query method, even when the lookup fell back to false; setName does
     * not clear it, so after a rename resultCached() still reports the earlier lookup.
     */
    boolean _cached;

    boolean _result;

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

    public boolean result()
    {
        return _result;
    }

    public boolean resultCached()
    {
        return _cached;
    }

    //-------------------------------------------------------------------------
    // DAO methods
    //-------------------------------------------------------------------------

    public void query(Connection con) throws DAOException
    {
        // The shared WmNullCancelable instance stands in for a cancel object, so callers without
        // one still go through the three-argument execute.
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

    /**
     * Get the boolean value associated with the specified name in the wm_system_values_v view.
     *
     * String values looking like true, 1, Y or T are interpreted to be true,
     * meaning that anything else is interpreted to be false (including NULLs).
     *
     * @param   con     A database connection.
     *
     * @param   name    The name of the field to return.
     *
     * @return  True or false.
     *
     */
    public static boolean execute(Connection con, WmCancelable cancel, String name)
    {
        // A null connection fails at once with NullPointerException rather than being read as a
        // false setting.
        if ( con == null )
        {
            throw new NullPointerException();
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            stmt = con.prepareStatement( "SELECT value FROM wm_system_values_v WHERE name = ?" );
            stmt.setString( 1, name );

            rs = stmt.executeQuery();

            // Only the first matching row is read; if a name has several rows, the query has no
            // ORDER BY, so which one is used depends on the database.
            if (rs.next())
            {
                String s = rs.getString( 1 );

                // The comparison ignores case but is otherwise exact, so "TRUE", "y" and "1" give
                // true, while " Y" with a leading space, "yes", "0" or a NULL value give false.
                return s != null &&
                       (s.equalsIgnoreCase( "true" ) ||
                        s.equalsIgnoreCase( "1" ) ||
                        s.equalsIgnoreCase( "Y" ) ||
                        s.equalsIgnoreCase( "T" ));
            }
            else
            {
                return false;
            }
        }
        catch (SQLException ignore)
        {
            // Any SQL failure is swallowed and reported as false, so a caller cannot tell an error
            // from a missing or false setting.
            return false;
        }
        finally
        {
            // Runs on every exit path, including the early returns above, so the statement and
            // result set are always passed to close.
            WmSqlUtil.close( stmt, rs );
        }
    }


}
