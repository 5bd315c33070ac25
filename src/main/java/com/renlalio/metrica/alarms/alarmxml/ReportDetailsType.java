/*
 * Identifies a report by a string ID and name plus a BigInteger version ID, so version numbers are
 * not limited to a fixed-width range.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface ReportDetailsType {

    public java.lang.String getReportName();

    public void setReportName(java.lang.String value);

    public java.math.BigInteger getVersionId();

    public void setVersionId(java.math.BigInteger value);

    public java.lang.String getReportId();

    public void setReportId(java.lang.String value);
}
