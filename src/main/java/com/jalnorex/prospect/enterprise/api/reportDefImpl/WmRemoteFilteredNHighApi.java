/*
 * Reads and writes filtered top-N settings for remote reports, using the pe_remote_report_fnh_vw
 * view for reads and the pe_remote_report.updateFNH stored procedure for writes. The bulk read
 * walks every row and attaches a filter to each report def already in the caller's map, keyed by
 * WmReportDefPk. The single read returns the filter from the first matching row, or null. The
 * inherited makeFNH turns a row into a filter, starting at the column index where field_name sits.
 * The overriding getAllFNH and getFNH send the base class's entry points to these remote versions.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Implementation for the interface to manage filtered top N filters for remote reports.
 *
 */
public class WmRemoteFilteredNHighApi extends WmFilteredNHighApi {

	// =========================================================================
	// Public methods
	// =========================================================================
	public void getAllRemoteFNH(Connection connection, HashMap value)
		throws LocalizedException
	{
		PreparedStatement ps 	= null;
		ResultSet rs			= null;
		StringBuffer select		= new StringBuffer(300);

		// report_id is column 1, so makeFNH starts at column 2. The other six columns must stay in
		// the same order as in getRemoteFNH, where they start at column 1.
		select.append("SELECT report_id, field_name, entity_name, frequency_id");
		select.append(", maximum, filter_count, factor");
		select.append(" FROM pe_remote_report_fnh_vw");

		try {
			ps = connection.prepareStatement(select.toString());
			rs = ps.executeQuery();

			while( rs.next() ) {
				int reportdefid = rs.getInt(1);
				WmReportDefValue defValue = (WmReportDefValue)value.get(new WmReportDefPk(reportdefid));

				// Rows whose report id has no entry in the map are skipped, so the map decides
				// which reports get a filter. A later row for the same report replaces the earlier
				// one.
				if( defValue != null ) {
					defValue.setFilteredNHigh(makeFNH(rs, 2));
				}
			}

		} catch (SQLException ex) {
			_logger.debug("getAllFNH: " + select.toString() + "\n" + "SQL Exception: " + ex.getMessage());
			WmApiUtil.handleUnexpectedSQLException("getAllFNH: ", ex, _logger); 
		} finally {
			WmSqlUtil.closeObjects(ps, rs);
		}
	}

	public WmFilteredNHigh getRemoteFNH(Connection connection, WmReportDefPk reportdef_ref)
		throws LocalizedException
	{
		PreparedStatement ps 		= null;
		ResultSet rs				= null;
		WmFilteredNHigh fNHigh 		= null;

		StringBuffer sql 			= new StringBuffer(200);

		sql.append("SELECT field_name, entity_name, frequency_id, maximum, filter_count, factor\n");
		sql.append(" FROM pe_remote_report_fnh_vw \n");
		sql.append(" WHERE report_id = ?\n");

		try	{
			long start = System.currentTimeMillis();

			ps = connection.prepareStatement(sql.toString());
			ps.setInt(1, reportdef_ref.getId());
			rs = ps.executeQuery();

			// Only the first row is read. With no row the method returns null and valid() is not
			// called.
			if( rs.next() ) {
				fNHigh = makeFNH(rs, 1);
				fNHigh.valid();
			}

			// The elapsed time is logged only when no SQLException occurs.
			int dbRead = (int)(System.currentTimeMillis()-start);
			_logger.debug("getRemoteFNH : dbRead (ms): " + dbRead);
		} catch (SQLException ex ) {
			WmApiUtil.handleUnexpectedSQLException("getRemoteFNH : ", ex, _logger); 
		} finally {
			WmSqlUtil.closeObjects(ps, rs);
		}

		return fNHigh;
	}

	public final void updateRemoteFNH(Connection connection, WmFilteredNHigh fNHigh, WmReportDefPk reportdef_ref, WmDataSourcePk ds_ref)
		throws LocalizedException
	{
		// The wrapper is created before the try, so the exception handler and the finally block
		// always get a non-null object, even if prepareCall fails.
		PreparedStatementWrapper ps = new PreparedStatementWrapper();

		try	{
			long start = System.currentTimeMillis();

			ps.setPreparedStatement(
				connection.prepareCall("{ call pe_remote_report.updateFNH( ?, ?, ?, ?, ?, ?, ?, ? ) }"));

			// These eight bindings must follow the procedure's parameter order: data source name,
			// report id, field name, field entity name, maximum, filter count, factor, frequency
			// id. Frequency id comes last here, although it is third among the columns read.
			int i = 1;
			ps.setString(i++, ds_ref.getName());
			ps.setInt(i++, reportdef_ref.getId());
			ps.setString(i++, fNHigh.getField().getFieldName());
			ps.setString(i++, fNHigh.getField().getEntityName());
			ps.setInt(i++, fNHigh.getMaximum());
			ps.setInt(i++, fNHigh.getFilterCount());
			ps.setFloat(i++, fNHigh.getFactor());
			ps.setInt(i++, fNHigh.getFrequencyId());

			ps.execute();

			int dbCall = (int)(System.currentTimeMillis() - start);
			_logger.debug("updateFNH : dbCall (ms): " + dbCall);
		} catch ( SQLException ex ) {
			WmApiExceptionHandlers.filterNHighSQLException(_logger, "updateFNH : ", ex, 
				"{ call pe_remote_report.updateFNH( ?, ?, ?, ?, ?, ?, ?, ? ) }", ps, fNHigh);
		} finally {
			WmSqlUtil.closeStatement(ps);
		}
	}

	// =========================================================================
	// Overriding methods
	// =========================================================================
	@Override
	public void getAllFNH(Connection conn, HashMap value) throws LocalizedException
	{
		getAllRemoteFNH(conn, value);
	}

	@Override
	public WmFilteredNHigh getFNH(Connection connection, WmReportDefPk reportdef_ref) throws LocalizedException
	{
		return getRemoteFNH(connection, reportdef_ref);
	}
}
