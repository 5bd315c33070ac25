/*
 * Describes one alarm definition through read-write properties: the template name and version, the
 * alarm standard and its mapping, general details, loader parameters, constraints, associated
 * reports, attribute and network filters, settings, and a list of predicates. It has most of the
 * same nested groups as AlarmTemplateType. It differs in naming the template by name and version
 * instead of a version ID, and in adding the predicate list.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface AlarmDefinitionType {

    public java.lang.String getTemplateName();

    public void setTemplateName(java.lang.String value);

    public java.lang.String getTemplateVersion();

    public void setTemplateVersion(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmStandardName getAlarmStandard();

    public void setAlarmStandard(com.renlalio.metrica.alarms.alarmxml.AlarmStandardName value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType getAlarmStandardMapping();

    public void setAlarmStandardMapping(com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType value);

    public com.renlalio.metrica.alarms.alarmxml.GeneralType getGeneral();

    public void setGeneral(com.renlalio.metrica.alarms.alarmxml.GeneralType value);

    public com.renlalio.metrica.alarms.alarmxml.LoaderParametersType getLoaderParameters();

    public void setLoaderParameters(com.renlalio.metrica.alarms.alarmxml.LoaderParametersType value);

    /**
     * The alarm type is a raw javax.xml.bind.Element, so this interface does not fix its content
     * type and callers must inspect it.
     */
    public javax.xml.bind.Element getAlarmType();

    public void setAlarmType(javax.xml.bind.Element value);

    public com.renlalio.metrica.alarms.alarmxml.ConstraintsType getConstraints();

    public void setConstraints(com.renlalio.metrica.alarms.alarmxml.ConstraintsType value);

    public com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType getAssociatedReports();

    public void setAssociatedReports(com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType value);

    public com.renlalio.metrica.alarms.alarmxml.AttributeFilterType getAttributeFilter();

    public void setAttributeFilter(com.renlalio.metrica.alarms.alarmxml.AttributeFilterType value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType getAlarmSettings();

    public void setAlarmSettings(com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType value);

    public com.renlalio.metrica.alarms.alarmxml.NetworkFilterType getNetworkFilter();

    public void setNetworkFilter(com.renlalio.metrica.alarms.alarmxml.NetworkFilterType value);

    /**
     * Untyped list with no matching setter; its element type is not declared here, so callers must
     * cast each entry.
     */
    public java.util.List getAlarmPredicate();

}
