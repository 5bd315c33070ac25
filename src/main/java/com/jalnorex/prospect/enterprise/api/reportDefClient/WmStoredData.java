/*
 * Busy-hour reference that adds a name, a time-slice count and an id to WmBusyHour. The
 * no-argument constructor sets an empty name, zero slices and id -1, so a default instance fails
 * validate on the id check until setBHId gives a non-negative value.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmStoredData extends WmBusyHour implements Serializable
{
    private String _busyHourName;
    private int _timeSlices;
    private int _bhId;
    
    public WmStoredData(String name, int timeSlices, int id)
    {
        _busyHourName = name;
        _timeSlices = timeSlices;
        _bhId = id;
    }
    
    public WmStoredData()
    {
        _busyHourName = "";
        _timeSlices = 0;
        _bhId = -1;
    }    
    
    public void setBusyHourName(String busyHourName)
    {
        _busyHourName = busyHourName;
    }
    
    public void setTimeSlices(int timeSlices)
    {
        _timeSlices = timeSlices;
    }
    
    public void setBHId(int id)
    {
        _bhId = id;
    }
    
    public String getBusyHourName()
    {
        return _busyHourName;
    }
    
    public int getTimeSlices()
    {
        return _timeSlices;
    }
    
    public int getBHId()
    {
        return _bhId;
    }
    
    public LocalizedMessage validate()
    {
    	LocalizedMessage message = null;
    	
    	// Checks run in order: null name, negative id, then negative slices. An empty name and
    	// zero slices both pass, and the base validate is only consulted once all three local
    	// checks succeed.
    	if ( _busyHourName == null ) {
    		message = new LocalizedMessage( "report.definition.remoteBH.null_busy_hour_name" );
    	} else if ( _bhId < 0 ) {
    		message = new LocalizedMessage( "report.definition.remoteBH.invalid_bh_id",
    				new Integer( _bhId ) );
    	} else if ( _timeSlices < 0 ) {
    		message = new LocalizedMessage( "report.definition.remoteBH.invalid_time_slices",
    				new Integer( _timeSlices ) );
    	} else {
    		message = super.validate();
    	}
    	return message;
    }
    
}
