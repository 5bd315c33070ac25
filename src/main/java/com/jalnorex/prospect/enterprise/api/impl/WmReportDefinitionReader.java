/*
 * Loads a report definition over one connection, given at construction and shared by every call,
 * then swaps in a per-report date-time scope when the database holds an override. createRepDefPk
 * and getRepDef both delegate to WmReportDefinitionApi, so a key built by createRepDefPk can be
 * passed straight to getRepDef.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.dao.GetDTScopeOverrideDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmDateTimeScopeApi;

import java.sql.Connection;

public class WmReportDefinitionReader
{
	private final WmReportDefinitionApi _reportApi = new WmReportDefinitionApi();
	private final WmDateTimeScopeApi _dtScopeApi = new WmDateTimeScopeApi();
	private Connection _conn;

	public WmReportDefinitionReader(Connection conn)
	{
		_conn = conn;
	}

	public WmReportDefPk createRepDefPk(int repDefId) throws LocalizedException
	{
		return _reportApi.createRepDefPk(_conn, repDefId);
	}

	public WmReportDefValue getRepDef(WmReportDefPk reportDefPk, int reportId) throws LocalizedException
	{
		WmReportDefValue reportDef = _reportApi.getRepDef(_conn, reportDefPk);

		try
		{
			Integer dateTimeScopeId = GetDTScopeOverrideDAO.execute(_conn, reportId);
			// A null id means this report has no override, so the definition keeps the scope it
			// was loaded with.
			if (dateTimeScopeId != null)
				reportDef.setDateTimeScope(_dtScopeApi.getDateTimeScope(_conn, dateTimeScopeId));
		}
		catch (DAOSQLException e)
		{
			// Turns the DAO failure into its localized exception.
			e.throwLocalized();
		}

		return reportDef;
	}
}
