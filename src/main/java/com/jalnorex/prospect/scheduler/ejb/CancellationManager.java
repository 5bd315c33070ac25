/*
 * Tracks, per job id, whether a job was cancelled and which JDBC statement it is running, so that
 * a cancel from another thread can stop a running query. One static instance holds a map from job
 * id to CancellationData. The static methods delegate to synchronized instance methods, so every
 * read and change happens under that instance's lock. A job registers itself, sets and clears its
 * statement around queries, polls checkCancellation, and is removed when it ends.
 */
package com.jalnorex.prospect.scheduler.ejb;

import com.jalnorex.prospect.enterprise.agent.api.Cancelable;
import com.jalnorex.prospect.scheduler.api.CancellationException;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class CancellationManager {
    private static CancellationManager _theInstance = null;
    private Map                        _cancellationMap;
    
    static {
        _theInstance = new CancellationManager();
    }
    
    /**
     * Instances created here get their own map; the static methods use only the instance made in
     * the static block.
     */
    public CancellationManager() {
        super();
        this._cancellationMap = new HashMap();
    }
 
    /**
     * Reuses an existing entry, so a cancelled flag set before registration survives it.
     */
    private synchronized void setCancelableSync(int jobId, Cancelable cancelable) {
        Integer           id      = new Integer(jobId);
        CancellationData  cancelData = (CancellationData) _cancellationMap.get(id);
        
        if (cancelData == null) {
            cancelData = new CancellationData();
            _cancellationMap.put(id, cancelData);
        }
        
        cancelData._cancelable = cancelable;
    }
    
    private synchronized void setStatementSync(int jobId, Statement statement) {
        Integer           id      = new Integer(jobId);
        CancellationData  cancelData = (CancellationData) _cancellationMap.get(id);
        
        if (cancelData == null) {
            cancelData = new CancellationData();
            _cancellationMap.put(id, cancelData);
        }
        
        // A job already cancelled fails here instead of starting the statement. Clearing with null
        // skips this check, so cleanup never throws.
        if (statement != null) {
          cancelData.checkCancellation();
        }
        
        cancelData._statement = statement;
    }

    private synchronized void removeCancelableSync(int jobId) {
        Integer           id         = new Integer(jobId);
        
        _cancellationMap.remove(id);
    }

    /**
     * Cancelling an unknown or already removed job id does nothing, since no entry is created.
     */
    private synchronized void cancelSync(int jobId) {
        Integer           id         = new Integer(jobId);
        CancellationData  cancelData = (CancellationData) _cancellationMap.get(id);
        
        if (cancelData != null) {
            cancelData.cancel();
        }
    }
    
    private synchronized void checkCancellationSync(int jobId) throws CancellationException {
        Integer           id      = new Integer(jobId);
        CancellationData  cancelData = (CancellationData) _cancellationMap.get(id);
        
        if (cancelData != null) {
            cancelData.checkCancellation();
        }
    }
  
    static void setCancelable(int jobId, Cancelable cancelable) {
        _theInstance.setCancelableSync(jobId, cancelable);
    }

    static void removeCancelable(int jobId) {
        _theInstance.removeCancelableSync(jobId);
    }

    static void setStatement(int jobId, Statement statement) {
      _theInstance.setStatementSync(jobId, statement);
    }
    
    static void cancel(int jobId) {
        _theInstance.cancelSync(jobId);
    }

    static void checkCancellation(int jobId) throws CancellationException {
        _theInstance.checkCancellationSync(jobId);
    }

    private class CancellationData {
        public  Cancelable  _cancelable   = null;
        public  Statement   _statement    = null;
        public  boolean     _canceled     = false;
        
        /**
         * Errors from Statement.cancel are ignored so the flag is still set. The reference is
         * dropped so the same statement is not cancelled twice.
         */
        public void cancel() {
            if (_statement != null) {
                try {
                    _statement.cancel();                    
                } catch (Exception e) {
                    ;
                }
                _statement = null;
            }
            
            _canceled   = true;
        }
        
        public void checkCancellation() throws CancellationException {
          if (_canceled) {
            throw new CancellationException();
          }
        }
        
    }
}
