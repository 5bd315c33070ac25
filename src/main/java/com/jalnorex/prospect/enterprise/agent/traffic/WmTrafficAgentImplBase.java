/*
 * Base for traffic agents, whose run() calls the subclass's doRun() and maps its failures onto the
 * agent environment. A recoverable schema-modification exception is logged as a warning and the
 * activity is repeated, while a non-recoverable one is rethrown. A scope-too-large exception is
 * logged and rethrown as an AgentNoRetryException. Whatever the outcome, query timings are
 * recorded and logged and the DAO factory is closed.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;

import org.apache.log4j.Logger;

public abstract class WmTrafficAgentImplBase
    implements WmTrafficAgent
{
    //
    // instance members
    //

    private WmTrafficAgentDAOFactory _factory;
    protected final Logger _logger = LogHelper.getLogger(getClass());

    //
    // constructors
    //

    public WmTrafficAgentImplBase(WmTrafficAgentDAOFactory factory)
    {
        // A null factory is rejected here, so getFactory() and getAgentEnv() can dereference it
        // without checks.
        if (factory == null)
            throw new IllegalArgumentException("factory");

        _factory = factory;
    }

    //
    // protected methods
    //

    protected WmTrafficAgentDAOFactory getFactory()
    {
        return _factory;
    }

    protected AgentEnv getAgentEnv()
    {
        return _factory.getEnv();
    }

    //
    // protected abstract methods
    //

    protected abstract void doRun() throws WmTrafficAgentSchemaModificationException;

    //
    // public methods
    //

    /**
     * Runs the agent.
     */
    public void run()
    {
        AgentEnv agentEnv = getAgentEnv();
        try
        {
            doRun();
        }
        catch (WmTrafficAgentSchemaModificationException e)
        {
            agentEnv.warn(e.getMessage());
            // A recoverable schema change does not fail the run; the environment is asked to
            // repeat the activity instead.
            if (e.isRecoverable())
            {
                agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.repeating_activity"));
                agentEnv.repeatActivity();
            }
            else
            {
                throw e;
            }
        }
        catch (WmTrafficAgentScopeTooLargeException stl)
        {
            agentEnv.warn("run: " + stl.getMessage());
            _logger.warn("run: This is an indication of problems with the remote Oracle database - check the rollback segment sizes, MAXEXTENTS and/or UNDO tablespace settings if applicable.");
            agentEnv.warn(WmStringUtil.getLocalizedMessage("agent.traffic.sql.ex", stl.getSQLException().getMessage()));

            // The no-retry exception carries the same cause, message key and arguments as the
            // caught one.
            throw new AgentNoRetryException(stl.getCause(), stl.getKey(), stl.getArguments());
        }
        finally
        {
            // record timing information.
            agentEnv.setQueryTimes();

            _logger.info("run: completed: localTimeMS=" + agentEnv.getLocalQueryTime()
                       + ", remoteTimeMS=" + agentEnv.getRemoteQueryTime());

            // Closing in finally releases the factory even when doRun() throws or a wrapped
            // exception propagates.
            _factory.close();
        }
    }

}
