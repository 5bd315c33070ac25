package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredData;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Implementation of the remote busy hour object interface.
 */
public class WmRemoteBusyHourApi extends WmBusyHourApi {

	// =========================================================================
	// Constants
	// =========================================================================

	protected final static String REMOTEFIELDS
		= " stored_id, stored_name, bh_type,  entity_name, field_name, field_entity_name, \n" +
		  " frequency_id, percentile ";


	// =========================================================================
	// Private and protected methods
	// =========================================================================

	/**
	 * <p>Construct a WmRemoteStoredBH object from the record set.</p>
	 * 
	 * @param rs		A record set.
	 * @param index		The index into the id of the busy hour.
	 * @return			A new WmRemoteStoredBH instantiation.
	 * @throws SQLException
	 */
	protected final WmRemoteStoredBH makeRSBH(ResultSet rs, int index)
		throws SQLException
	{
		// Returns null when the id column holds zero or less, or is SQL NULL (getInt reads NULL as
		// 0), so callers must cope with no busy hour.
		WmRemoteStoredBH busyHour = null;
		try {
			// The column order must match REMOTEFIELDS: id, name, type, entity, field, field
			// entity, frequency, percentile.
			int bhid = rs.getInt(index++);
			if( bhid > 0 ) {
				String stored_name	= rs.getString(index++);
				// Columns that are not used are still read so that index moves to the next one.
				// Removing a read shifts every later column.
				rs.getString(index++); // bh_type
				String entity_name	= rs.getString(index++); // entity_name

				WmApiEntity e		= new WmApiEntity(entity_name); //same as cluster_entity_name

				rs.getString(index++); // field_name
				rs.getString(index++); // field_entity_name

				busyHour = new WmRemoteStoredBH(stored_name, 0, bhid);

				busyHour.setClusterEntity(e);

				// getInt gives 0 for SQL NULL, so wasNull decides whether the setter runs. A NULL
				// leaves the object's own default in place.
				int value = rs.getInt(index++);
				if(!rs.wasNull()) busyHour.setFrequencyId(value);

				value = rs.getInt(index++);
				if(!rs.wasNull()) busyHour.setPercentile(value);
			}
		} catch ( SQLException ex ) {
			// index has already moved past the failing read, so index-1 names the column that
			// threw.
			_logger.warn("Error while reading column " + (index-1));
			throw ex;
		}

		return busyHour;
	}

	/**
	 * <p>Construct a WmStoredSummary object from the record set.</p>
	 * 
	 * @param rs		A record set.
	 * @param index		The index into the id of the busy hour.
	 * @return			A new WmStoredSummary instantiation.
	 * @throws SQLException
	 */
	protected final WmStoredSummary makeStoredSummary(ResultSet rs, int index)
		throws SQLException
	{
		// This repeats the makeRSBH layout but builds a WmStoredSummary. The two must keep the
		// same column order.
		WmStoredSummary busyHour = null;

		try {
			int bhid = rs.getInt(index++);
			if( bhid > 0 ) {
				String stored_name	= rs.getString(index++);
				rs.getString(index++); // bh_type
				String entity_name	= rs.getString(index++); // entity_name

				WmApiEntity e		= new WmApiEntity(entity_name); //same as cluster_entity_name

				rs.getString(index++); // field_name
				rs.getString(index++); // field_entity_name

				busyHour = new WmStoredSummary(stored_name, 0, bhid);

				busyHour.setClusterEntity(e);

				int value = rs.getInt(index++);
				if(!rs.wasNull()) busyHour.setFrequencyId(value);

				value = rs.getInt(index++);
				if(!rs.wasNull()) busyHour.setPercentile(value);
			}
		} catch ( SQLException ex ) {
			_logger.warn("Error while reading column " + (index-1));
			throw ex;
		}

		return busyHour;
	}


	/**
	 * <p>Make the appropriate type of busy hour object.</p>
	 * 
	 * @param rs   		A record set.
	 * @param index		The index of the stored busy hour id column.
	 * @return			A busy hour object.
	 * @throws SQLException
	 */
	protected WmBusyHour makeBusyHour(ResultSet rs, int index)
		throws SQLException
	{
		WmBusyHour busyHour = null;

		int bhid 			= rs.getInt(index);
		// bh_type is read by name, so the result set must contain that column whatever index is
		// passed in.
		String bh_type		= rs.getString("bh_type");

		// wasNull reports on the last read, which is bh_type, not bhid. A NULL id reads as 0 and
		// is caught by the bhid == 0 test.
		if( rs.wasNull() || (bhid == 0) ) {
			// index+3 skips stored_id, stored_name and bh_type. For index 2 the non-stored fields
			// start at entity_name in column 5.
			busyHour = makeNSBH(rs, index+3);
		} else {
			// A NULL bh_type with a nonzero id never reaches this line because the wasNull branch
			// runs first. Any type other than "BusyHour" is built as a stored summary.
			if( bh_type.equalsIgnoreCase("BusyHour") ) {
				busyHour = makeRSBH(rs, index);
			} else {
				busyHour = makeStoredSummary(rs, index);
			}
		}

		return busyHour;
	}

	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * <p>Get all of the remote busy hours and set them on the matching report defs.</p>
	 *  
	 * @param conn			A database connection.
	 * @param value			The map of report def objects to set with the busy hours.
	 * 
	 * @throws LocalizedException
	 */
	public final void getAllRemoteBusyHours(Connection conn, HashMap value)
		throws LocalizedException
	{
		PreparedStatementWrapper ps = null;
		ResultSet rs				= null;
		String sql					= "SELECT report_id, " +
									  REMOTEFIELDS +
									  " FROM pe_remote_report_bh_vw";

		try {
			ps = new PreparedStatementWrapper(conn.prepareStatement(sql));
			rs = ps.executeQuery();

			// Rows whose report id is not a key in value are skipped. If a report has more than
			// one row, the last row wins.
			while( rs.next() ) {
				// Column 1 is report_id, so the busy hour fields start at column 2.
				int i = 1;
				int reportdefid = rs.getInt(i++);
				WmReportDefValue defValue = (WmReportDefValue)value.get(new WmReportDefPk(reportdefid));

				if( defValue != null ) {
					WmBusyHour busyHour = makeBusyHour(rs, i);
					defValue.setBusyHour(busyHour);
				}
			}

		} catch ( SQLException ex ) {
			WmSqlUtil.handleUnexpectedSQLException("getAllRemoteBusyHours: ", ex, sql, ps, _logger);
		} finally {
			WmSqlUtil.closeObjects(ps, rs);
		}
   	}

	/**
	 * <p>Get the busy hour object associated with a particular report def.</p>
	 *  
	 * @param connection		A database connection.
	 * @param reportdef_ref		The reportdef to which this busy hour belongs.
	 * 
	 * @return					A busy hour object, otherwise null.
	 * 
	 * @throws LocalizedException
	 */
	public final WmBusyHour getRemoteBusyHour(Connection connection, WmReportDefPk reportdef_ref)
		throws LocalizedException
	{
		WmBusyHour value			= null;
		PreparedStatementWrapper ps	= null;
		ResultSet rs 				= null;
		StringBuffer sql			= new StringBuffer(300);

		sql.append("SELECT ");
		sql.append(REMOTEFIELDS);
		// REMOTEFIELDS ends with a space, so "FROM" follows it directly. Here stored_id is column
		// 1.
		sql.append("FROM pe_remote_report_bh_vw WHERE report_id = ?");

		try {
			long start = System.currentTimeMillis();

			ps = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));
			ps.setInt(1, reportdef_ref.getId());
			rs = ps.executeQuery();

			// Only the first row is used. With no row the method returns null.
			if( rs.next() ) {
				value = makeBusyHour(rs, 1);
				// If makeBusyHour could return null, this call would throw a NullPointerException.
				value.valid();
			}

			int dbRead = (int)(System.currentTimeMillis() - start);
			_logger.debug("getRemoteBusyHour: dbCall (ms): " + dbRead);
		} catch( SQLException ex ) {
			WmSqlUtil.handleUnexpectedSQLException("getRemoteBusyHour: ", ex, sql.toString(), ps, _logger);
		} finally {
			WmSqlUtil.closeObjects(ps, rs);
		}

		return value;
	}

	/**
	 * <p>Update a stored busy hour or stored summary.</p>
	 * 
	 * @param conn 				A database connection.
	 * @param busyHour			The busy hour to update.
	 * @param reportdef_ref 	The report to whom the busy hour belongs.
	 * @param ds_ref			The data source of the report.
	 * 
	 * @throws LocalizedException
	 */
	public final void updateRemoteBusyHour(Connection conn, WmStoredData busyHour,
										   WmReportDefPk reportdef_ref, WmDataSourcePk ds_ref)
		throws LocalizedException
	{
		PreparedStatementWrapper ps = null;
		// Both objects are validated before any statement is prepared, so bad input fails without
		// a database call.
		busyHour.valid();

		ds_ref.valid();

		String sql		= "{ call pe_remote_report.updateStoredBusyHour(?, ?, ?, ?, ?, ?, ?, ?) }";
		String bhType	= "";

		// The type string tells the procedure which kind of record to write. Every non-summary
		// stored object is sent as "BusyHour".
		if( busyHour instanceof WmStoredSummary ) {
			bhType = "Summary";
		} else {
			bhType = "BusyHour";
		}

		long start = System.currentTimeMillis();

		try {
			ps = new PreparedStatementWrapper(conn.prepareCall(sql));
			int i = 1;
			ps.setString(i++, ds_ref.getName());
			ps.setInt(i++, reportdef_ref.getId());
			ps.setInt(i++, busyHour.getBHId());
			ps.setString(i++, busyHour.getBusyHourName());
			ps.setString(i++, busyHour.getClusterEntity().getEntityName());
			ps.setInt(i++, busyHour.getFrequencyId());
			ps.setInt(i++, busyHour.getPercentile());
			// The binding order must match the eight procedure parameters exactly.
			ps.setString(i++, bhType);

			ps.execute();

		} catch( SQLException ex ) {
			// The report name is looked up on the same connection only when the call has already
			// failed.
			WmApiExceptionHandlers.busyHourSQLException(_logger, "updateRemoteBusyHour(RSBH): ",
				   ex, busyHour, WmApiUtil.getReportName(conn, reportdef_ref, _logger),
				   ds_ref, sql, ps);
		} finally {
			WmSqlUtil.closeStatement(ps);
		}

		int dbRead = (int)(System.currentTimeMillis() - start);
		_logger.debug("updateRemoteBusyHour(RSBH): dbCall (ms): " + dbRead);
	}

	public final void updateRemoteBusyHour(Connection conn, WmNonStoredBH busyHour,
										   WmReportDefPk reportdef_ref, WmDataSourcePk ds_ref)
		throws LocalizedException
	{
		PreparedStatementWrapper ps = null;
		busyHour.valid();

		ds_ref.valid();

		String sql	= "{ call pe_remote_report.updateNonStoredBusyHour(?, ?, ?, ?, ?, ?, ?) }";

		long start = System.currentTimeMillis();

		try {
			ps = new PreparedStatementWrapper(conn.prepareCall(sql));
			int i = 1;
			ps.setString(i++, ds_ref.getName());
			ps.setInt(i++, reportdef_ref.getId());
			ps.setString(i++, busyHour.getField().getFieldName());
			ps.setString(i++, busyHour.getField().getEntityName());
			ps.setString(i++, busyHour.getClusterEntity().getEntityName());
			ps.setInt(i++, busyHour.getFrequencyId());
			ps.setInt(i++, busyHour.getPercentile());

			ps.execute();

		} catch( SQLException ex ) {
			WmApiExceptionHandlers.busyHourSQLException(_logger, "updateRemoteBusyHour(NSBH): ",
				   ex, busyHour, WmApiUtil.getReportName(conn, reportdef_ref, _logger),
				   ds_ref, sql, ps);
		} finally {
			WmSqlUtil.closeStatement(ps);
		}

		int dbRead = (int)(System.currentTimeMillis() - start);
		_logger.debug("updateRemoteBusyHour(NSBH): dbCall (ms): " + dbRead);
	}

	public final void updateRemoteBusyHour(Connection conn, WmBusyHour busyHour,
										   WmReportDefPk reportdef_ref, WmDataSourcePk ds_ref)
		throws LocalizedException
	{
		// This if is not chained to the one below, so a WmStoredSummary that is also a
		// WmRemoteStoredBH would be updated twice.
		if( busyHour instanceof WmStoredSummary ) {
			// The cast picks the WmStoredData overload at compile time.
			updateRemoteBusyHour(conn, ((WmStoredSummary)busyHour), reportdef_ref, ds_ref);
		}

		if( busyHour instanceof WmRemoteStoredBH ) {
			updateRemoteBusyHour(conn, ((WmRemoteStoredBH)busyHour), reportdef_ref, ds_ref);
		} else if( busyHour instanceof WmNonStoredBH ) {
			updateRemoteBusyHour(conn, ((WmNonStoredBH)busyHour), reportdef_ref, ds_ref);
		} else {
			// Other busy hour types are only logged, with no exception raised.
			_logger.error("Unknown busy hour.");
		}
	}
	// =========================================================================
	// Overriding methods
	// =========================================================================
	@Override
	public void getAllBusyHours(Connection conn, HashMap value)
		throws LocalizedException
	{
		getAllRemoteBusyHours(conn, value);
	}

	@Override
	public WmBusyHour getBusyHour(Connection connection, WmReportDefPk reportdef_ref)
		throws LocalizedException
	{
		return getRemoteBusyHour(connection, reportdef_ref);
	}
}
