/*
 * Holds the general descriptive fields of an alarm: its name, description, context, cause,
 * comment, key performance indicator, notification type and category, and the ID, name and folder
 * of its mapped report. The name, comment, cause and notification type are nested objects, and
 * every other field is a plain string.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface GeneralType {

    public java.lang.String getKeyPerformanceIndicator();

    public void setKeyPerformanceIndicator(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmCommentType getAlarmComment();

    public void setAlarmComment(com.renlalio.metrica.alarms.alarmxml.AlarmCommentType value);

    /**
     * The mapped report's ID, name and folder name are separate strings, and nothing here keeps
     * them consistent with each other.
     */
    public java.lang.String getMappedReportID();

    public void setMappedReportID(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmNameType getAlarmName();

    public void setAlarmName(com.renlalio.metrica.alarms.alarmxml.AlarmNameType value);

    public java.lang.String getAlarmDescription();

    public void setAlarmDescription(java.lang.String value);

    public java.lang.String getAlarmContext();

    public void setAlarmContext(java.lang.String value);

    public java.lang.String getMappedReportName();

    public void setMappedReportName(java.lang.String value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmCauseType getAlarmCause();

    public void setAlarmCause(com.renlalio.metrica.alarms.alarmxml.AlarmCauseType value);

    public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType getAlarmNotificationType();

    public void setAlarmNotificationType(com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType value);

    public java.lang.String getAlarmNotificationCategory();

    public void setAlarmNotificationCategory(java.lang.String value);

    public java.lang.String getMappedReportFolderName();

    public void setMappedReportFolderName(java.lang.String value);
}
