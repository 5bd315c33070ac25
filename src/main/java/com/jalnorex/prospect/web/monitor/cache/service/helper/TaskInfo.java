package com.jalnorex.prospect.web.monitor.cache.service.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Encapsulates information about a service task.
 */
public final class TaskInfo 
{
    /**
     * A newly constructed TaskInfo has task id 0 and null times and message until the setters are
     * called.
     */
    private int       TaskId;
    private Date      StartTime;
    private Date      FinishTime;
    private String    StatusMessage;
    
    public TaskInfo()
    {}

    /**
     * Gets the formatted version of Run Job FinishTime.
     *
     * @return a String representing the finished time
     */
    public String getFinishTimeStr() 
    {
        if(FinishTime == null) { 
            return null; 
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return (dateFormat.format(FinishTime)).toString();
    }

    /**
     * Gets the formatted version of Run Job StartTime.
     *
     * @return a String representing the started time
     */
    public String getStartTimeStr() 
    {
        if(StartTime == null) { 
            return null; 
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return (dateFormat.format(StartTime)).toString();
    
    }

    /**
     * Gets StatusMessage.
     * 
     * @return a String representing the status message
     */
    public String getStatusMessage() 
    {
        return StatusMessage;
    }
    
    /**
     * Gets the TaskId.
     * 
     * @return a String representing the TaskId
     */
    public String getTaskId() 
    {
        return Integer.toString(TaskId);
    }
    
    /**
     * Sets FinishTime.
     */
    public void setFinishTime(Date FinishTime)
    {
        this.FinishTime = FinishTime;
    }

    /**
     * Set StartTime.
     */
    public void setStartTime(Date StartTime)
    {
        this.StartTime = StartTime;
    }

    /**
     * Sets StatusMessage.
     */
    public void setStatusMessage(String StatusMessage)
    {
        this.StatusMessage = StatusMessage;
    }
    
    /**
     * Sets TaskId.
     */
    public void setTaskId(int TaskId)
    {
        this.TaskId = TaskId;
    }
}
