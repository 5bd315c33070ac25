/*
 * Records lifecycle changes for scheduler jobs and tasks as a stateless session bean. Each
 * convenience method (complete, fail, start, message update) picks a StatusCode and passes it to
 * one of three worker methods: updateJobStatus, updateTaskStatus or startTask. Every worker opens
 * a connection from ConnectionHelper and hands it, with the ids, code and message, to one
 * StatusDAO shared by all bean instances. If the DAO throws a LocalizedException, the worker marks
 * the container transaction rollback-only, and it closes the connection in a finally block. Task
 * methods called without a job id pass -1 in its place.
 */
package com.jalnorex.prospect.enterprise.scheduler.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.common.ConnectionHelper;
import com.jalnorex.prospect.enterprise.scheduler.client.StatusCode;
import com.jalnorex.prospect.enterprise.scheduler.dao.StatusDAO;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * A stateless Session Bean implementation class for Enterprise Bean: Status
 */
public class StatusSessionBean
    extends AbstractStatelessSessionBean 
    implements SessionBean 
{
    private static final long serialVersionUID = -9167305104839310102L;
    
    // All the real work is delegated to this object.
    private static final StatusDAO _statusDAO = new StatusDAO();

    /**
     * constructor
     */
    public StatusSessionBean() 
    {
        super();
    }

    /** @see javax.ejb.SessionBean#ejbCreate() */
    public void ejbCreate() throws CreateException 
    {
        // The container calls this when it creates an instance; it does nothing but log.
        _logger.info("ejbCreate: StatusSessionBean");
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#completeJob(int,
     *      java.lang.String)
     */
    public void completeJob(int jobId, String message) 
    throws LocalizedException
    {
        // A finished job is recorded by writing SC_Done through the general job status path;
        // failJob and startJob below differ only in the code they pass.
        updateJobStatus(jobId, StatusCode.SC_Done, message);
    }
    

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#completeTask(int,
     *      java.lang.String)
     */
    public void completeTask(int taskId, String message) 
    throws LocalizedException 
    {
        // Goes through the single-id overload, so the DAO receives job id -1 for this task.
        updateTaskStatus(taskId, StatusCode.SC_Done, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#completeTask(int,
     *      int, java.lang.String)
     */
    public void completeTask(int jobId, int taskId, String message) 
    throws LocalizedException 
    {
        // The caller's job id is passed through unchanged instead of -1.
        updateTaskStatus(jobId, taskId, StatusCode.SC_Done, message);
    }

    
    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#failJob(int,
     *      java.lang.String)
     */
    public void failJob(int jobId, String message)
    throws LocalizedException
    {
        updateJobStatus(jobId, StatusCode.SC_Failed, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#failTask(int,
     *      java.lang.String)
     */
    public void failTask(int taskId, String message)
    throws LocalizedException
    {
        updateTaskStatus(taskId, StatusCode.SC_Failed, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#failTask(int,
     *      int, java.lang.String)
     */
    public void failTask(int jobId, int taskId, String message)
    throws LocalizedException 
    {
        updateTaskStatus(jobId, taskId, StatusCode.SC_Failed, message);
    }

    
    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#startJob(int,
     *      java.lang.String)
     */
    public void startJob(int jobId, String message) 
    throws LocalizedException
    {
        // Starting a job is recorded as TM_Accepted through the ordinary job status path, whereas
        // starting a task goes through its own StatusDAO.startTask call.
        updateJobStatus(jobId, StatusCode.TM_Accepted, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#startTask(int,
     *      java.lang.String)
     */
    public void startTask(int taskId, String message) 
    throws LocalizedException 
    {
        // Can set job ID to -1 for convenience
        startTask(-1, taskId, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#startTask(int,
     *      int, java.lang.String)
     */
    public void startTask(int jobId, int taskId, String message) 
    throws LocalizedException 
    {
        Connection connection = null;
        try
        {
            connection = ConnectionHelper.getConnection();
            // No StatusCode is passed here, so what gets written for a started task is decided
            // inside StatusDAO.startTask.
            _statusDAO.startTask(connection, jobId, taskId, message);
        }
        catch(LocalizedException e)
        {
            // Marking the transaction rollback-only before rethrowing makes the container undo any
            // writes made under this transaction, while the caller still receives the original
            // LocalizedException. Only LocalizedException is caught here; other exceptions pass
            // through without this call.
            getSessionContext().setRollbackOnly();
            throw e;
        }
        finally
        {
            // Runs on success and on failure, so the connection is released whichever way the call
            // ends.
            WmSqlUtil.closeConnection(connection);
        }                
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#updateJobMessage(int,
     *      java.lang.String)
     */
    public void updateJobMessage(int jobId, String message) 
    throws LocalizedException 
    {
        // A message-only update reuses the status path with TM_Message, so it is stored the same
        // way as a status change.
        updateJobStatus(jobId, StatusCode.TM_Message, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#updateTaskMessage(int,
     *      java.lang.String)
     */
    public void updateTaskMessage(int taskId, String message) 
    throws LocalizedException 
    {
        updateTaskStatus(taskId, StatusCode.TM_Message, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#updateTaskMessage(int,
     *      int, java.lang.String)
     */
    public void updateTaskMessage(int jobId, int taskId, String message) 
    throws LocalizedException 
    {
        updateTaskStatus(jobId, taskId, StatusCode.TM_Message, message);
    }

    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#updateJobStatus(int,
     *      com.jalnorex.prospect.enterprise.scheduler.client.StatusCode,
     *      java.lang.String)
     */
    public void updateJobStatus(int jobId, StatusCode code, String message) 
    throws LocalizedException
    {
        Connection connection = null;
        try
        {
            connection = ConnectionHelper.getConnection();
            // The connection is obtained per call and never kept in a field, because the DAO it is
            // given is one static instance shared across all bean instances.
            _statusDAO.updateJobStatus(connection, jobId, code, message);
        }
        catch(LocalizedException e)
        {
            getSessionContext().setRollbackOnly();
            throw e;
        }
        finally
        {
            WmSqlUtil.closeConnection(connection);
        }        
    }


    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#updateTaskStatus(int,
     *      com.jalnorex.prospect.enterprise.scheduler.client.StatusCode,
     *      java.lang.String)
     */
    public void updateTaskStatus(int taskId, StatusCode code, String message) 
    throws LocalizedException 
    {
        // Can set jobId to -1 for convenience
        updateTaskStatus(-1, taskId, code, message);
    }


    /**
     * @see com.jalnorex.prospect.enterprise.scheduler.api.Status#updateTaskStatus(int,
     *      int, com.jalnorex.prospect.enterprise.scheduler.client.StatusCode,
     *      java.lang.String)
     */
    public void updateTaskStatus(int jobId, int taskId, StatusCode code, String message) 
    throws LocalizedException 
    {
        // jobId is -1 here when the caller used a single-id overload; the DAO receives it as is.
        Connection connection = null;
        try
        {
            connection = ConnectionHelper.getConnection();
            _statusDAO.updateTaskStatus(connection, jobId, taskId, code, message);
        }
        catch(LocalizedException e)
        {
            // Same rule as in updateJobStatus: the transaction is marked for rollback and the
            // exception rethrown unchanged.
            getSessionContext().setRollbackOnly();
            throw e;
        }
        finally
        {
            WmSqlUtil.closeConnection(connection);
        }        
    }
}
