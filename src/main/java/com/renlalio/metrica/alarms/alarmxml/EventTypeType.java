/*
 * Pairs a map name with a parameter value, both read-write strings, for an alarm's event type.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface EventTypeType {

    public java.lang.String getMapName();

    public void setMapName(java.lang.String value);

    public java.lang.String getParameterValue();

    public void setParameterValue(java.lang.String value);
}
