/*
 * Maps one parameter ID to a value string, with an offset string and two nested descriptors for
 * the value's type and status.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface ParameterMappingType {

    public java.lang.String getValue();

    public void setValue(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.ParamValueType getValueType();

    public void setValueType(com.renlalio.metrica.alarms.alarmxml.ParamValueType value);

    /**
     * The offset is a string, not a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    public java.lang.String getOffset();

    public void setOffset(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.ParamValueStatusType getValueStatus();

    public void setValueStatus(com.renlalio.metrica.alarms.alarmxml.ParamValueStatusType value);

    public java.lang.String getParameterId();

    public void setParameterId(java.lang.String value);
}
