package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility struct used by DAO objects/methods for getting 
 * information about the data range (time and system key) the agent has scheduled
 */
public class WmTrafficAgentDataRange
{
    /**
     * Format of the DW timestamps.
     * The fields _minTimestamp and _maxTimestamp are kept in this format as-is
     * in order to avoid having to convert from java timestamps to the DW format.
     */
    public static final SimpleDateFormat REMOTE_TSTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Min and max timestamps of the data range
     */
    private String _minTimestamp;
    /**
     * Both bounds are kept as fixed-length strings in the yyyy-MM-dd HH:mm:ss format, so a plain
     * String compareTo orders them the same way as the times they stand for.
     */
    private String _maxTimestamp;
    
    /**
     * Min and max systemIds of the data range
     */
    private String _minSystemId;
    private String _maxSystemId;
    
    /**
     * The max rows seen during any iteration of the agent
     * used for fetch ahead threshold calculation
     */
    private long _maxRowCount;

    /**
     * The length of the DW tstamp format expressed as string
     * used for a consistency check
     */
    private static final int ALLOWED_LENGTH = 
        REMOTE_TSTAMP_FORMAT.toPattern().length();
    
    /**
     * Strict parsing rejects values such as month 13 in getTimeRange instead of rolling them over
     * into the next year.
     */
    static
    {
        REMOTE_TSTAMP_FORMAT.setLenient(false);
    }
    
    
    /**
     * Gets the time range as java timestamp array
     * @return - array of timestamps containing min and max timestamp
     * in this order
     * @throws LocalizedException - see above (in case of inconsistent timestamp values are found)
     */
    public Timestamp[] getTimeRange() throws LocalizedException
    {
        // convert min and max timestamps to java timestamps
        // and return them to caller
        
        Date minDate = null;
        Date maxDate = null;
        
        try
        {
            // A null bound, which exists before any updateTimeRange call, is not a ParseException
            // and escapes as a runtime exception.
            minDate = REMOTE_TSTAMP_FORMAT.parse(_minTimestamp);
            maxDate = REMOTE_TSTAMP_FORMAT.parse(_maxTimestamp);
        }
        catch (ParseException pe)
        {
            // should never come here but some of the tstamps are inconsistent
            throw new LocalizedException("agent.traffic.inconsistent_timestamp_format");
        }
        
        return new Timestamp[] {new Timestamp(minDate.getTime()), new Timestamp(maxDate.getTime())};
        
    }
    
    /**
     * Gets the system key range (min and max systemId found within the range)
     * @return - String array containing min and max
     */
    public String [] getSystemKeyRange()
    {
        return new String[] {_minSystemId, _maxSystemId};
    }
    
    
    /**
     * Updates the min and max system ids of the range
     * @throws IllegalArgumentException - in case of null or empty systemId
     */
    public void updateSystemKeyRange(String systemId)
    {
        if ( systemId == null || systemId.length() == 0 )
        {
            throw new IllegalArgumentException("null or empty systemId");
        }
        
        // When the minimum is null, the maximum is null as well, since both are assigned together
        // on the first call.
        if ( _minSystemId == null )
        {
            // first time case
            _minSystemId = _maxSystemId = systemId;
        }
        else
        {
            // check if min or max must be updated
            if ( _minSystemId.compareTo(systemId) > 0 )
            {
                _minSystemId = systemId;
            }
            else if ( _maxSystemId.compareTo(systemId) < 0 )
            {
                _maxSystemId = systemId;
            }
        }
    }
    
    
    /**
     * Update the time range 
     * @param timestamp - in DW format String
     * @throws IllegalArgumentException - in case of null or bad format (doesn't check semantics just length)
     */
    public void updateTimeRange(String timestamp)
    {
        if ( timestamp == null )
        {
            throw new IllegalArgumentException("null tstamp");
        }
        
        // Only the length is checked here, which is 19 characters; an invalid date of the right
        // length is stored and fails later in getTimeRange.
        if ( timestamp.length() != ALLOWED_LENGTH )
        {
            throw new IllegalArgumentException("bad tstamp: " + timestamp);
        }
        
        if ( _minTimestamp == null )
        {
            // first time check is easy
            _minTimestamp = _maxTimestamp = timestamp;
        }
        else
        {
            if ( _minTimestamp.compareTo(timestamp) > 0 )
            {
                _minTimestamp = timestamp;
            }
            else if ( _maxTimestamp.compareTo(timestamp) < 0 )
            {
                _maxTimestamp = timestamp;
            }
        }
    }
    
    
    public String toString()
    {
        return 
            "timestamp range = (" + _minTimestamp + ", " + _maxTimestamp + ", " +
            "system key range = (" + _minSystemId + ", " + _maxSystemId + ")";
    }


    /**
     * Returns the maxRowCount.
     * @return long
     */
    public long getMaxRowCount()
    {
        return _maxRowCount;
    }

    /**
     * Sets the maxRowCount.  Calling this will overwrite (set) the maximum row count if the new 
     * row count is greater than any previously seen.
     * @param maxRowCount The maxRowCount to set
     */
    public void setMaxRowCount(long maxRowCount)
    {
        // This keeps a running maximum: a smaller value, a negative value, or 0 never lowers the
        // stored value, which starts at 0.
        if ( maxRowCount > _maxRowCount )
            _maxRowCount = maxRowCount;
    }
}
