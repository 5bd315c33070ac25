/*
 * Pairs a map name with a parameter value, both read-write strings, for a probable cause.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface ProbableCauseType {

    public java.lang.String getMapName();

    public void setMapName(java.lang.String value);

    public java.lang.String getParameterValue();

    public void setParameterValue(java.lang.String value);
}
