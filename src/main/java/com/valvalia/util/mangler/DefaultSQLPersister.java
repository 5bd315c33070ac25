/*
 * Implements ManglingPersister over JDBC on a connection it never commits or closes. Each public
 * method prepares one statement, runs it and closes it in a finally block, and it turns any
 * SQLException into a PersistenceException naming the context or the SQL. The vendor and
 * abbreviation tables share one reader that upper-cases keys, while the mapping table is read,
 * deleted from or batch-inserted per mangling context. Because save only inserts, a caller that
 * replaces a context's mappings needs clear before save, and both should run in the caller's
 * transaction.
 */
package com.valvalia.util.mangler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the manglings in the database of the given connection:
 * <ul>
 * <li>pe_field_name_mangling (mangling_context, fully_qualified_name, column_alias): the alias
 * of each fully qualified KPI name, per context;</li>
 * <li>pe_common_abbreviation (word, abbreviation): words shortened when an alias is too long;</li>
 * <li>pe_vendor (vendor_name, vendor_abbreviation): the vendor prefixes that tell apart
 * colliding aliases.</li>
 * </ul>
 * The connection's owner commits or rolls back.
 */
public class DefaultSQLPersister implements ManglingPersister
{
    private static final String SQL_LOAD_VENDORS =
        "SELECT vendor_name, vendor_abbreviation FROM pe_vendor";

    private static final String SQL_LOAD_ABBREVIATIONS =
        "SELECT word, abbreviation FROM pe_common_abbreviation";

    private static final String SQL_LOAD =
        "SELECT fully_qualified_name, column_alias FROM pe_field_name_mangling"
        + " WHERE mangling_context = ?";

    private static final String SQL_CLEAR =
        "DELETE FROM pe_field_name_mangling WHERE mangling_context = ?";

    private static final String SQL_SAVE =
        "INSERT INTO pe_field_name_mangling"
        + " (mangling_context, fully_qualified_name, column_alias) VALUES (?, ?, ?)";

    private final Connection conn;

    public DefaultSQLPersister( Connection conn )
    {
        this.conn = conn;
    }

    public Map loadVendors() throws PersistenceException
    {
        return loadUpperCasedKeys( SQL_LOAD_VENDORS );
    }

    public Map loadCommonAbbreviations() throws PersistenceException
    {
        return loadUpperCasedKeys( SQL_LOAD_ABBREVIATIONS );
    }

    /**
     * Adds rows to the caller's map without emptying it, so existing entries stay unless a stored
     * name overwrites them.
     */
    public void load( String ctx, Map map ) throws PersistenceException
    {
        PreparedStatement ps = null;
        try
        {
            ps = conn.prepareStatement( SQL_LOAD );
            ps.setString( 1, ctx );
            // The ResultSet is not closed here; closing the statement in finally closes it too.
            ResultSet rs = ps.executeQuery();
            while( rs.next() )
            {
                map.put( rs.getString( 1 ), rs.getString( 2 ) );
            }
        }
        catch( SQLException e )
        {
            throw new PersistenceException( "Failed to load the manglings of " + ctx, e );
        }
        finally
        {
            // Runs even when prepareStatement throws; ps is then null, which close checks.
            close( ps );
        }
    }

    public void clear( String ctx ) throws PersistenceException
    {
        PreparedStatement ps = null;
        try
        {
            ps = conn.prepareStatement( SQL_CLEAR );
            ps.setString( 1, ctx );
            // The deleted-row count is ignored, so clearing a context that has no rows is not an
            // error.
            ps.executeUpdate();
        }
        catch( SQLException e )
        {
            throw new PersistenceException( "Failed to clear the manglings of " + ctx, e );
        }
        finally
        {
            close( ps );
        }
    }

    /**
     * Entries must map String to String. Any other type makes the casts throw ClassCastException,
     * which the SQLException handler does not catch.
     */
    public void save( String ctx, Map map ) throws PersistenceException
    {
        PreparedStatement ps = null;
        try
        {
            ps = conn.prepareStatement( SQL_SAVE );
            Iterator iter = map.entrySet().iterator();
            while( iter.hasNext() )
            {
                Map.Entry entry = (Map.Entry) iter.next();
                ps.setString( 1, ctx );
                ps.setString( 2, (String) entry.getKey() );
                ps.setString( 3, (String) entry.getValue() );
                // Every entry is queued and then sent in a single executeBatch. An empty map sends
                // an empty batch.
                ps.addBatch();
            }
            ps.executeBatch();
        }
        catch( SQLException e )
        {
            throw new PersistenceException( "Failed to save the manglings of " + ctx, e );
        }
        finally
        {
            close( ps );
        }
    }

    /**
     * Reads a two-column query into a map keyed by the upper-cased first column, skipping rows
     * with a null column: the mangler looks vendors and words up upper-cased.
     */
    private Map loadUpperCasedKeys( String sql ) throws PersistenceException
    {
        Map map = new HashMap();
        PreparedStatement ps = null;
        try
        {
            ps = conn.prepareStatement( sql );
            ResultSet rs = ps.executeQuery();
            while( rs.next() )
            {
                String key = rs.getString( 1 );
                String value = rs.getString( 2 );
                if( key != null && value != null )
                {
                    // Keys that differ only in case, such as "abc" and "ABC", collapse to one
                    // entry, and whichever row is read later wins.
                    map.put( key.toUpperCase(), value );
                }
            }
        }
        catch( SQLException e )
        {
            throw new PersistenceException( "Failed to run " + sql, e );
        }
        finally
        {
            close( ps );
        }
        return map;
    }

    /**
     * Swallows a failure to close, so it cannot replace an exception already thrown from the try
     * block or turn a completed call into a failure.
     */
    private static void close( PreparedStatement ps )
    {
        if( ps != null )
        {
            try
            {
                ps.close();
            }
            catch( SQLException e )
            {
                // nothing left to do with it
            }
        }
    }
}
