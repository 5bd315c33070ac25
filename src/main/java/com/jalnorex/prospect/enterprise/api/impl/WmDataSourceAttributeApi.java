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

/**
 * <p> This class provides the methods to manage the attributes of each data source
 * stored in the database.</p>
 *
 */
public class WmDataSourceAttributeApi {
	/**
	 * Attribute lookups match the data source name case-insensitively. The key is upper-cased in
	 * Java and compared against UPPER(datasource_name).
	 */
	private final Logger _logger = LogHelper.getLogger( WmDataSourceAttributeApi.class );

	/** Creates a new instance of WmDataSourceAttributeApi */
	public WmDataSourceAttributeApi() {}


	/**
	 * Retrieve the specified data source attribute.
	 *
	 * @param connection   Active allocated JDBC connection.
	 * @param dsPk         The data source primary key.
	 * @param attrName     The name of the data source attribute to be
	 *			 retrieved.
	 * @return The data source attribute, or NULL if not found.
	 * @throws LocalizedException if an unexpected error is encountered.
	 */
	public WmApiAttribute getDataSourceAttribute( Connection connection, WmDataSourcePk dsPk,
					String attrName ) throws LocalizedException {

		if( connection == null ||
		    dsPk == null ) {throw new IllegalArgumentException();}
		// valid() runs only after the null check, so a null key raises IllegalArgumentException
		// rather than failing inside valid().
		dsPk.valid();
		long time = System.currentTimeMillis();
		PreparedStatement sm = null;
		ResultSet rs = null;
		WmApiAttribute attr = null;

		try {
			sm = connection.prepareStatement(
				"SELECT attr_name, attr_value \n" +
				"  FROM pe_datasource_attribute_vw\n" +
				" WHERE UPPER(datasource_name) = ?\n" +
				"   AND UPPER(attr_name) = UPPER( ? )"
			);
			sm.setString( 1, dsPk.getName().toUpperCase() );
			sm.setString( 2, attrName );

			rs = sm.executeQuery();
			// If several rows match case-insensitively, only the first is returned.
			if( rs.next() ) {
				attr = new WmApiAttribute( rs.getString( 1 ), rs.getString( 2 ) );
			}
		} catch( SQLException e ) {
			handleUnexpectedSQLException( "getDataSourceAttribute: ", e );
		} finally {
			WmSqlUtil.closeObjects( sm, rs );
		}
		time = System.currentTimeMillis() - time;
		_logger.debug( "getDataSourceAttribute: done " + " time: " + time + "ms" );

		return attr;
	}


	/**
	 * Retrieve all attributes of a data source.
	 *
	 * @param connection   Active allocated JDBC connection.
	 * @param dsPk         The data source primary key.
	 * @return An array of data source attributes, or NULL if there are none.
	 * @throws LocalizedException if an unexpected error is encountered.
	 */
	public WmApiAttribute[] getDataSourceAttributes(
				Connection connection, WmDataSourcePk dsPk
			) throws LocalizedException {

		if( connection == null ||
		    dsPk == null ) {throw new IllegalArgumentException();}
		dsPk.valid();

		long time = System.currentTimeMillis();
		PreparedStatement sm = null;
		ResultSet rs = null;
		List<WmApiAttribute> list = new LinkedList<WmApiAttribute> ();

		try {
			sm = connection.prepareStatement(
				"SELECT attr_name, attr_value \n" +
				"  FROM pe_datasource_attribute_vw\n" +
				" WHERE UPPER(datasource_name) = ? "
			);
			sm.setString( 1, dsPk.getName().toUpperCase() );

			rs = sm.executeQuery();
			while( rs.next() ) {
				list.add( new WmApiAttribute( rs.getString( 1 ), rs.getString( 2 ) ) );
			}
		} catch( SQLException e ) {
			handleUnexpectedSQLException( "getDataSourceAttributes: ", e );
		} finally {
			WmSqlUtil.closeObjects( sm, rs );
		}
		time = System.currentTimeMillis() - time;
		_logger.debug( "getDataSourceAttributes: done " + " time: " + time + "ms" );

		// Build and return the array of data source attributes.
		WmApiAttribute[] attrs = null;
		// Callers must handle null rather than an empty array when the data source has no
		// attributes.
		if( !list.isEmpty() ) {
			attrs = new WmApiAttribute[ list.size() ];
			list.toArray( attrs );
		}

		return attrs;
	}


	/**
	 * This method updates the given data source attributes. Attributes
	 * without a name or value are skipped.
	 *
	 * @param connection   The active JDBC connection.
	 * @param dsPk         The data source primary key.
	 * @param attrs        An array of data source attributes.
	 * @param cancel       This provides access to the statement for cancelling
	 *			the event.
	 * @throws LocalizedException if an unexpected error is encountered.
	 */
	public void updateDataSourceAttributes(
				Connection connection, WmDataSourcePk dsPk,
				WmApiAttribute[] attrs, WmCancelable cancel )
					throws LocalizedException {

		if( connection == null ||
		    dsPk == null ||
		    dsPk.getName() == null ) {throw new IllegalArgumentException();}
		// Nothing is executed and cancel is never touched when there are no attributes.
		if( attrs == null ||
		    attrs.length < 1 ) {return;}
		dsPk.valid();

		long time = System.currentTimeMillis();
		PreparedStatement sm = null;
		ResultSet rs = null;

		try {
			sm = connection.prepareStatement(
				"{ call pe_datasource_api.updateDataSourceAttribute( ?, ?, ? ) }"
			);
			for( int i = 0; i < attrs.length; i += 1 ) {
				// Skipped entries are not sent to the procedure. If every entry is skipped, the
				// batch is executed empty.
				if( attrs[ i ].getName() == null ||
				    attrs[ i ].getValue() == null ) {continue;}

				sm.setString( 1, dsPk.getName().toUpperCase() );
				sm.setString( 2, attrs[ i ].getName() );
				sm.setString( 3, attrs[ i ].getValue() );

				sm.addBatch();
			}

			// Allow this statement to be canceled.
			cancel.setStatement( sm, sm );

			sm.executeBatch();
		} catch( SQLException e ) {
			handleUnexpectedSQLException( "getDataSourceLocal: ", e );
		} finally {
			cancel.clearStatement( sm );

			WmSqlUtil.closeObjects( sm, rs );
		}
		time = System.currentTimeMillis() - time;
		_logger.debug( "getDataSourceLocal: done " + " time: " + time + "ms" );
	}


	/**
	 * This method clears all data source attributes.
	 *
	 * @param connection   The active JDBC connection.
	 * @param dsPk         The data source primary key.
	 * @param cancel       This provides access to the statement for cancelling
	 *			the event.
	 * @throws LocalizedException if an unexpected error is encountered.
	 */
	public void clearDataSourceAttributes(
				Connection connection, WmDataSourcePk dsPk,
				WmCancelable cancel )
					throws LocalizedException {

		if( connection == null ||
		    dsPk == null ) {throw new IllegalArgumentException();}
		dsPk.valid();

		long time = System.currentTimeMillis();
		PreparedStatement sm = null;
		ResultSet rs = null;

		try {
			sm = connection.prepareStatement(
				"DELETE FROM pe_datasource_attribute_vw \n" +
				" WHERE UPPER(datasource_name) = ? "
			);
			sm.setString( 1, dsPk.getName().toUpperCase() );

			// Allow this statement to be canceled.
			cancel.setStatement( sm, sm );

			sm.executeUpdate();
		} catch( SQLException e ) {
			handleUnexpectedSQLException( "getDataSourceLocal: ", e );
		} finally {
			// This runs even when prepareStatement failed, in which case sm is still null here.
			cancel.clearStatement( sm );

			WmSqlUtil.closeObjects( sm, rs );
		}
		time = System.currentTimeMillis() - time;
		_logger.debug( "getDataSourceLocal: done " + " time: " + time + "ms" );
	}


	/**
	 * This method clears a specific data source attribute.
	 *
	 * @param connection   The active JDBC connection.
	 * @param dsPk         The data source primary key.
	 * @param attrName     The name of the attribute to be cleared.
	 * @throws LocalizedException if an unexpected error is encountered.
	 */
	public void clearDataSourceAttribute(
				Connection connection, WmDataSourcePk dsPk,
				String attrName )
					throws LocalizedException {

		if( connection == null ||
		    dsPk == null ) {throw new IllegalArgumentException();}
		dsPk.valid();

		long time = System.currentTimeMillis();
		PreparedStatement sm = null;
		ResultSet rs = null;

		try {
			sm = connection.prepareStatement(
				"DELETE FROM pe_datasource_attribute_vw \n" +
				" WHERE UPPER(datasource_name) = ? \n" +
				"   AND UPPER(attr_name) = UPPER(?)"
			);
			sm.setString( 1, dsPk.getName().toUpperCase() );
			// A null attrName deletes nothing, because UPPER(NULL) never compares equal.
			sm.setString( 2, attrName );

			sm.executeUpdate();
		} catch( SQLException e ) {
			handleUnexpectedSQLException( "getDataSourceLocal: ", e );
		} finally {
			WmSqlUtil.closeObjects( sm, rs );
		}
		time = System.currentTimeMillis() - time;
		_logger.debug( "getDataSourceLocal: done " + " time: " + time + "ms" );
	}


	/**
	 * Log the unexpected SQL exception and raise an exception.
	 *
	 * @param message   The method specific message.
	 * @param e         The SQL exception that was thrown.
	 * @throws LocalizedSQLException The SQL exception argument wrapped inside
	 *                                  a LocalizedException.
	 */
	private void handleUnexpectedSQLException( String message, SQLException e )
					throws LocalizedSQLException {
		_logger.error(
				message + "SQL Exception: " + e.getMessage(), e
			);
		throw new LocalizedSQLException( e );
	}
}
