package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Map;

/**
 * This class implements processMessage for MOT INCIDENT operations caused by unparked
 * risks in the MOT_INCIDENT_DELAYED queue. When the process is complete, the GUI clients 
 * are notified so the alerts can be displayed correctly in the GUI.
 */
public class MotIncidentDelayedMessageHandler extends MotIncidentMessageHandler {

	/**
	 * Key this handler is registered under. It differs from the parent's "MOT_INCIDENT", so both
	 * handlers can sit in the same handler map.
	 */
	public static final String _ORIGIN = "MOT_INCIDENT_DELAYED"; 
	/**
	 * Constructs an instance and registers it with the given map of message handlers.
	 * 
	 * @param handlers the map of message handlers into which this instance will be added.
	 */
	public MotIncidentDelayedMessageHandler(Map handlers) {
		super();
		// getOrigin is overridden below, so this handler is stored under "MOT_INCIDENT_DELAYED".
		// The call is made from the constructor, which works because the override returns a static
		// constant rather than instance state.
		handlers.put(getOrigin(), this);
	}
	/**
	 * 
	 * @see com.jalnorex.prospect.enterprise.analysis.listener.MotIncidentMessageHandler#processDataChangeMessage(com.jalnorex.prospect.enterprise.analysis.listener.DATA_CHANGE_MESSAGE, java.sql.Connection)
	 * 
	 * This version notifies the GUI clients of the change and then sends
	 * the expired parked state events.
	 */
	protected void processDataChangeMessage(DATA_CHANGE_MESSAGE dcm, Connection connection) throws LocalizedException {
		// The GUI refresh runs first and the expired-state scan second. Each step catches its own
		// errors, so a failing refresh does not stop the scan.
		final String _PROC = "processDataChangeMessage";

		// Notify the GUI
		notifyGUIClients(connection);
		
		// Look for and send expired parked state events
		sendDelayedExpiredStateMessage(connection);
		
	}
	/**
	 * Sends an MOT_INCIDENT message to the GUI to force it to refresh
	 * its risk alerts.
	 * @param connection
	 */
	private void notifyGUIClients(Connection connection) {
		final String _PROC = "notifyGUIClients";
		CallableStatement cs = null;
		// Both parameters are bound to SQL NULL, so the procedure is called without any specific
		// id.
		String SQL = "{ call mot_incident_consumer.send_change_event(?,?) }";
		try {
			cs = connection.prepareCall(SQL);
			cs.setNull(1, java.sql.Types.INTEGER);
			cs.setNull(2, java.sql.Types.INTEGER);
			cs.execute();
			
		} catch (Exception e) {
			// The error is logged and swallowed, so the caller still runs the next step. The
			// procedure name is joined to the message with no separator.
			getLogger().error(_PROC + e.getMessage());
		} finally {
			// Runs even when prepareCall throws, in which case cs is still null.
			WmSqlUtil.close(cs);
		}
	}
	/**
	 * Look for expired parked state and sends them to the MOT EXPIRED queue
	 * @param connection
	 */
	private void sendDelayedExpiredStateMessage(Connection connection) {
		final String _PROC = "sendDelayedExpiredStateMessage";
		CallableStatement cs = null;
		String SQL = "{ call mot_incident_consumer.send_expired_state_event(?) }";
		try {
			cs = connection.prepareCall(SQL);
			// This is the same 300-second delay the expired handler passes to unpark_forced, so
			// both procedures use one expiry threshold.
			cs.setInt(1, MotIncidentMessageHandler._PARKED_EXPIRATION_DELAY_IN_SECS);
			cs.execute();
			
		} catch (Exception e) {
			// The failure is logged only, so processMessage in the parent still goes on to send
			// datasource access events.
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
