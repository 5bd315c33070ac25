package com.jalnorex.common.expressions.function.forecasting;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the limit of a KCI through the database function getKciLimit( sigmaLevel, window,
 * limitName ), the function the SQL writer calls where an expression names the limit
 * (WmExpGetKciLimitFunctionNode).
 */
public class WmForecastingApiDAO
{
    /**
     * @return the limit, or null when the database has none
     */
    public Float getKCILimitValue( Connection con, String window, String sigmaLevel, String limitName ) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement( "SELECT getKciLimit( ?, ?, ? ) FROM dual" );
        try
        {
            // The database function takes sigmaLevel first and window second, the reverse of this
            // method's parameter order.
            ps.setString( 1, sigmaLevel );
            ps.setString( 2, window );
            ps.setString( 3, limitName );
            ResultSet rs = ps.executeQuery();
            if ( !rs.next() )
            {
                return null;
            }
            float value = rs.getFloat( 1 );
            // getFloat returns 0 for both SQL NULL and a real 0, so wasNull decides between them.
            return rs.wasNull() ? null : new Float( value );
        }
        finally
        {
            // Closing the statement also closes its result set, so rs needs no close of its own.
            ps.close();
        }
    }
}
