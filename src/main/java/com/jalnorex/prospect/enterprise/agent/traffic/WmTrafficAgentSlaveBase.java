/*
 * Runs the slave agent: for each entity mapping it fetches remote traffic into temp tables through
 * the remote DAO and then updates local traffic data. run records the activity dates on the first
 * attempt before starting the inherited run. doRun walks the mappings, skipping invalid key
 * mappings with a localized message, and processTempTables fetches for each temp table that needs
 * it, then uses the remote DAO's accumulated range to decide whether to update local data. SQL and
 * localized failures become AgentNoRetryException, as does a run in which no mapping produced
 * data.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;

import java.util.Iterator;
import java.util.List;

/**
 * Base class for Slave agent implementations.
 */
public class WmTrafficAgentSlaveBase
    extends WmTrafficAgentImplBase
{

    public WmTrafficAgentSlaveBase(WmTrafficAgentDAOFactory factory)
    {
        super(factory);
    }

    /**
     * Do the implementation main process.
     */
    public void run() 
    {
     
        // Dates are recorded before super.run, so they reflect the scope the attempt starts with.
        snapActivityDates();
        super.run();
    }

    /**
     * Run the Slave local process.
     * 
     * @throws WmTrafficAgentSchemaModificationException
     */
    protected void doRun()
        throws WmTrafficAgentSchemaModificationException
    {
        // Set when any valid mapping yields data; if none do, the run ends with the no_data
        // exception.
        boolean somethingThere = false;
        AgentEnv agentEnv = getAgentEnv();
        
        try
        {
            WmTrafficAgentLocalDAO localDAO = getFactory().getLocalDAO();

            List mappings = localDAO.getTrafficEntityMapping();

            for (Iterator i = mappings.iterator(); i.hasNext();)
            {
                WmTrafficAgentMapping mapping = (WmTrafficAgentMapping) i
                    .next();
                if (mapping.isValidKeyMapping())
                {
                    // Commits before each mapping is processed.
                    getFactory().commit();
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug(new StringBuffer().append(
                            "doRun:  - mapping:\n").append(mapping).toString());
                    }

                    // The result only decides the final no_data check; later mappings are
                    // processed either way.
                    boolean b = processTempTables(mapping);
                    if (b)
                        somethingThere = true;
                }
                else
                {
                    // An invalid key mapping is reported at info level and skipped, not treated as
                    // a failure.
                    String trafficRef = new StringBuffer().append(mapping.getModuleName()).append(
                        ":").append(mapping.getVersionName()).toString();
                    
                    String dsRef = mapping.getEntityMapping()
                        .getModuleVersionGroupName();
                    String msg = WmStringUtil.getLocalizedMessage(
                        "agent.traffic.invalid_key_mappings",
                            mapping.getEntityMapping().getEnterpriseEntityName(),
                            mapping.getEntityMapping().getModuleVersionEntityName(),
                            trafficRef, dsRef);
                    agentEnv.info(msg);
                }
            }
        } catch (WmSqlException e)
        {
            agentEnv.error(new StringBuffer().append("doRun: ").append(
               e.getMessage()).toString());
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("doRun: ", e);
            }
            // Rethrown as no-retry, keeping the cause, message key and arguments.
            throw new AgentNoRetryException(e.getCause(), e.getKey(), e
                    .getArguments());        
            
        } catch (LocalizedException e) 
        {
            agentEnv.error(new StringBuffer().append(
                    "doRun: ").append(e.getMessage()).toString());
             if (_logger.isDebugEnabled()) 
             {
                 _logger.debug("doRun: ", e);
             }
             throw new AgentNoRetryException(
                     e.getCause(), e.getKey(), e.getArguments());
        }
 
        // Also reached when the mapping list is empty.
        if (!somethingThere)
        {
            throw new AgentNoRetryException("agent.traffic.no_data");
        }
    }

    /**
     * Fetch the remote traffic data for each temp table of a mapping and
     * update the local traffic data.
     * 
     * @param mapping The traffic agent mapping
     * @return true if any traffic data was fetched
     * @throws LocalizedException
     */
    private boolean processTempTables(WmTrafficAgentMapping mapping)
        throws LocalizedException
    {
        // Returns true only when the remote DAO's range reports a positive row count after all
        // temp tables are processed.
        AgentEnv agentEnv = getAgentEnv();        

        boolean somethingThere = false;

        WmTrafficAgentLocalDAO localDAO = getFactory().getLocalDAO();
        
        List tempTables = localDAO.getTempTables();

        agentEnv.info(WmStringUtil.getLocalizedMessage(
                "agent.traffic.msg.mod_version",
                mapping.getModuleName(),
                mapping.getVersionName(),
                mapping.getEntityMapping().getModuleVersionGroupName()));
        
        // Holds only the latest fetch's row count and is used for the per-table message.
        int count = 0;
        
        for (Iterator j = tempTables.iterator(); j.hasNext();)
        {

            String tempTable = (String) j.next();

            // The local DAO updates the mapping's traffic field mappings for this temp table and
            // reports whether a remote fetch is needed.
            boolean needFetch = localDAO.updateTrafficFieldMappings(mapping,
                tempTable);

            if (needFetch)
            {
                if (_logger.isDebugEnabled())
                {
                    _logger.debug(new StringBuffer().append(
                        "processTempTables:  - traffic mappings:\n").append(
                        mapping.getTrafficFieldMapping()).toString());
                }
                
                count = getFactory().getRemoteDAO().getRemoteTrafficData(mapping);
                
                agentEnv.info(WmStringUtil.getLocalizedMessage(
                        "agent.traffic.msg.rows_fetched",
                        Integer.toString(count),
                        tempTable));
            }
        }
        // The decision rests on the range kept by the remote DAO, not on the per-table counts
        // above.
        WmTrafficAgentDataRange range = getFactory().getRemoteDAO()
        .getRemoteDataRange();
        
        if (range.getMaxRowCount() > 0)
        {

            localDAO.updateTrafficData(mapping, range);
            somethingThere = true;

        }
        else
        {
            _logger
                .info(new StringBuffer()
                    .append(
                        "processTempTables: no traffic data fetched for the current date time scope: (")
                    .append(agentEnv.getActivityDetails().getDataStartTime()).append(", ")
                    .append(agentEnv.getActivityDetails().getDataEndTime())
                    .append(") in the mapping to: ").append(
                        mapping.getEntityMapping()).toString());
        }
        return somethingThere;
    }
    
    protected void snapActivityDates() 
    {
        AgentEnv agentEnv = getAgentEnv();
        ActivityDetails details = agentEnv.getActivityDetails();
        
        // Only the first attempt records the dates, so retries keep the dates saved on that
        // attempt.
        if (details.getCurrentAttempt().intValue() == 1) {
            agentEnv.updateActivityDates(details.getDataStartTime(), details.getDataEndTime());
        }
    }
    
    
   /**
    * Aligns the activity's date-time scope to the entity data frequency in seconds and returns
    * WmDateRangeUtil's result; SQL and localized errors become no-retry exceptions.
    */
   protected boolean alignDateTimeScope() {
    
       AgentEnv agentEnv = getAgentEnv();
       
       try
       {
           return WmDateRangeUtil.alignDateTimeScope(agentEnv, 
               getFactory().getLocalDAO().getEntityDataFrequency()
                  .getSeconds());               
       } catch (WmSqlException e)
       {
           agentEnv.error(new StringBuffer().append(
               "alignDateTimeScope: ").append(e.getMessage()).toString());

           if (_logger.isDebugEnabled()) 
           {
               _logger.debug("alignDateTimeScope: ", e);
           }
           
           throw new AgentNoRetryException(e.getCause(), e.getKey(), e
               .getArguments());
           
       } catch (LocalizedException e)
       {
           agentEnv.error(new StringBuffer().append(
               "alignDateTimeScope: ").append(e.getMessage()).toString());

           if (_logger.isDebugEnabled()) 
           {
               _logger.debug("alignDateTimeScope: ", e);
           }
           
           throw new AgentNoRetryException(e.getCause(), e.getKey(), e
               .getArguments());
       }       
    }

}
