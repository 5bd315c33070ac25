package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.dao.DoesTableExistDAO;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The WmProspectAttributeApi maps System Variables, Feature Flags and Product info into 
 * <code>WmApiAttribute</code> instances.
 * Prefixes attribute names for clients so that they know exactly where to look for them.
 * The same information is stored for all three data sources:
 * <ul>
 * <li>String attributes: prefixed attribute name e.g. "Attribute.HelloWorld"</li>
 * <li>String values: contains current values associated with attributes e.g. "present"</li>
 * </ul>
 */
public class WmProspectAttributeApi
{
	/**
	 * Our very own logger.
	 */
	private final Logger _logger =
		LogHelper.getLogger( WmProspectAttributeApi.class );
	
	
	/**
	 * Prefix of the names of attributes read from the feature flags.
	 */
	public static final String FEATURE = "Feature.";
	/**
	 * Prefix of the names of attributes read from the system values.
	 */
	public static final String ATTRIBUTE = "Attribute.";	
	/**
	 * Prefix of the names of attributes read from the product info.
	 */
	public static final String PRODUCT = "Product.";
	
	
	/**
	 * Adds WmApiAttribute instances of the product attributes on the system to <code>result</code>;
	 * only the one with the given name if <code>productKey</code> is not empty.
	 */
	private void getProductAttributes( 
	    Connection conn, 
	    List result, 
	    String productKey,
	    WmCancelable cancelable )
    throws LocalizedSQLException
	{
	    final String _PROC = "getProductAttributes: ";
	    // The prefix is added in SQL so returned names already carry "Product." and match what
	    // getAttribute was asked for.
	    final String SQL = 
		    "SELECT '"+PRODUCT+"'||property, value \n" +
		    "  FROM pm_product_info \n" +
		    " WHERE property IS NOT NULL ";
	    
	    String sql = SQL;
	    
	    // Both an empty and a null key mean "all rows", since only a non-empty key adds the
	    // filter.
	    if( productKey != null && productKey.length() > 0 )
	    	 sql += " AND '"+PRODUCT+"'||property = ? ";
	    
        long start = System.currentTimeMillis();
			
		PreparedStatement s = null;
		ResultSet rs = null;
		try
		{
		    s = conn.prepareStatement( sql );
			
			// This check must match the one that built the SQL; otherwise the bind parameter and
			// placeholder would disagree.
			if( productKey != null && productKey.length() > 0 )
		    {
				s.setString(1, productKey );
		    }
			
			// Registering the statement lets another thread cancel the query while it runs.
			cancelable.setStatement( s, s );
			
			rs = s.executeQuery();
			while( rs.next() )
			{
				result.add( new WmApiAttribute( rs.getString(1), rs.getString(2) ) );
			}

			
		}
		catch( SQLException e )
		{
			// This always throws, so a failed query never returns a partial result to the caller.
			handleUnexpectedSQLException(_PROC,e);
		}
		finally
		{
		    // The statement is unregistered before closing, so a late cancel does not reach a
		    // closed statement.
		    cancelable.clearStatement(s);
		    WmSqlUtil.closeObjects(s,rs);
		}
		if( _logger.isDebugEnabled() )
		{
		    long delta = (System.currentTimeMillis() - start);
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}
	}
	
	
	/**
	 * Adds WmApiAttribute instances of the system attributes on the system to <code>result</code>;
	 * only the one with the given name if <code>attributeName</code> is not empty.
	 */
	private void getSystemAttributes( 
	    Connection conn, 
	    List result, 
	    String attributeName,
	    WmCancelable cancelable )
    throws LocalizedSQLException
	{
	    final String _PROC = "getSystemAttributes: ";
	    final String SQL = 
		    "SELECT '"+ATTRIBUTE+"'||name, value \n" +
		    "  FROM wm_system_values_v \n" +
		    " WHERE name IS NOT NULL ";

	    String sql = SQL;
	    
	    // As with product info, the filter is only applied for a non-empty name, which must
	    // include the "Attribute." prefix.
	    if( attributeName != null && attributeName.length() > 0 )
	    	 sql += " AND '"+ATTRIBUTE+"'||name = ? ";
	    
		long start = System.currentTimeMillis();

		PreparedStatement s = null;
		ResultSet rs = null;
		try
		{
		    s = conn.prepareStatement( sql );
			
			if( attributeName != null && attributeName.length() > 0 )
		    {
				s.setString(1, attributeName);
		    }
			
			cancelable.setStatement( s, s );
			
			rs = s.executeQuery();
			while( rs.next() )
			{
				result.add( new WmApiAttribute( rs.getString(1), rs.getString(2) ) );
			}
		}
		catch( SQLException e )
		{
		    handleUnexpectedSQLException(_PROC,e);
		}
		finally
		{
			cancelable.clearStatement(s);
		    WmSqlUtil.closeObjects(s,rs);
		}
		if( _logger.isDebugEnabled() )
		{
		    long delta = (System.currentTimeMillis() - start);
			_logger.debug( _PROC + "done  time: " + delta + "ms" );
		}
	}
	
	
	/**
	 * Adds WmApiAttribute instances of the feature flags on the system to <code>result</code>;
	 * only the one with the given name if <code>featureName</code> is not empty.
	 * Nothing is added if the feature table does not exist.
	 */
	private void getSystemFeatures( 
	    Connection conn, 
	    List result, 
	    String featureName,
	    WmCancelable cancelable )
    throws LocalizedSQLException
	{
	    final String _PROC = "getSystemFeatures: ";
	    final String SQL = 
            "SELECT '"+FEATURE+"'||feature, enabled \n" +
		    "  FROM pm_feature_changes \n" +
		    " WHERE feature IS NOT NULL ";
	    
	    String sql = SQL;
	    
	    if( featureName != null && featureName.length() > 0 )
	    	 sql += " AND '"+FEATURE+"'||feature = ? ";
	    
		long start = System.currentTimeMillis();
		
		PreparedStatement s = null;
		ResultSet rs = null;
		try
		{
			// A missing pm_feature_changes table means no features, not an error; the finally
			// block still runs but there is nothing to close.
			if(!DoesTableExistDAO.execute(conn,"pm_feature_changes"))
			{
				return;
			}
			
		    s = conn.prepareStatement( sql );
			
			if( featureName != null && featureName.length() > 0 )
		    {
				s.setString(1, featureName );
		    }
			
			cancelable.setStatement( s, s );
			
			rs = s.executeQuery();
			while( rs.next() )
			{
				// The value column is the enabled column, so feature values are whatever that
				// column holds as a string.
				result.add( new WmApiAttribute( rs.getString(1), rs.getString(2) ) );
			}
		}
		catch( SQLException e )
		{
			handleUnexpectedSQLException(_PROC,e);
		}
		finally
		{
		    cancelable.clearStatement(s);
		    WmSqlUtil.closeObjects(s,rs);
		}
		if( _logger.isDebugEnabled() )
		{
		    long delta = (System.currentTimeMillis() - start);
			_logger.debug( _PROC + "done  time: " + delta + "ms" );
		}
	}
	  

	/**
	 * Returns the attribute if the attribute was set, else null.
	 * <br><br>
	 * Attribute names are prefixed with the information about where they come from. If no matching
	 * object found, or the prefix in <code>attributeName</code> is not supported, then null is returned. 
	 */
	public WmApiAttribute getAttribute( Connection conn, String attributeName ) 
    throws LocalizedSQLException
	{
		return( this.getAttribute( conn, attributeName, WmNullCancelable.singleton() ) );
	}
	
	
	/**
	 * Returns the attribute if the attribute was set, else null.
	 * <br><br>
	 * Attribute names are prefixed with the information about where they come from:
     * <ul>
	 * <li>"Feature." - feature flags</li>
     * <li>"Attribute." - system values</li>
     * <li>"Product." - product info</li></ul>
	 * If no matching item is found, or the prefix in <code>attributeName</code> is not supported,
	 * then null is returned. <code>IllegalArgumentException</code> is thrown if
	 * <code>conn</code> or <code>cancelable</code> is null or <code>attributeName</code> is null or empty.
	 */
	public WmApiAttribute getAttribute( 
	    Connection conn, String attributeName, WmCancelable cancelable )
    throws LocalizedSQLException
	{
	    // A null connection or cancelable is rejected before the name, so the exception thrown
	    // without a message means one of those two is null.
	    if (conn != null && cancelable != null) 
	    {
	        if (attributeName != null && attributeName.length() >= 1) {
	            final List li = new ArrayList();
	            
	            // Prefixes are tested in this order; a name matching none of them leaves the list
	            // empty and null is returned without querying.
	            if( attributeName.startsWith( ATTRIBUTE ) ) {
	                this.getSystemAttributes( conn, li, attributeName, cancelable );
	            }
	            else {
	                if( attributeName.startsWith( FEATURE ) ) {
	                    this.getSystemFeatures( conn, li, attributeName, cancelable );
	                }
	                else {
	                    if( attributeName.startsWith( PRODUCT ) ) {
	                    	this.getProductAttributes( conn, li, attributeName, cancelable );
	                    }
	                }
	            }
	            
	    		WmApiAttribute result = null;
	            
	            if( !li.isEmpty() ) {
	                // Only the first matching row is returned when more than one row shares the
	                // name.
	                result = (WmApiAttribute)li.get( 0 );
	            }
	            
	            return( result );
	        }
	        else {
	            // A null or empty name is rejected with the message "name".
	            throw new IllegalArgumentException( "name" );
	        }
	    }
	    else {
	        throw new IllegalArgumentException();
	    }
  	}
    
    
	/**
	 * Returns an array of WmApiAttribute of all of the attributes on the system, or null if there are none.
	 */
	public WmApiAttribute[] getAttributes( Connection conn ) throws LocalizedSQLException
	{
		return( this.getAttributes(conn, WmNullCancelable.singleton() ) );
	}
    
    
	/**
	 * Returns an array of WmApiAttribute of all of the attributes on the system, or null if there are none.
	 * Names are prefixed with where the source of the data is coming from: "Feature.",
     * "Attribute." or "Product.".
	 */
	public WmApiAttribute[] getAttributes( Connection conn, WmCancelable cancelable )
    throws LocalizedSQLException
	{
	    if (conn != null && cancelable != null) {
    		final List li = new ArrayList();
    		
    		// Rows are added in this order: system values, product info, then feature flags, and
    		// the array keeps that order.
    		this.getSystemAttributes( conn, li, null, cancelable );
    		
    		this.getProductAttributes(conn, li, null, cancelable );
    		this.getSystemFeatures( conn, li, null, cancelable );
            
    		WmApiAttribute[] result = null;
            
    		// An empty result gives null rather than a zero-length array.
    		if( !li.isEmpty() ) {
    			result = new WmApiAttribute[ li.size() ];
    			li.toArray( result );
    		}
            
    		return( result );
    	}
    	else
    	{
    		throw new IllegalArgumentException();
    	}
    }	
    
    
    private void handleUnexpectedSQLException( String _PROC, SQLException e )
    throws LocalizedSQLException
    {
        // The error is logged with its stack trace and then rethrown wrapped, so callers always
        // receive a LocalizedSQLException.
        _logger.error( _PROC + "SQL Exception: " + e.getMessage(), e );
        throw new LocalizedSQLException( e );
    }
}
