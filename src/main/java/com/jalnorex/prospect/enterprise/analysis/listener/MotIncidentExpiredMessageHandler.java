package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Map;

/**
 * This class implements processMessage for MOT INCIDENT operations caused by 
 * forced unparking of expired risks in the MOT_INCIDENT_EXPIRED queue. 
 * All data persistence is handled by the MOT_INCIDENT_DATA PL/SQL package.
 * 
 * After the PL/SQL procedure are run; the unparked risks are actually re-instated by
 * the MOT_INCIDENT_DELAYED queue.
 *
 */
public class MotIncidentExpiredMessageHandler extends MotIncidentMessageHandler {

	/**
	 * Key this handler is registered under. It must not clash with the parent or delayed origins
	 * in the shared handler map.
	 */
	public static final String _ORIGIN = "MOT_INCIDENT_EXPIRED"; 
	/**
	 * Constructs an instance and registers it with the given map of message handlers.
	 * 
	 * @param handlers the map of message handlers into which this instance will be added.
	 */
	public MotIncidentExpiredMessageHandler(Map handlers) {
		super();
		// getOrigin is overridden below, so the map key is "MOT_INCIDENT_EXPIRED". This is safe in
		// a constructor only because the override returns a constant.
		handlers.put(getOrigin(), this);
	}
	/**
	 * 
	 * @see com.jalnorex.prospect.enterprise.analysis.listener.MotIncidentMessageHandler#processDataChangeMessage(com.jalnorex.prospect.enterprise.analysis.listener.DATA_CHANGE_MESSAGE, java.sql.Connection)
	 * 
	 * This version calls the MOT_INCIDENT_DATA procedure to force unparking of the
	 * expired risks so they are not handled again.
	 * The call to the mot_incident_data forces unparking no matter what the expiration dates are set to.
	 */
	protected void processDataChangeMessage(DATA_CHANGE_MESSAGE dcm, Connection connection) throws LocalizedException {
		final String _PROC = "processDataChangeMessage";
		CallableStatement cs = null;
		// This handler does not call the parent's process scheduling. All of its work is this
		// single procedure call.
		String SQL = "{ call mot_incident_data.unpark_forced(?) }";
		// The stored procedure does all this
		try {
			cs = connection.prepareCall(SQL);
			// Passes the 300-second park expiry defined in the parent class.
			cs.setInt(1, MotIncidentMessageHandler._PARKED_EXPIRATION_DELAY_IN_SECS);
			cs.execute();
		} catch (Exception e) {
			// Database errors are logged, not rethrown. The datasource access events in
			// processMessage are still sent afterwards.
			getLogger().error(_PROC + e.getMessage());
		} finally {
			WmSqlUtil.close(cs);
		}

		
	}


	/** 
	 * @see com.jalnorex.prospect.enterprise.analysis.listener.MotIncidentMessageHandler#getOrigin()
	 */
	protected String getOrigin() {
		return _ORIGIN;
	}

}
