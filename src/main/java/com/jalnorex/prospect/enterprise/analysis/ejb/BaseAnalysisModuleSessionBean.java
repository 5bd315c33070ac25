/*
 * Runs one analysis activity inside a stateless session bean. run opens a local connection, loads
 * the activity's details, and calls startup and then the subclass's process. It then logs the AEMS
 * outcome parsed from the origin and sends data change events for the returned range. The
 * connection lives in an instance field only for the length of one run call, and subclasses reach
 * it through getLocalConnection. Each caught failure marks the transaction rollback-only and is
 * rethrown as AnalysisModuleLocalizedException, while shutdown in the finally block rolls back a
 * non-JBoss connection when so marked and then closes it.
 */
package com.jalnorex.prospect.enterprise.analysis.ejb;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleConfigValue;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDetails;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalDataException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleSessionApi;
import com.jalnorex.prospect.enterprise.analysis.listener.DataChangeEventDelegate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

public abstract class BaseAnalysisModuleSessionBean extends AbstractStatelessSessionBean implements AnalysisModuleSessionApi {

	/**
	 * Null between calls: establishConnection fills it and shutdown closes and clears it, so each
	 * run works on a fresh connection.
	 */
	private Connection _localConnection = null;
	
	public void ejbCreate() {
		_logger.info("ejbCreate");
	}
	
	public void ejbRemove() {
		super.ejbRemove();
	}
	
	/**
	 * Subclasses do the module's work here through getLocalConnection; a non-null returned range
	 * triggers data change events for the activity's process, while null skips them.
	 */
	public abstract AnalysisModuleDataRange process (AnalysisModuleDetails details, AnalysisModuleConfigValue cfg);
	
	public AnalysisModuleConfigValue createConfigValue() {
		return (new AnalysisModuleConfigValueImpl());
	}
	
	public void run(int activityId, AnalysisModuleConfigValue cfg) throws AnalysisModuleLocalizedException {
		try {
			// Opened before the details query because that query reads through _localConnection;
			// startup calling establishConnection again then finds it set and does nothing.
			establishConnection();
			AnalysisModuleDetails details = getAnalysisModuleDetails(activityId);		
			startup(details, cfg);
			AnalysisModuleDataRange outRange = process(details, cfg);
            
            if (_logger.isDebugEnabled()) {
            	_logger.debug("BaseAnalysisModuleSessionBean:run(), activity=" + activityId + ", details=" + details.toString());
            }
            
            // isAemsSuccessful parses the origin lazily and stays null unless the origin starts
            // with DEFAULT. For "DEFAULT,load.dat,OK" it is TRUE with file name load.dat. For
            // "DEFAULT,load.dat,xE17" it is FALSE with error "E17", because the first character of
            // the third token is dropped. For "DEFAULT,load.dat" it is FALSE with no error.
            if (details.isAemsSuccessful() != null) {
            	// The reference comparison holds because processAemsEvent stores the Boolean.TRUE
            	// constant itself.
            	if (details.isAemsSuccessful() == Boolean.TRUE) {
            		_logger.info("Aems data successfully loaded from '" + details.getAemsEventFilename() + "'.");            	
            	} else {
            		_logger.warn("Unable to load Aems data from '" + details.getAemsEventFilename() + "'. Error code '" + details.getAemsEventError() + "'.");
            	}
            } else {
        		_logger.warn("No aems data found for this activity (" + activityId + ").");
        	}
            
			if (outRange != null) {
				sendDataChangeEvents(details, outRange);
			}
 		} catch (CancellationException ex) {
 			// Only set rollback only. If the finalizer is run, it
 			// handles the rollback. 
 			getSessionContext().setRollbackOnly();
 			throw new AnalysisModuleLocalizedException(ex);	
 		} catch (AnalysisModuleLocalDataException ex) {
			// Only set rollback only. If the finalizer is run, it
			// handles the rollback. 
			getSessionContext().setRollbackOnly();
			// This clause must stay before the LocalizedRuntimeException one: the data exception
			// is its subclass, and only the constructor chosen here keeps the canceled flag.
			throw new AnalysisModuleLocalizedException(ex);			
		} catch (LocalizedException ex) {
			// Only set rollback only. If the finalizer is run, it
			// handles the rollback.
			getSessionContext().setRollbackOnly();			
			throw new AnalysisModuleLocalizedException(ex);			
		} catch (LocalizedRuntimeException ex) {
			getSessionContext().setRollbackOnly();			
			throw new AnalysisModuleLocalizedException(ex);			
		} catch (RuntimeException ex) {
			getSessionContext().setRollbackOnly();
			// Only this unexpected case is logged with its stack trace; the other clauses rethrow
			// without logging here.
			_logger.error("Run: Unexpected runtime exception: " + ex.getMessage(), ex);
			throw new AnalysisModuleLocalizedException(ex);			
		} finally {
					
			// Runs after any rethrow too, so manageRollback sees the rollback-only mark set in the
			// catch clauses before the connection closes.
			shutdown();
		}
	}
	
	/**
	 * Builds the details from one row that joins the activity tables. The (+) outer joins keep the
	 * row when there is no entity or data source, leaving those names null.
	 */
	protected AnalysisModuleDetails getAnalysisModuleDetails (int activityId) {
		
		final String prefix = "getAnalysisModuleDetails: ";
		final long start = System.currentTimeMillis();		
		AnalysisModuleDetails details = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			String sql = "SELECT pa.datasource_id, ds.datasource_name,\n" + 
					"       pa.entity_id, e.entity_name, pa.origin,\n" + 
					"       pa.data_start, pa.data_end,\n" + 
					"       pa.current_run, pa.current_attempt,\n" + 
					"       a.process_id,\n" +
					"       a.start_key, a.end_key,\n" +
					"       a.start_instance_id, a.end_instance_id,pa.report_result_id\n" + 
					"  FROM pe_activity pa, pe_datasource ds,        af_activity a, af_process p,        pe_entity e" +
					"  WHERE a.activity_id = ?" + 
					"    AND pa.activity_id = a.activity_id" + 
					"    AND p.process_id = a.process_id" + 
					"    AND e.entity_id (+) = pa.entity_id" + 
					"    AND ds.datasource_id (+) = pa.datasource_id";
			
			ps = _localConnection.prepareStatement(sql);			
			ps.setInt(1, activityId);
			rs = ps.executeQuery();
			
			// Only the first row is read; with no matching row the method returns null.
			if (rs.next()) {				
				details = new AnalysisModuleDetails(activityId);
				
				// getInt returns 0 for SQL NULL, so wasNull decides whether the Integer field is
				// set or left null; the same check guards each nullable number below.
				int datasourceId = rs.getInt(1);
				if (!rs.wasNull()) {
					details.setDataSourceId(new Integer(datasourceId));
				}			
				details.setDataSourceName(rs.getString(2));
				
				int entityId = rs.getInt(3);
				if (!rs.wasNull()) {
					details.setEntityId(new Integer(entityId));
				}
				details.setEntityName(rs.getString(4));
				details.setOrigin(rs.getString(5));
				details.setDataStartTime(rs.getTimestamp(6));
				details.setDataEndTime(rs.getTimestamp(7));
				
				int currentRun = rs.getInt(8);
				if (!rs.wasNull()) {
					details.setCurrentRun(new Integer(currentRun));
				}
				int currentAttempt = rs.getInt(9);
				if (!rs.wasNull()) {
					details.setCurrentAttempt(new Integer(currentAttempt));
				}		
				// The inner join on af_process means a matching row always has a non-null process
				// id here.
				details.setProcessId(rs.getInt(10));	
				details.setStartKey(rs.getString(11));
				details.setEndKey(rs.getString(12));	
				
				int startInstance = rs.getInt(13);
				if (!rs.wasNull()) {
					details.setStartInstanceId(new Integer(startInstance));
				}
				int endInstance = rs.getInt(14);
				if (!rs.wasNull()) {
					details.setEndInstanceId(new Integer(endInstance));
				}
				
				int reportId = rs.getInt(15);
				  if (! rs.wasNull () ) {
				      details.setReportId ( new Integer ( reportId ) ) ;
				    }
								
				// Reads the system value PE_ActivityAgentMaxRunTime; a negative result leaves the
				// timeout at 0, which the procedure call hands to setQueryTimeout as no limit.
				int timeout = GetSystemValueIntDAO.execute(_localConnection, "PE_ActivityAgentMaxRunTime");
				if (timeout >= 0) {
					details.setTimeout(timeout);
				}
				
			}
		} catch (SQLException ex) {
			_logger.error(prefix + "SQL Exception: " + ex.getMessage());
			throw new AnalysisModuleLocalDataException(ex);
		} finally {
			WmSqlUtil.closeObjects(ps, rs);
		}		
		
		if (_logger.isDebugEnabled()) {
			long elapsed = System.currentTimeMillis() - start;			
			_logger.debug(prefix + "done " + " time: " + elapsed + "ms");
		}		
		return (details);		

	}	

	/**
	 * Hook run after the details load and before process; in run the connection is already open by
	 * then, so the base version changes nothing.
	 */
	protected void startup(AnalysisModuleDetails details, AnalysisModuleConfigValue cfg)  throws LocalizedException {
		establishConnection();
	}
	
	private void establishConnection() throws LocalizedException {
        if (_localConnection == null) {
            _localConnection = WmDataSourceUtil.getNewConnection();
        }		
	}
	
	
	/**
	 * Rollback has to come before close, since a closed connection can no longer be rolled back;
	 * clearing the field lets the next run open a new connection.
	 */
	protected void shutdown() {
		manageRollback(_localConnection);
		WmSqlUtil.closeConnection(_localConnection);
		_localConnection = null;
	}
	
	
	/**
	 * Acts only when the session context is marked rollback-only; WrappedConnection instances are
	 * skipped, and a failed rollback is logged, not thrown.
	 */
	protected void manageRollback(Connection connection) {
		
		if (! getSessionContext().getRollbackOnly()) {
			//nothing to do
			return;
		}
		// only non-jboss connections will be rolled back
		if (connection != null && !(connection instanceof WrappedConnection)) {
			try {			
				connection.rollback();
			} catch (SQLException ex) {
				_logger.error("Unable to rollback: " + ex.getMessage());
			}
		}		
	}	
	
	/**
	 * Non-null only during run, between establishConnection and shutdown.
	 */
	protected Connection getLocalConnection() {
		return (_localConnection);
	}
	
	
	/**
	 * Sends the events for the activity's process over the output range, on the same connection
	 * the activity's work used.
	 */
	private void sendDataChangeEvents(AnalysisModuleDetails details, AnalysisModuleDataRange outRange) throws LocalizedException {		
		DataChangeEventDelegate delegate = new DataChangeEventDelegate(_localConnection);
		delegate.sendEventsForProcess(details.getProcessId(), outRange);		
	}
	
	
}
