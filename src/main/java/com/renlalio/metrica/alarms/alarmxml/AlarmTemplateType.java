/*
 * Describes an alarm template with the same nested groups as AlarmDefinitionType: standard and
 * mapping, general details, loader parameters, constraints, associated reports, attribute and
 * network filters, and settings. It is identified by a single string version ID instead of a
 * template name and version. Unlike a definition, it has no predicate list.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface AlarmTemplateType {

    public com.renlalio.metrica.alarms.alarmxml.AlarmStandardName getAlarmStandard();

    public void setAlarmStandard(com.renlalio.metrica.alarms.alarmxml.AlarmStandardName value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType getAlarmStandardMapping();

    public void setAlarmStandardMapping(com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType value);

    public com.renlalio.metrica.alarms.alarmxml.GeneralType getGeneral();

    public void setGeneral(com.renlalio.metrica.alarms.alarmxml.GeneralType value);

    public com.renlalio.metrica.alarms.alarmxml.LoaderParametersType getLoaderParameters();

    public void setLoaderParameters(com.renlalio.metrica.alarms.alarmxml.LoaderParametersType value);

    /**
     * Held as a raw javax.xml.bind.Element, so its concrete content is not fixed by this interface
     * and callers must check it.
     */
    public javax.xml.bind.Element getAlarmType();

    public void setAlarmType(javax.xml.bind.Element value);

    public com.renlalio.metrica.alarms.alarmxml.ConstraintsType getConstraints();

    public void setConstraints(com.renlalio.metrica.alarms.alarmxml.ConstraintsType value);

    /**
     * A String, unlike the BigInteger version ID in ReportDetailsType, so values moved between the
     * two need conversion.
     */
    public java.lang.String getVersionID();

    public void setVersionID(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType getAssociatedReports();

    public void setAssociatedReports(com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType value);


    public com.renlalio.metrica.alarms.alarmxml.AttributeFilterType getAttributeFilter();

    public void setAttributeFilter(com.renlalio.metrica.alarms.alarmxml.AttributeFilterType value);


    public com.renlalio.metrica.alarms.alarmxml.NetworkFilterType getNetworkFilter();

    public void setNetworkFilter(com.renlalio.metrica.alarms.alarmxml.NetworkFilterType value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType getAlarmSettings();

    public void setAlarmSettings(com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType value);
}
