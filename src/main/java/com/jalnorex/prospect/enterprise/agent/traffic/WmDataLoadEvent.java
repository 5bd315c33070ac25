package com.jalnorex.prospect.enterprise.agent.traffic;

import java.sql.Timestamp;

/**
 * A data load event of a remote system: the file type loaded, when it was loaded (event time) and
 * the time of the data it held; sysdate is the remote database's time when the event was read.
 */
public class WmDataLoadEvent
{
    /**
     * The setters store each value as given, with no copy or check, so null timestamps pass
     * through.
     */
    private int _eventId;
    private Timestamp _eventTime;
    private Timestamp _dataTstamp;
    private String _fileType;
    private Timestamp _sysdate;

    public int getEventId()
    {
        return _eventId;
    }

    public void setEventId(int eventId)
    {
        _eventId = eventId;
    }

    public Timestamp getEventTime()
    {
        return _eventTime;
    }

    public void setEventTime(Timestamp eventTime)
    {
        _eventTime = eventTime;
    }

    public Timestamp getDataTstamp()
    {
        return _dataTstamp;
    }

    public void setDataTstamp(Timestamp dataTstamp)
    {
        _dataTstamp = dataTstamp;
    }

    public String getFileType()
    {
        return _fileType;
    }

    public void setFileType(String fileType)
    {
        _fileType = fileType;
    }

    public Timestamp getSysdate()
    {
        return _sysdate;
    }

    public void setSysdate(Timestamp sysdate)
    {
        _sysdate = sysdate;
    }

    public String toString()
    {
        // The sysdate is left out of this text.
        return "eventId=" + _eventId + ", eventTime=" + _eventTime + ", dataTstamp=" + _dataTstamp
            + ", fileType=" + _fileType;
    }
}
