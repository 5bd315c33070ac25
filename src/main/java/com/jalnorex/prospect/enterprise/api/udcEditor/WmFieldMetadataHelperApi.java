/*
 * Normalizes UDC metadata: it maps data types and aggregator names to short codes, looks up the
 * data source id flagged for UDC use, and converts between technology arrays and bitmasks. A
 * technology with bit number n uses mask bit n-1.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

class WmFieldMetadataHelperApi {
	private final Logger _logger = LogHelper.getLogger( WmFieldMetadataHelperApi.class );

	/**
	 * Returns "I" for "Integer" in any case or "I", "F" for "Float" or "F", and "S" for anything
	 * else, including null. The connection is not used.
	 */
	public String makeDataType( Connection conn, String DataType ) {
		String result = "S";

		if ( "Integer".equalsIgnoreCase( DataType ) || "I".equals( DataType ) ) {
			result = "I";
		} else if ( "Float".equalsIgnoreCase( DataType ) || "F".equals( DataType ) ) {
			result = "F";
		}

		return result;
	}

	/**
	 * Single-character codes pass through unchanged and an empty string becomes "S". aggrType must
	 * not be null because length() is called on it.
	 */
	public String makeAggrType( Connection conn, String aggrType ) throws LocalizedException {
		String result = aggrType;

		// longer values are aggregator names that must be resolved to an id
		if ( aggrType.length() > 1 ) {
			// A name with no matching row comes back null and falls to "S" below.
			result = findAggrType( conn, aggrType );
		}

		if ( (result == null) || (result.length() < 1) ) {
			result = "S";
		}
		return result;
	}

	/**
	 * Upper-cases both sides so the match ignores case, and returns the first row's id, or null
	 * when no row matches. SQL errors are logged and rethrown as a localized illegal-aggregator
	 * error naming the input.
	 */
	public String findAggrType( Connection conn, String aggrName ) throws LocalizedException {
		final String SQL = "SELECT aggr_id FROM wmd_aggregator_base WHERE UPPER( aggr_name ) = ?";
		PreparedStatement sqlStatement = null;
		ResultSet resultSet = null;

		try {
			long t1 = System.currentTimeMillis();
			sqlStatement = conn.prepareStatement( SQL );
			sqlStatement.setString( 1, aggrName.toUpperCase() );
			resultSet = sqlStatement.executeQuery();

			if ( !resultSet.next() ) {
				return null;
			}
			return resultSet.getString( 1 );
		} catch ( SQLException ex ) {
			String errorDetails = "findAggrType:" + ex.getMessage() + "\n" + SQL;
			_logger.error( errorDetails );
			throw new LocalizedException( "udc.remote.illegal_aggr", aggrName );
		} finally {
			// Runs on every path, including the early null return.
			WmSqlUtil.close( sqlStatement, resultSet );
		}
	}

	/**
	 * Returns the first data source with datasource_use_udc = 1 and throws LocalizedException when
	 * there is none. SQL errors propagate to the caller.
	 */
	public int getDatasourceId( Connection conn ) throws SQLException, LocalizedException {
		final String SQL = "SELECT datasource_id FROM wmd_data_source WHERE datasource_use_udc = 1";
		PreparedStatement sqlStatement = null;
		ResultSet resultSet = null;

		try {
			long t1 = System.currentTimeMillis();
			sqlStatement = conn.prepareStatement( SQL );
			resultSet = sqlStatement.executeQuery();

			if ( !resultSet.next() ) {
				throw new LocalizedException( "udc.remote.datasourceid.notfound" );
			}
			return resultSet.getInt( 1 );
		} finally {
			WmSqlUtil.close( sqlStatement, resultSet );
		}
	}

	/**
	 * Each id adds the bit of the first technology it equals, and unmatched ids are skipped.
	 * Subtraction binds tighter than the shift, so technologies with bits 1 and 3 give 1 | 4 = 5.
	 */
	public static int makeTechMask( FieldTechnologyId[] ids, WmUDCTechnology[] allTech ) {
		int result = 0;

		for ( int i = 0; i < ids.length; ++i ) {
			for ( int j = 0; j < allTech.length; ++j ) {
				if ( ids[i].equals( allTech[j] ) ) {
					result |= 1 << allTech[j].getBit() - 1;
					break;
				}
			}
		}
		return result;
	}

	public static int makeTechMask( WmUDCTechnology[] startFrom ) {
		int result = 0;

		for ( int i = 0; i < startFrom.length; ++i ) {
			result |= 1 << startFrom[i].getBit() - 1;
		}
		return result;
	}

	public static WmUDCTechnology[] makeTechArray( WmUDCTechnology[] base, int mask ) {
		int cnt = 0;

		// count the bits set in the mask
		for ( int i = mask; i != 0; i >>>= 1 ) {
			cnt += (i & 1);
		}

		int j = 0;
		WmUDCTechnology[] result = new WmUDCTechnology[cnt];

		for ( int i = 0; i < base.length; ++i ) {
			if ( (mask & (1 << base[i].getBit() - 1)) != 0 ) {
				result[j++] = base[i];
			}
		}

		return result;
	}
}
