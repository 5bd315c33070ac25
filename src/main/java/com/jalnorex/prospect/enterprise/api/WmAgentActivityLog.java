package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * Provides data structure that defines an activity log entry
 * 
 */
public class WmAgentActivityLog implements Serializable
{

    /**
     * ID of the activity
     */
    private int     _activityId;

    /**
     * the run number of the activity
     */
    private int     _runNumber;

    /**
     * the attempt number of the run
     */
    private int     _attempt;

    /**
     * the entry number of the attempt
     */
    private int     _entryNumber;

    /**
     * the message type
     */
    private String  _messageType;

    /**
     * the time stamp for this entry
     */
    private String  _timeStamp;

    /**
     * the message text
     */
    private String  _messageText;

    /**
     * Constructor
     */
    public WmAgentActivityLog()
    {
    }

    /**
     * @return activity id
     */
    public int getActivityId()
    {
        // Unlike WmAgentActivity, this class keeps its timestamp as a String, so no date parsing
        // or ordering is applied here.
        return _activityId;
    }

    /**
     * Sets the activity id
     * 
     * @param activityId
     */
    public void setActivityId(int activityId)
    {
        // Activity id, run number, attempt and entry number together appear to place an entry;
        // nothing here enforces their uniqueness or that they are positive.
        _activityId = activityId;
    }

    /**
     * @return run number
     */
    public int getRunNumber()
    {
        return _runNumber;
    }

    /**
     * Sets the run number
     * 
     * @param runNumber
     */
    public void setRunNumber(int runNumber)
    {
        _runNumber = runNumber;
    }

    /**
     * @return attempt
     */
    public int getAttempt()
    {
        return _attempt;
    }

    /**
     * Sets the attempt number
     * 
     * @param attempt
     */
    public void setAttempt(int attempt)
    {
        _attempt = attempt;
    }

    /**
     * @return time stamp
     */
    public String getTimeStamp()
    {
        return _timeStamp;
    }

    /**
     * Sets the time stamp
     * 
     * @param timeStamp
     */
    public void setTimeStamp(String timeStamp)
    {
        // The timestamp is stored as given; a null or badly formed string is not checked.
        _timeStamp = timeStamp;
    }

    /**
     * @return entry number
     */
    public int getEntryNumber()
    {
        return _entryNumber;
    }

    /**
     * Sets the entry number
     * 
     * @param entryNumber
     */
    public void setEntryNumber(int entryNumber)
    {
        // An unset entry number reads as 0, the int default, the same as a real entry number 0.
        _entryNumber = entryNumber;
    }

    /**
     * @return message type
     */
    public String getMessageType()
    {
        return _messageType;
    }

    /**
     * Sets the message type
     * 
     * @param messageType
     */
    public void setMessageType(String messageType)
    {
        _messageType = messageType;
    }

    /**
     * @return message text
     */
    public String getMessageText()
    {
        return _messageText;
    }

    /**
     * Sets the message text
     * 
     * @param messageText
     */
    public void setMessageText(String messageText)
    {
        // Message text may be null; this class has no validation and no toString.
        _messageText = messageText;
    }

}
