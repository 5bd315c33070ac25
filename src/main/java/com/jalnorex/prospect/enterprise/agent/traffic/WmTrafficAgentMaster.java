/*
 * Runs the master traffic agent, which finds new remote data load events and schedules slave
 * agents for them. Each run first loads the entity file types into _fileTypes; if there are none,
 * it only warns. On the first run, with no checkpoint stored, it stores the latest event for those
 * file types as the checkpoint and hands that event to the backward scheduler. On later runs it
 * passes all events after the checkpoint to the forward scheduler, moves the checkpoint to the
 * highest event id among them, and then schedules new runs of failed activities.
 * setFirstDataLoadEvent and scheduleForwardSlaves read _fileTypes, so they depend on doRun having
 * loaded it. SQL and localized errors are logged and rethrown as AgentNoRetryException.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.api.WmAgentActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WmTrafficAgentMaster extends WmTrafficAgentImplBase {

   /**
    * Empty until doRun loads it and is replaced on every run.
    */
   List _fileTypes = Collections.EMPTY_LIST;
   
   /**
    * Creates a Traffic Agent master
    * @param factory A factory of DAO objects
    */
   public WmTrafficAgentMaster(WmTrafficAgentDAOFactory factory) 
   {
      super(factory);
   }

   /**
    * @throws AgentNoRetryException
    * @throws WmTrafficAgentSchemaModificationException
    */
   protected void doRun() throws WmTrafficAgentSchemaModificationException 
   {
      // Master checks if new data load events were introduced into the repository
      // If so, it schedules slave agents for them
      AgentEnv agentEnv = getAgentEnv();
      try {
         _fileTypes = getFactory().getLocalDAO().getEntityFileTypes();
         // Nothing is scheduled and the checkpoint is left unchanged.
         if (_fileTypes == null || _fileTypes.isEmpty()) {
            agentEnv.warn(WmStringUtil.getLocalizedMessage("agent.traffic.no_file_mappings"));
            _logger.warn("doRun: the fields mapped for this entity are not loaded by any remote file type. This could be an indication that the remote fields are a constant expression, or that they are improperly set up in the remote system. Thus, there is no traffic data to be fetched by this agent.");
           
         }
         else {
            WmDataLoadEvent lastCheckedEvent = getFactory().getDataLoadEventDAO().getLastCheckedDataLoadEvent();
            // No stored checkpoint means the agent has never run, so it starts from the latest
            // event instead of replaying history.
            if (lastCheckedEvent == null) {
               // Set the latest event as the last checked one
               WmDataLoadEvent latestEvent = setFirstDataLoadEvent();
               if (latestEvent != null) {
                  scheduleBackwardSlaves(latestEvent);
               }
               else {
                  agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.no_new_events"));
               }
            }
            else {
               scheduleForwardSlaves(lastCheckedEvent);
               scheduleFailedSlaves();
            }
         }
      }
      catch (WmSqlException sqle) {
         agentEnv.error("doRun: " + sqle.getMessage());
         // Rethrown with the original cause, message key and arguments, so the agent environment
         // sees the same localized error.
         throw new AgentNoRetryException(sqle.getCause(), sqle.getKey(), sqle.getArguments());
      }
      catch (LocalizedException le) {
         agentEnv.error("doRun: " + le.getMessage());
         throw new AgentNoRetryException(le.getCause(), le.getKey(), le.getArguments());
      }
   }

   // P R O T E C T E D   M E T H O D S   T O   B E   R E U S E D   B Y   D E R I V E D   C L A S S E S
   //-----------------------------------------------------------------------------------------

   protected WmDataLoadEvent setFirstDataLoadEvent()
   throws LocalizedException
   {
      // Returns null when no event exists for the file types; in that case nothing is stored, and
      // the next run again finds no checkpoint.
      WmDataLoadEvent event = getFactory().getDataLoadEventDAO().getLatestDataLoadEvent(_fileTypes);
      if (event != null) {
         getFactory().getDataLoadEventDAO().setLastCheckedDataLoadEvent(event);
         _logger.info("setFirstDataLoadEvent: " + event);
      }
      else {
         _logger.warn("setFirstDataLoadEvent: could not find latest remote data load event");
      }

      return event;
   }

   protected void scheduleBackwardSlaves(WmDataLoadEvent event)
   throws LocalizedException
   {
      getFactory().getBackwardScheduler().scheduleAgents(event);
   }

   protected void scheduleForwardSlaves(WmDataLoadEvent lastProcessedEvent)
   throws LocalizedException
   {
      AgentEnv agentEnv = getAgentEnv();
      List eventList = getFactory().getDataLoadEventDAO().getDataLoadEvents(lastProcessedEvent.getEventId(), _fileTypes);
      int numEventsPerDIO = eventList.size();
      _logger.info(agentEnv.getTagLine() + " - found " + numEventsPerDIO + " relevant data load event(s) since the last one (" + lastProcessedEvent + ")");
      if ( _logger.isDebugEnabled() && numEventsPerDIO > 0 ) {
         _logger.debug(agentEnv.getTagLine() + "events since last checked event:\n" + WmCollections.collectionToString(eventList, "\n"));
      }
      // Called even when the list is empty; the scheduler receives the empty list.
      getFactory().getForwardScheduler().scheduleAgents(eventList);
      // With no new events the existing checkpoint is kept, so the next run queries from the same
      // event id.
      if ( numEventsPerDIO > 0 ) {
         setLastCheckedEvent(eventList);
      }
   }

   protected void setLastCheckedEvent(List eventList)
   throws LocalizedException
   {
      // Determine the last processed event by eventId sequence
      WmDataLoadEvent lastEvent = null;
      // Since the comparison is <=, a later event with an equal id wins. For ids [7, 3, 7], the
      // third element becomes the checkpoint.
      int maxEventId            = 0;
      for (Iterator i = eventList.iterator(); i.hasNext(); )
      {
         WmDataLoadEvent event = (WmDataLoadEvent) i.next();
         int eventId = event.getEventId();
         if (maxEventId <= eventId) {
            maxEventId = eventId;
            lastEvent = event;
         }
      }
      getFactory().getDataLoadEventDAO().setLastCheckedDataLoadEvent(lastEvent);
   }

   protected void scheduleFailedSlaves()
   throws LocalizedException
   {
      AgentEnv agentEnv                            = getAgentEnv();
      WmTrafficAgentActivityDAO agentActivityDAO   = getFactory().getAgentActivityDAO();
      List failedActivities                        = agentActivityDAO.getFailedAgentActivities(24); // agent activities that failed more than one day ago
      // Nothing has failed, so nothing is rescheduled.
      if ( failedActivities == null || failedActivities.isEmpty() ) return;
      
      _logger.info(agentEnv.getTagLine() + " found " + failedActivities.size() + " traffic activities that failed more than one day ago - re-running them...");
      if ( _logger.isDebugEnabled() ) {
         _logger.debug(agentEnv.getTagLine() + " failed activities to be re-run:\n" + WmCollections.collectionToString(failedActivities, "\n"));
      }
      // Each failed activity gets its own new run; an exception stops the loop, and the remaining
      // activities are not rescheduled.
      for (Iterator i = failedActivities.iterator(); i.hasNext(); ) {
         agentActivityDAO.scheduleNewActivityRun( (WmAgentActivity) i.next());
      }
   }
}
