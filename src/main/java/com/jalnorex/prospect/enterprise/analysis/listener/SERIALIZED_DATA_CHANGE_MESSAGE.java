/*
 * Holds a copy of a DATA_CHANGE_MESSAGE in a Serializable form. The constructor reads each
 * non-null value through the source's getters and stores it through this class's setters. Each
 * timestamp is kept as a Date plus a separate nanosecond int, and the getters rebuild a
 * java.sql.Timestamp from that pair on every call. toString lists every value, one per line.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Implements a SERIALIZED_DATA_CHANGE_MESSAGE, so that the DATA_CHANGE_MESSAGE can be copied into a serializable object.
 * 
 *
 */
public class SERIALIZED_DATA_CHANGE_MESSAGE implements Serializable
{
	/**
	 * Fixed serial version, so a stream written by this class reads back into any build of it that
	 * declares the same id.
	 */
	private static final long serialVersionUID = -2252808077420807233L;

	
	String		 	origin;
	Integer			eventId;
	/**
	 * Holds only the millisecond instant of the event time; eventTime_nanos keeps the full
	 * fractional second, which a Date cannot carry. handledTstamp, dataStart and dataEnd use the
	 * same Date plus nanos pairing.
	 */
	Date			eventTime;
	int				eventTime_nanos;
	Integer			eventTypeId;
	Date			handledTstamp;
	int				handledTstamp_nanos;
	Integer			instanceId;
	Integer			entityId;
	Integer			fileTypeId;
	Integer			processOutputId;
	Integer			tableId;
	Date			dataStart;
	int				dataStart_nanos;
	Date			dataEnd;
	int				dataEnd_nanos;
	String		 	keyStart;
	String		 	keyEnd;
	Integer			instanceStart;
	Integer			instanceEnd;
	
		
	
    public SERIALIZED_DATA_CHANGE_MESSAGE(DATA_CHANGE_MESSAGE csmsg)
    {
    	// A null source leaves every field null. If a getter throws SQLException, the fields
    	// copied before it stay set and the rest stay null, so the result can be partly filled.
    	if (csmsg != null) try
    	{
    		// Each value is copied only when non-null, because the timestamp setters call getTime
    		// on their argument. Strings and Integers are rebuilt as new objects, and timestamps
    		// are split into Date and nanos by their setters.
    		if (csmsg.getOrigin() != null)			setOrigin(				new String(  csmsg.getOrigin() ) );
        	if (csmsg.getEventId() != null)			setEventId(				new Integer( csmsg.getEventId().intValue() ) );
        	if (csmsg.getEventTime() != null)  		setEventTime(           csmsg.getEventTime() );
        	if (csmsg.getEventTypeId() != null)		setEventTypeId(			new Integer( csmsg.getEventTypeId().intValue() ) );
        	if (csmsg.getHandledTstamp() != null)  	setHandledTstamp(  		csmsg.getHandledTstamp() );
        	if (csmsg.getInstanceId() != null)		setInstanceId(			new Integer( csmsg.getInstanceId().intValue() ) );
        	if (csmsg.getEntityId() != null)		setEntityId(			new Integer( csmsg.getEntityId().intValue() ) );
        	if (csmsg.getFileTypeId() != null)		setFileTypeId(			new Integer( csmsg.getFileTypeId().intValue() ) );
        	if (csmsg.getProcessOutputId() != null)	setProcessOutputId(		new Integer( csmsg.getProcessOutputId().intValue() ) );
        	if (csmsg.getTableId() != null)			setTableId(				new Integer( csmsg.getTableId().intValue() ) );
        	if (csmsg.getDataStart() != null)		setDataStart(			csmsg.getDataStart() );
        	if (csmsg.getDataEnd() != null)			setDataEnd(				csmsg.getDataEnd() );
        	if (csmsg.getKeyStart() != null)		setKeyStart(			new String(  csmsg.getKeyStart() ) );
        	if (csmsg.getKeyEnd() != null)			setKeyEnd(				new String(  csmsg.getKeyEnd() ) );
        	if (csmsg.getInstanceStart() != null)	setInstanceStart(		new Integer( csmsg.getInstanceStart().intValue() ) );
        	if (csmsg.getInstanceEnd() != null)		setInstanceEnd(			new Integer( csmsg.getInstanceEnd().intValue() ) );
    	}
        catch( SQLException sqle )
        {
        	// Printing is the only handling: the exception is not rethrown, so construction always
        	// completes.
        	sqle.printStackTrace();
        }
    	
    }

    
	
	public String getOrigin() {									return this.origin; 	}
	public void setOrigin(String value) {						this.origin = value; }

	public Integer getEventId() {								return this.eventId; }
	public void setEventId(Integer value) {						this.eventId = value; }
	
	/**
	 * Returns a new Timestamp on each call, or null if no event time was stored. Example: stored
	 * millis ending in .123 with nanos 123456789 give .123456789; setNanos is needed because the
	 * millisecond constructor alone yields .123000000.
	 */
	public Timestamp getEventTime() {				    		
		java.sql.Timestamp ts = null;
		if (eventTime != null)
		{
			ts = new java.sql.Timestamp(eventTime.getTime());
			ts.setNanos(eventTime_nanos);
		}
		return ts; 						
	}	
	public void setEventTime(Timestamp value)
	{
		// The Date keeps the time to the millisecond and the nanos are stored apart. value must be
		// non-null, which the constructor ensures by checking first.
		this.eventTime = new Date(value.getTime());
		this.eventTime_nanos = value.getNanos();
	}

	public Integer getEventTypeId() {							return this.eventTypeId; }
	public void setEventTypeId(Integer value) {					this.eventTypeId = value; }
	
	public Timestamp getHandledTstamp() {				    	
		java.sql.Timestamp ts = null;
		if (handledTstamp != null)
		{
			ts = new java.sql.Timestamp(handledTstamp.getTime());
			ts.setNanos(handledTstamp_nanos);
		}
		return ts; 							
	}
	public void setHandledTstamp(Timestamp value) 				
	{
		this.handledTstamp = new Date(value.getTime());
		this.handledTstamp_nanos = value.getNanos();
	}

	public Integer getInstanceId() {							return this.instanceId; }
	public void setInstanceId(Integer value) {					this.instanceId = value; }
	
	public Integer getEntityId() {								return this.entityId; }
	public void setEntityId(Integer value) {					this.entityId = value; }
	
	public Integer getFileTypeId() {							return this.fileTypeId; }
	public void setFileTypeId(Integer value) {					this.fileTypeId = value; }
	
	public Integer getProcessOutputId() {						return this.processOutputId; }
	public void setProcessOutputId(Integer value) {				this.processOutputId = value; }

	public Integer getTableId() {								return this.tableId; }
	public void setTableId(Integer value) {						this.tableId = value; }

	public Timestamp getDataStart() {				    		
		java.sql.Timestamp ts = null;
		if (dataStart != null)
		{
			ts = new java.sql.Timestamp(dataStart.getTime());
			ts.setNanos(dataStart_nanos);
		}
		return ts; 
	}
	public void setDataStart(Timestamp value)
	{
		this.dataStart = new Date(value.getTime());
		this.dataStart_nanos = value.getNanos();
	}
	
	public Date getDataEnd() {				    		
		java.sql.Timestamp ts = null;
		if (dataEnd != null)
		{
			ts = new java.sql.Timestamp(dataEnd.getTime());
			ts.setNanos(dataEnd_nanos);
		}
		return ts; 								
	}
	public void setDataEnd(Timestamp value)
	{
		this.dataEnd = new Date(value.getTime());
		this.dataEnd_nanos = value.getNanos();
	}

	public String getKeyStart() {								return this.keyStart; }
	public void setKeyStart(String value) {						this.keyStart = value; }
	
	public String getKeyEnd() {									return this.keyEnd; }
	public void setKeyEnd(String value) {						this.keyEnd = value; }
	
	public Integer getInstanceStart() {							return this.instanceStart; }
	public void setInstanceStart(Integer value) {				this.instanceStart = value; }
	
	public Integer getInstanceEnd() {							return this.instanceEnd; }
	public void setInstanceEnd(Integer value) {					this.instanceEnd = value; }

	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Starts with Object's class name and hash code, then adds one line per value as "
		// name=<value>". Absent values print as null, and time values print through
		// Timestamp.toString with their nanoseconds.
		StringBuffer buff = new StringBuffer();
		buff.append( super.toString() ).append("\n");
		buff.append( "  origin=<" ).append( getOrigin() ).append(">\n" );
		buff.append( "  eventId=<" ).append( getEventId() ).append(">\n" );
		buff.append( "  eventTime=<" ).append( getEventTime() ).append(">\n" );
		buff.append( "  eventTypeId=<" ).append( getEventTypeId() ).append(">\n" );
		buff.append( "  handledTstamp=<" ).append( getHandledTstamp() ).append(">\n" );
		buff.append( "  instanceId=<" ).append( getInstanceId() ).append(">\n" );
		buff.append( "  entityId=<" ).append( getEntityId() ).append(">\n" );		
		buff.append( "  fileTypeId=<" ).append( getFileTypeId() ).append(">\n" );		
		buff.append( "  processOutputId=<" ).append( getProcessOutputId() ).append(">\n" );
		buff.append( "  tableId=<" ).append( getTableId() ).append(">\n" );
		buff.append( "  dataStart=<" ).append( getDataStart() ).append(">\n" );
		buff.append( "  dataEnd=<" ).append( getDataEnd() ).append(">\n" );
		buff.append( "  keyStart=<" ).append( getKeyStart() ).append(">\n" );
		buff.append( "  keyEnd=<" ).append( getKeyEnd() ).append(">\n" );
		buff.append( "  instanceStart=<" ).append( getInstanceStart() ).append(">\n" );
		buff.append( "  instanceEnd=<" ).append( getInstanceEnd() ).append(">\n" );

		return buff.toString();		
	}
	

    
}
