/*
 * Base for remote data-availability reporters: it holds the shared frequency ids, the ordering
 * placeholder and an exclusion SQL fragment. It looks up DA_SHOW support and the DA_SHOW-enabled
 * entity tables once per reporter and caches both.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.dao.GetSystemValueBooleanDAO;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.dao.GetEntityTablesWithDAShowDAO;
import com.jalnorex.prospect.enterprise.api.dao.IsDAShowSupportedDAO;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public abstract class DARemoteReporter extends DAReporter {
	protected static final int DAILY_FREQ_ID = 8;
	protected static final int HOURLY_FREQ_ID = 7;
	protected static final int HALF_HOURLY_FREQ_ID = 6;
	protected static final int TEN_MIN_FREQ_ID = 4;

	protected static final String WM_REPLACE_ORDER_KEY = "@WM_REPLACE_ORDER_KEY@";
	private static final String excludeInstanceSysVar = "PWebInstanceExclusion";
	/**
	 * The fragment drops instances listed in wm_device_excluded_avail_mv; it refers to the alias
	 * wic, so it only fits queries that define that alias.
	 */
	protected static final String DATA_AVAILABILITY_EXCLUSION_SELECT =
		"                   AND NOT EXISTS (SELECT 1 \n" +
		"                                     FROM wm_device_excluded_avail_mv ei\n" +
		"                                    WHERE ei.instance_id = wic.instance_id)\n";

	protected List _daShowEnabledEntities = new ArrayList();

	private boolean _checkedForDA_SHOW = false;
	private boolean _daShowSupported;

	public DARemoteReporter(DataAvailabilityRequest request) {
		super(request);
	}

	protected boolean isExcludingInstances(Connection conn) {
		return GetSystemValueBooleanDAO.execute(conn, excludeInstanceSysVar);
	}

	/**
	 * This returns null when DA_SHOW is unsupported, so callers should check isDaShowSupported
	 * first.
	 */
	protected List getDaShowEnabledEntities(Connection conn) {
		return isDaShowSupported(conn)
			? _daShowEnabledEntities
			: null;
	}

	protected boolean isDaShowSupported(Connection conn) {
		if (!_checkedForDA_SHOW) {
			// The DAO result is stored and tested in one step, and the table list is fetched only
			// when support is reported; after the first call the cached flag is returned.
			if (_daShowSupported = IsDAShowSupportedDAO.execute(conn)) {
				_daShowEnabledEntities = GetEntityTablesWithDAShowDAO.execute(conn);
			}
			_checkedForDA_SHOW = true;
		}
		return _daShowSupported;
	}
}
