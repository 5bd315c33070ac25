/*
 * Gathers the X.733-style alarm fields as separately typed nested objects: probable cause,
 * additional text, managed object class and name, specific problem, event type and monitored
 * attribute.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface X733Type {

    /**
     * Each of these seven nested types exposes the same map-name and parameter-value string pair.
     * None of them declares a common supertype, so generic handling code must deal with every type
     * separately.
     */
    public com.renlalio.metrica.alarms.alarmxml.ProbableCauseType getProbableCause();

    public void setProbableCause(com.renlalio.metrica.alarms.alarmxml.ProbableCauseType value);

    public com.renlalio.metrica.alarms.alarmxml.AdditionalTextType getAdditionalText();

    public void setAdditionalText(com.renlalio.metrica.alarms.alarmxml.AdditionalTextType value);

    public com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType getManagedObjectClass();

    public void setManagedObjectClass(com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType value);

    public com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType getManagedObjectName();

    public void setManagedObjectName(com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType value);

    public com.renlalio.metrica.alarms.alarmxml.SpecificProblemType getSpecificProblem();

    public void setSpecificProblem(com.renlalio.metrica.alarms.alarmxml.SpecificProblemType value);

    public com.renlalio.metrica.alarms.alarmxml.EventTypeType getEventType();

    public void setEventType(com.renlalio.metrica.alarms.alarmxml.EventTypeType value);

    public com.renlalio.metrica.alarms.alarmxml.MonitoredAttributeType getMonitoredAttribute();

    public void setMonitoredAttribute(com.renlalio.metrica.alarms.alarmxml.MonitoredAttributeType value);
}
