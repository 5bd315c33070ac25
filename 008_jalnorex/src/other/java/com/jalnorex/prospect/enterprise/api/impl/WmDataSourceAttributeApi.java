package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

//!  This class implements the data source attribute API operations
//class com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi
public class WmDataSourceAttributeApi
{

    //: Private

    //! Log4j: Initialize the logger instance.
    private final Logger _logger = LogHelper.getLogger(WmDataSourceAttributeApi.class);

    //: Data Source Attribute API

    //! Return the data source attribute for the named attribute on data source by the datasource pk
    //WmApiAttribute com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi.getDataSourceAttribute(java.sql.Connection,com.jalnorex.prospect.enterprise.api.WmDataSourcePk,String)
    public WmApiAttribute getDataSourceAttribute( Connection conn,
                                                  WmDataSourcePk pk,
                                                  String name )
    throws LocalizedException
    {

        // Procedure name for localized exceptions
        //
        final String PROC = "getDataSourceAttribute: ";

        // The datasource name is upper-cased in Java for the first parameter. The attribute name
        // is upper-cased on both sides in SQL.
        final String sql = "SELECT attr_name, attr_value \n" +
                           "  FROM pe_datasource_attribute_vw\n" +
                           " WHERE UPPER(datasource_name) = ?\n" +
                           "   AND UPPER(attr_name) = UPPER( ? )" ;

        // Input validation for the following arguments
        //    conn
        //    pk
        // - throw illegal argument
        if ( ( conn == null ) ||
             ( pk == null )
           )
        {
            // A null name is not rejected here; it is bound as is.
            throw new IllegalArgumentException() ;
        }

        // Start a timer for debugging time before method invocation.
        //
        long start = System.currentTimeMillis() ;

        // Local variables.
        //
        PreparedStatement s = null ;
        ResultSet rs = null ;

        WmApiAttribute v = null ;

        try
        {

            // Attempt to form, prepare and execute the sql statement.
            //

            s = conn.prepareStatement(sql) ;

            // Throws NullPointerException if the pk has no name; this method does not check for
            // it.
            s.setString( 1, pk.getName().toUpperCase() ) ;
            s.setString( 2, name ) ;

            rs = s.executeQuery() ;

            // Format the return data.
            //

            if (rs.next())
            {
                // Only the first matching row is used; with no match the method returns null
                // rather than an empty attribute.
                v = new WmApiAttribute( rs.getString(1),
                                        rs.getString(2) ) ;
            }
        }
        catch( SQLException e )
        {
            handleUnexpectedSQLException( PROC, e ) ;
        }
        finally
        {
            // Cleanup before exit...
            //
            WmSqlUtil.closeObjects( s, rs ) ;
        }

        if ( _logger.isDebugEnabled() )
        {
            long delta = System.currentTimeMillis() - start ;

            _logger.debug( PROC + "done  time: " + delta + "ms" ) ;
        }

        // Return the results of the query.
        //
        return v ;
    }


    //! Return the a list of the data source attributes by data source pk
    //WmApiAttribute[] com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi.getDataSourceAttributes(java.sql.Connection,com.jalnorex.prospect.enterprise.api.WmDataSourcePk)
    public WmApiAttribute[] getDataSourceAttributes( Connection conn, WmDataSourcePk pk )
    throws LocalizedException
    {
        // Procedure name for localized exceptions
        //
        final String PROC = "getDataSourceAttributes: ";

        // Returns every attribute of one datasource, matched without regard to case through the
        // upper-cased name.
        final String sql = "SELECT attr_name, attr_value \n" +
                           "  FROM pe_datasource_attribute_vw\n" +
                           " WHERE UPPER(datasource_name) = ? " ;

        // Input validation for the following arguments
        //    conn
        //    pk
        // - throw illegal argument
        if ( ( conn == null ) ||
             ( pk == null )
           )
        {
            throw new IllegalArgumentException() ;
        }

        // Start a timer for debugging time before method invocation.
        //
        long start = System.currentTimeMillis();

        // Local variables.
        //
        PreparedStatement s = null ;
        ResultSet rs = null ;

        List l = new LinkedList();

        try
        {

            // Attempt to form, prepare and execute the sql statement.
            //

            s = conn.prepareStatement( sql ) ;

            // A pk with a null name throws NullPointerException here, outside the SQL handling.
            s.setString( 1, pk.getName().toUpperCase() ) ;

            rs = s.executeQuery() ;

            while (rs.next())
            {
                // Format the return data.
                //
                WmApiAttribute a = new WmApiAttribute( rs.getString(1),
                                                       rs.getString(2) ) ;
                l.add( a ) ;
            }
        }
        catch( SQLException e )
        {
            handleUnexpectedSQLException( PROC, e ) ;
        }
        finally
        {
            // Cleanup before exit...
            //
            WmSqlUtil.closeObjects( s, rs ) ;
        }

        if ( _logger.isDebugEnabled() )
        {
            long delta = System.currentTimeMillis() - start ;

            _logger.debug( PROC + "done  time: " + delta + "ms" ) ;
        }

        // Null when no attributes were found.
        WmApiAttribute[] v = null ;
        // Callers get null, not an empty array, when no attributes exist, so they must check for
        // null before reading the length.
        if (!l.isEmpty())
        {
            v = new WmApiAttribute[ l.size() ] ;
            l.toArray( v ) ;
        }

        return v ;
    }


    //! Update the data source attribute by the data source pk
    //void com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi.updateDataSourceAttributes(java.sql.Connection,com.jalnorex.prospect.enterprise.api.WmDataSourcePk,com.jalnorex.prospect.enterprise.api.WmApiAttribute[],com.jalnorex.common.util.WmCancelable)
    public void updateDataSourceAttributes( Connection conn,
                                            WmDataSourcePk pk,
                                            WmApiAttribute[] attributes,
                                            WmCancelable cancelable )
    throws LocalizedException
    {

        // Procedure name for localized exceptions
        //
        final String PROC = "getDataSourceLocal: ";

        // The stored procedure is called once per batched attribute; the three parameters are the
        // datasource name, the attribute name and the value.
        final String sql = "{ call pe_datasource_api.updateDataSourceAttribute( ?, ?, ? ) }" ;

        // Input validation for the following arguments
        //    conn
        //    pk
        //    pk name
        // - throw illegal argument
        if ( ( conn == null ) ||
             ( pk == null ) ||
             ( pk.getName() == null )
           )
        {
            // The pk name is checked here because it is upper-cased once for every batched row.
            throw new IllegalArgumentException() ;
        }

        // Input validation for the next argument
        //    attributes
        // - return to exit
        if ( ( attributes == null ) ||
             ( attributes.length < 1 )
           )
        {
            // A null or empty array is a no-op and touches no statement or cancelable.
            return ;
        }

        // Start a timer for debugging time before method invocation.
        //
        long start = System.currentTimeMillis() ;

        // Local variables.
        //
        PreparedStatement s = null ;
        ResultSet rs = null ;

        try
        {

            // Attempt to form, prepare and execute the sql statement.
            //

            s = conn.prepareStatement(sql) ;

            // Parameters are set again for every entry, because addBatch takes a snapshot of the
            // current values.
            for (int i = 0; i < attributes.length; i++)
            {
                // Batch only attributes with both a name and a value.
                //
                if ( ( attributes[i].getName() != null ) &&
                     ( attributes[i].getValue() != null )
                   )
                {
                    // Entries with a null name or value are silently dropped from the batch.
                    s.setString( 1, pk.getName().toUpperCase() ) ;
                    s.setString( 2, attributes[i].getName() ) ;
                    s.setString( 3, attributes[i].getValue() ) ;

                    s.addBatch() ;
                }
            }

            // Registered only for the batch execution, so a cancel can interrupt the long-running
            // part. cancelable must be non-null here and in the finally block.
            cancelable.setStatement(s,s);
            // If every entry was filtered out, the batch is executed with no rows added.
            s.executeBatch() ;
        }
        catch( SQLException e )
        {
            handleUnexpectedSQLException( PROC, e );
        }
        finally
        {
            // Cleanup before exit...
            //
            cancelable.clearStatement(s);
            // The result set is never opened; it is passed only so one close helper covers both
            // objects.
            WmSqlUtil.closeObjects(s, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long delta = System.currentTimeMillis() - start ;

            _logger.debug( PROC + "done  time: " + delta + "ms" ) ;
        }

        return ;
    }


    //! Clear the data source attributes by the data source pk
    //void com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi.clearDataSourceAttributes(java.sql.Connection,com.jalnorex.prospect.enterprise.api.WmDataSourcePk,com.jalnorex.common.util.WmCancelable)
    public void clearDataSourceAttributes( Connection conn,
                                           WmDataSourcePk pk,
                                           WmCancelable cancelable )
    throws LocalizedException
    {

        // Procedure name for localized exceptions
        //
        final String PROC = "getDataSourceLocal: ";

        // Deletes through the attribute view, removing every attribute of the datasource.
        final String sql = "DELETE FROM pe_datasource_attribute_vw \n" +
                           " WHERE UPPER(datasource_name) = ? " ;

        // Input validation for the following arguments
        //    conn
        //    pk
        // - throw illegal argument
        if ( ( conn == null ) ||
             ( pk == null )
           )
        {
            throw new IllegalArgumentException() ;
        }

        // Start a timer for debugging time before method invocation.
        //
        long start = System.currentTimeMillis() ;

        // Local variables.
        //
        PreparedStatement s = null ;
        ResultSet rs = null ;

        try
        {

            // Attempt to form, prepare and execute the sql statement.
            //

            s = conn.prepareStatement( sql ) ;

            // pk.getName() is not null-checked in this method, unlike in
            // updateDataSourceAttributes.
            s.setString( 1, pk.getName().toUpperCase() ) ;

            // Registered so a caller can cancel a large delete; it is cleared in the finally block
            // even if the delete fails.
            cancelable.setStatement(s,s);
            s.executeUpdate();
        }
        catch( SQLException e )
        {
            handleUnexpectedSQLException( PROC, e ) ;
        }
        finally
        {
            // Cleanup before exit...
            //
            cancelable.clearStatement(s);
            WmSqlUtil.closeObjects(s, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long delta = System.currentTimeMillis() - start ;

            _logger.debug( PROC + "done  time: " + delta + "ms" ) ;
        }

        return ;
    }


    //! Clear the data source attribute by the named attribute
    //void com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi.clearDataSourceAttribute(java.sql.Connection,com.jalnorex.prospect.enterprise.api.WmDataSourcePk,String)
    public void clearDataSourceAttribute( Connection conn,
                                          WmDataSourcePk pk,
                                          String attributeName )
    throws LocalizedException
    {

        // Procedure name for localized exceptions
        //
        final String PROC = "getDataSourceLocal: ";

        // Deletes at most the named attribute of one datasource, matched without regard to case. A
        // missing row is not an error.
        final String sql = "DELETE FROM pe_datasource_attribute_vw \n" +
                           " WHERE UPPER(datasource_name) = ? \n" +
                           "   AND UPPER(attr_name) = UPPER(?)";

        // Input validation for the following arguments
        //    conn
        //    pk
        // - throw illegal argument
        if ( ( conn == null ) ||
             ( pk == null )
           )
        {
            throw new IllegalArgumentException() ;
        }

        // Start a timer for debugging time before method invocation.
        //
        long start = System.currentTimeMillis() ;

        // Local variables.
        //
        PreparedStatement s = null ;
        ResultSet rs = null ;

        try
        {

            // Attempt to form, prepare and execute the sql statement.
            //

            s = conn.prepareStatement( sql ) ;

            s.setString( 1, pk.getName().toUpperCase() ) ;
            // A null attribute name makes UPPER(NULL) match no row, so nothing is deleted.
            s.setString( 2, attributeName ) ;
            // Unlike clearDataSourceAttributes, this delete takes no cancelable and cannot be
            // interrupted through one.
            s.executeUpdate() ;
        }
        catch( SQLException e )
        {
            handleUnexpectedSQLException( PROC, e ) ;
        }
        finally
        {
            // Cleanup before exit...
            //
            WmSqlUtil.closeObjects(s, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long delta = System.currentTimeMillis() - start ;

            _logger.debug( PROC + "done  time: " + delta + "ms");
        }

        return ;
    }


    //: Private helper methods.


    //! Handle the SQL Exceptions that are not explicitly expected
    //void com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi.handleUnexpectedSQLException(String,java.sql.SQLException)
    private void handleUnexpectedSQLException( String proc, SQLException e )
    throws LocalizedSQLException
    {
        _logger.error( proc + "SQL Exception: " + e.getMessage(), e );
        // Always throws, so the catch blocks never fall through to the timing and return code with
        // partial results.
        throw new LocalizedSQLException( e );
    }
}
