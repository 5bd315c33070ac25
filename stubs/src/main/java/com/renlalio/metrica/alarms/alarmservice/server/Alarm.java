package com.renlalio.metrica.alarms.alarmservice.server;

import java.io.Serializable;

/**
 * Stands in for the alarm service's alarm value (com.renlalio.metrica.alarms.alarmservice.server),
 * the X.733 style alarm the loader sends on the alarm connection. Only the members the loader calls.
 */
public class Alarm implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reportId;
    private String additionalText;
    private long eventTime;
    private String eventType;
    private String eventSource;
    private String notificationId;
    private String severity;
    private String objectClass;
    private String objectName;
    private String probableCause;
    private String specificProblem;
    private String trendIndication;
    private String monitoredAttribute;
    private String predicate;

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setObjectClass(String objectClass) {
        this.objectClass = objectClass;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    public String getSpecificProblem() {
        return specificProblem;
    }

    public void setSpecificProblem(String specificProblem) {
        this.specificProblem = specificProblem;
    }

    public void setTrendIndication(String trendIndication) {
        this.trendIndication = trendIndication;
    }

    public String getMonitoredAttribute() {
        return monitoredAttribute;
    }

    public void setMonitoredAttribute(String monitoredAttribute) {
        this.monitoredAttribute = monitoredAttribute;
    }

    public void setPredicate(String predicate) {
        this.predicate = predicate;
    }

    public String toString() {
        return "Alarm(" + notificationId + ", " + severity + ", " + objectName + ", " + specificProblem + ", "
                + monitoredAttribute + ", " + eventTime + ", " + trendIndication + ", " + reportId + ", " + eventType
                + ", " + eventSource + ", " + objectClass + ", " + probableCause + ", " + predicate + ", "
                + additionalText + ")";
    }
}
