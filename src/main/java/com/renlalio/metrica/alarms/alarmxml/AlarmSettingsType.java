/*
 * Groups an alarm's settings into three nested objects, each with a getter and setter:
 * trend-notification use, a report expression and report predicates.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface AlarmSettingsType {

    public com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType getUseTrendNotification();

    public void setUseTrendNotification(com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType value);

    public com.renlalio.metrica.alarms.alarmxml.ReportExpressionType getReportExpression();

    public void setReportExpression(com.renlalio.metrica.alarms.alarmxml.ReportExpressionType value);

    public com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType getReportPredicates();

    public void setReportPredicates(com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType value);
}
