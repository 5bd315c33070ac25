/*
 * Keeps one registry, keyed by activity id, of each activity's cancelable, its running statement
 * and a canceled flag. Static methods pass through to a single instance built in the static
 * initializer, and its synchronized methods guard the shared map. cancel sets the flag and cancels
 * the running statement. Later checks or statement registrations for that id then throw
 * CancellationException. Entries are created on demand and dropped by removeCancelable.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.Cancelable;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class CancellationManager {

	private static CancellationManager _theInstance=null;
	
	private Map _cancellationMap=new HashMap();
	
	static {
		_theInstance = new CancellationManager();
	}
	
	private synchronized void setCancelableSync(int actId, Cancelable cancelable) {
		Integer key = actId;
		CancellationData cd = (CancellationData)_cancellationMap.get(key);
		if (cd == null) {
			cd = new CancellationData();
			_cancellationMap.put(key, cd);
		}
		
		cd._cancelable=cancelable;		
	}
	 
	private synchronized void setStatementSync(int actId, Statement stmt) {
		Integer key = actId;
		CancellationData cd = (CancellationData)_cancellationMap.get(key);
		if (cd == null) {
			cd = new CancellationData();
			_cancellationMap.put(key, cd);
		}
		
		// A non-null statement is refused with CancellationException once the activity is
		// canceled. Passing null only clears the slot.
		if (stmt != null) cd.checkCancellation();
		cd._statement=stmt;		
	}

	private synchronized void removeCancelableSync(int actId) {
		// Removing the entry also discards the canceled flag, so later calls for the same id start
		// from a fresh entry.
		_cancellationMap.remove(actId);
	}
	
	private synchronized void cancelSync(int actId) {
		Integer key = actId;
		CancellationData cd = (CancellationData)_cancellationMap.get(key);
		// With no entry for the id, the cancel request is dropped, and a later checkCancellation
		// will not throw.
		if (cd != null) cd.cancel();
	}
	
	private synchronized void checkCancellationSync(int actId) throws CancellationException {
		Integer key = actId;
		CancellationData cd = (CancellationData)_cancellationMap.get(key);
		if (cd != null) cd.checkCancellation();
	}		
	
	
	static void setCancelable(int actId, Cancelable cancelable) {
		_theInstance.setCancelableSync(actId, cancelable);
	}
	
	public static void removeCancelable(int actId) {
		_theInstance.removeCancelableSync(actId);
	}
	
	public static void setStatement(int actId, Statement stmt) {
		_theInstance.setStatementSync(actId, stmt);
	}
	
	static void cancel(int actId) { _theInstance.cancelSync(actId); }

	static void checkCancellation(int actId) throws CancellationException {
		_theInstance.checkCancellationSync(actId);
	}	

	
	private class CancellationData {
		public Cancelable _cancelable=null;
		public Statement _statement=null;
		public boolean _canceled=false;
		
		/** Cancel! */
		public void cancel() {
			if (_statement != null) {
				// Any exception from the driver's cancel is swallowed, so the flag below is still
				// set.
				try { _statement.cancel(); } catch (Exception e) {}
				_statement=null;
			}
			_canceled=true;
		}
		
		/** Check for cancellation */
		public void checkCancellation() throws CancellationException {
			if (_canceled) throw new CancellationException();
		}
		
	}	
	
}
