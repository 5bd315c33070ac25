/*
 * Agent session bean whose process step first resets every other activity whose agent type is
 * named FLIP or FLOP to RUNNABLE, then checks for cancellation, then runs a six-way self-join
 * count. The long query's statement is registered with setStatement under the activity id before
 * it executes and cleared in finally on every path. SQL failures are logged, not rethrown.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FlipFlopSessionBean extends LocalAgentSessionBean
{
    private static final long serialVersionUID = 4579729117136641999L;

    public void ejbCreate()
    {
        _logger.info("ejbCreate");
    }

    public void ejbRemove()
    {
        super.ejbRemove();
    }

    public void process(AgentEnv env)
    {
        ActivityDetails details = env.getActivityDetails();
        _logger.info("FlipFlopSessionBean.process: " + details.getActivityId());

        String sql;
        PreparedStatement ps = null;

        try
        {
            // Reset other FLIP-FLOP activities back to RUNNABLE
            sql = "UPDATE pe_activity " + 
                  "SET state = 'RUNNABLE' " + 
                  " WHERE agent_type_id IN " + 
                  " (SELECT agent_type_id FROM pe_agent_types WHERE agent_type_name IN ('FLIP', 'FLOP')) " + 
                  " AND activity_id != ?";
            ps = getLocalConnection().prepareStatement(sql);
            // Excluding the current activity id means only the other FLIP/FLOP activities are
            // reset; this one keeps its state.
            ps.setInt(1, details.getActivityId());
            ps.executeUpdate();
        }
        catch (SQLException se)
        {
            // Only logged, so processing still reaches the cancellation check and the long query.
            _logger.error("Failed processing FLIP-FLOP!", se);
        }
        finally
        {
            WmSqlUtil.closeStatement(ps);
        }

        checkCancellation(details.getActivityId());

        runLongQuery(details);
    }

    public void runLongQuery(ActivityDetails details)
    {
        String sql;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            _logger.info("Starting long FLIP-FLOP query...");

            // Long-running query
            sql = "SELECT count(*) FROM active_task t1, active_task t2, " + 
                        "active_task t3, active_task t4, active_task t5, " + 
                        "active_task t6";
            // A cross join of six copies yields n^6 rows to count; with 10 rows in active_task
            // that is 1,000,000 combinations.
            ps = getLocalConnection().prepareStatement(sql);

            // Registered before executeQuery so it stays registered for the whole query.
            setStatement(details.getActivityId(), ps);
   
            // The result set is never read; the count is discarded.
            rs = ps.executeQuery();

            checkCancellation(details.getActivityId());
        }
        catch (SQLException se)
        {
            _logger.error("Failed long query for FLIP-FLOP!", se);
            // Cancellation is still checked after a failed query; finally then clears the
            // registration and closes the objects.
            checkCancellation(details.getActivityId());
            return;
        }
        finally
        {
            clearStatement(details.getActivityId());

            WmSqlUtil.closeObjects(ps, rs);
        }
    }
}
