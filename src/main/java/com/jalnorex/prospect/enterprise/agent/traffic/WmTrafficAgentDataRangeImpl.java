/*
 * Tracks the smallest and largest timestamp strings and system ids seen so far, plus a row count
 * set by the caller. Each update method widens its own range by plain string comparison, and the
 * first update of a range sets both ends to the same value. Timestamps are kept as raw strings and
 * are parsed into Timestamp objects only when getTimeRange is called.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

public class WmTrafficAgentDataRangeImpl extends WmTrafficAgentDataRange
{
    /**
     * Both ends are parsed with the inherited format, and a mismatch in either end becomes a
     * LocalizedException.
     */
    public Timestamp[] getTimeRange() throws LocalizedException
    {
        Date minTstamp;
        Date maxTstamp;
        try
        {   minTstamp = REMOTE_TSTAMP_FORMAT.parse(_minTimestamp);
            maxTstamp = REMOTE_TSTAMP_FORMAT.parse(_maxTimestamp);
        }
        catch (ParseException ex)
        {   throw new LocalizedException("agent.traffic.inconsistent_timestamp_format"); 
        }
        return new Timestamp[] {
            new Timestamp(minTstamp.getTime()),
            new Timestamp(maxTstamp.getTime())};
    }
    public String[] getSystemKeyRange()
    {
        return new String[] { _minSystemId, _maxSystemId };     
    }
    public void updateSystemKeyRange(String systemId)
    {
        // Ids compare lexicographically, so after "B", "A", "C" the range is ("A", "C"). A value
        // equal to either end changes nothing.
        if (systemId == null || systemId.length() == 0)
            throw new IllegalArgumentException("null or empty systemId");        
        
        // Both ends are always set together, so checking only the minimum for null is enough.
        if (_minSystemId == null)
        {
            // the initialization
            _minSystemId = _maxSystemId = systemId;
        }
        else if (_minSystemId.compareTo(systemId) > 0)
        {
            // the new min
            _minSystemId = systemId;
        }
        else if (_maxSystemId.compareTo(systemId) < 0)
        {
            // the new max
            _maxSystemId = systemId;            
        }
    }
    public void updateTimeRange(String tstampString)
    {
        if (tstampString == null)
            throw new IllegalArgumentException("null tstamp");
        // Only the length is checked here. A string of the right length with bad content is
        // accepted and fails later in getTimeRange.
        if (tstampString.length() != ALLOWED_LENGTH)
            throw new IllegalArgumentException("bad tstamp: " + tstampString);
        
        if (_minTimestamp == null)
        {
            // the initialization
            _minTimestamp = _maxTimestamp = tstampString;
        }
        else if (_minTimestamp.compareTo(tstampString) > 0)
        {
            // the new min
            _minTimestamp = tstampString;
        }
        else if (_maxTimestamp.compareTo(tstampString) < 0)
        {
            // the new max
            _maxTimestamp = tstampString;            
        }
    }
    
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(64);
        buffer.append("timestamp range = (");
        buffer.append(_minTimestamp);
        buffer.append(", ");
        buffer.append(_maxTimestamp);
        buffer.append(", system key range = (" );
        buffer.append(_minSystemId);
        buffer.append(", ");
        buffer.append(_maxSystemId);
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * The row count is independent of both ranges, and neither update method touches it.
     */
    public long getRowCount() { return _rowCount; }
    public void setRowCount(long rowCount) { _rowCount = rowCount; }

    private String _minTimestamp;
    private String _maxTimestamp;
    private String _minSystemId;
    private String _maxSystemId;
    private long _rowCount;

    /**
     * The length is taken from the pattern, so a 14-character pattern admits only 14-character
     * strings.
     */
    private static final int ALLOWED_LENGTH = REMOTE_TSTAMP_FORMAT.toPattern().length();

    static
    {
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // over. This applies to the shared static format.
        REMOTE_TSTAMP_FORMAT.setLenient(false);
    }
}
