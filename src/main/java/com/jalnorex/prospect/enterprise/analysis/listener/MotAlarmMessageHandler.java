/*
 * Handles data change messages whose origin is MOT_ALARM. The constructor registers the handler in
 * a shared handler map under that origin. For each message it schedules an analysis agent for
 * every process listed for the origin, all over one data range built from the message. It then
 * looks up the datasource access names for the origin and marks each one updated in the dashboard
 * registry through DatasourceAccessEventDelegate.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handler for data change events for MOT_ALARM
 */
public class MotAlarmMessageHandler extends DataChangeMessageHandlerImpl {
  
  private final Logger _logger = LogHelper.getLogger(this.getClass());
  
  public final static String _ORIGIN = "MOT_ALARM";
  
  public MotAlarmMessageHandler(Map handlers){
    // Map.put replaces any handler already registered under MOT_ALARM, so the last handler built
    // with the same map wins.
    handlers.put(_ORIGIN, this);
  }
  
  public void processMessage( DATA_CHANGE_MESSAGE dcm,
                              Connection connection) 
  throws LocalizedException {
      
    // The guard skips building the message string when debug logging is off.
    if (_logger.isDebugEnabled()) {
      _logger.debug( messageAsString( dcm));
    }

      List processNames = getProcessList( connection, _ORIGIN);
      Iterator it = processNames.iterator();
      
      // The range is built once and shared by every scheduled agent.
      AnalysisModuleDataRange dataRange = makeDataRange( dcm);
      
      while ( it.hasNext()){
        // This origin passes a null table id to every process.
        Integer tableId = null;
        String processName = (String)it.next();
        scheduleAnalysisAgent( processName,
                               tableId,
                               dataRange,
                               connection);
        
      }
      // Datasource events are sent only after all agents have been scheduled, so a
      // LocalizedException from scheduling means no events are sent.
      List accessList = getDatasourceAccessList( connection);
      sendDatasourceAccessEvents( accessList);

}

    /**
     * returns all datasource access NAMES which can use the
     * data change event for MOT_ALARM
     */
    public List getDatasourceAccessList(Connection connection) throws LocalizedException {
        // A new DAO is created on each call and uses the caller's connection.
        DataChangeEventDelegate dao = new DataChangeEventDelegate( connection);
        return dao.getAFTableDatasourceAccessList(_ORIGIN);
    }

    public void sendDatasourceAccessEvents(List datasourceAccessList){
    DatasourceAccessEventDelegate d = new DatasourceAccessEventDelegate();
    d.sendEvents( datasourceAccessList);
  }


}
