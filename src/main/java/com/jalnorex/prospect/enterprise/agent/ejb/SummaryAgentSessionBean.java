package com.jalnorex.prospect.enterprise.agent.ejb;

import com.valvalia.pm.summaryservice.core.engine.SummaryEngineManager;
import com.valvalia.pm.summaryservice.exception.SummaryServiceException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.util.Date;

public class SummaryAgentSessionBean 
  extends RemoteAgentSessionBean
{

  private static final long serialVersionUID = 3257001055802766944L;
    
  /**
   * process() - This is the entry point for agent logic.  Calls the
   * SummaryEngineManager to do the summaries using all the existing plugins.
   *    
   * @param environment AgentEnv
   * 
   * @see SummaryEngineManager.processAll() for all phases bundled together.
   */
  public void process(AgentEnv environment) {
    // Logs the start time using the server's default time zone.
    _logger.info( "Agent started as " + new Date() );
    try {
      SummaryEngineManager _manager = SummaryEngineManager.getInstance();
      // processAll() runs every registered summary phase in one call.
      _manager.processAll();     
    } 
    catch (SummaryServiceException e) {
      // A SummaryServiceException is logged but not rethrown, so run() completes without a
      // rollback.
      _logger.error( "Error running summaries: " + e.getMessage(), e );
    } 

  }


}
