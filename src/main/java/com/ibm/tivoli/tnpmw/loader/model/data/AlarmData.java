/*
 * A serializable record of one alarm occurrence: alarm id, element name, severity sequence,
 * timestamp, period and the measured value, with plain getters and setters and a readable dump.
 */
package com.ibm.tivoli.tnpmw.loader.model.data;

import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSevEnum;

import java.io.Serializable;
import java.util.Date;

public class AlarmData implements Serializable{
	private static final long serialVersionUID = 6822979478934531846L;
	int     alarmId;
	String  elementName;
	int     severity;
	/**
	 * Held in epoch seconds rather than milliseconds, since toString multiplies it by 1000 before
	 * building a Date.
	 */
	long    tStamp = 0;
	long    period;
	Object  value;
	
    public int getAlarmId() {
        return alarmId;
    }
    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }
    public String getElementName() {
        return elementName;
    }
    public void setElementName(String elementName) {
        this.elementName = elementName;
    }
    public int getSeverity() {
        return severity;
    }
    public void setSeverity(int severity) {
        this.severity = severity;
    }
    public long getTStamp() {
        return tStamp;
    }
    public void setTStamp(long stamp) {
        tStamp = stamp;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
    public long getPeriod(){
        return period;
    }
    public void setPeriod(long period){
        this.period = period;
    }
    
    /**
     * The severity number is shown through AlarmSevEnum.getSev, so the log shows the severity name
     * rather than its sequence number.
     */
    public String toString(){
        StringBuffer buf = new StringBuffer();
        return buf.append(" Alarm Data( alarmID = ")
        .append(alarmId)
        .append(", Key value = ")
        .append(elementName)
        .append(", Severity = ")
        .append(AlarmSevEnum.getSev(severity))
        .append(", timeStamp = ")
        .append(new Date(tStamp*1000))
        .append(", period = ")
        .append(period)
        .append(", value = ")
        .append(value)
        .append(" )")
        .toString();
    }
}
