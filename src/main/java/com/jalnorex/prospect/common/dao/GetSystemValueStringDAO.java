/*
 * Reads a setting by name from the wm_system_values_v view and returns its text unchanged. The
 * static execute does the lookup. The query methods run it for _name, keep the answer in _result
 * and set _cached, so result() is meaningful only after a query. A null result covers several
 * cases: no row, a NULL value or a database error.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetSystemValueStringDAO
    implements DAOInterfaceString
{

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public GetSystemValueStringDAO()
    {
        super();
    }


    public GetSystemValueStringDAO(String name )
    {
        this();

        _name = name;
    }


    //-------------------------------------------------------------------------
    // Instance Properties
    //-------------------------------------------------------------------------

    String _name;

    /**
     * Becomes true after either query method runs and is not cleared by setName, so it shows only
     * that some lookup has happened.
     */
    boolean _cached;

    /**
     * Null before any query, and also null after a query that found no row, read a NULL value or
     * hit an SQL error.
     */
    String _result;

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

    public String result()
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
        // Goes through the two-argument execute, which supplies the shared WmNullCancelable
        // instance.
        _result = execute( con, _name );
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

    public static String execute(Connection con, String name)
    {
        return execute( con, WmNullCancelable.singleton(), name );
    }

    /**
     * Get the specified name in the wm_system_values_v view.
     *
     * @param   con     A database connection.
     *
     * @param   name    The name of the field to return.
     *
     * @return  The string value.
     *
     */
    public static String execute(Connection con, WmCancelable cancel, String name)
    {
        // A null connection throws NullPointerException at once instead of returning null like the
        // other failure cases.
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

            // Only the first row is used; with several rows for one name and no ORDER BY, which
            // value comes back depends on the database.
            if (rs.next())
            {
                // Returned exactly as stored, with no trimming or case change.
                return rs.getString( 1 );
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ignore)
        {
            // Errors are swallowed and reported as null, the same result as a missing setting.
            return null;
        }
        finally
        {
            // The finally block closes the statement and result set after every return path above.
            WmSqlUtil.close( stmt, rs );
        }
    }


}
