/*
 * Holds the loader's inputs as read-write properties: a ruleset number, a context name, and a data
 * source name and version.
 */
package com.renlalio.metrica.alarms.alarmxml;

public interface LoaderParametersType {

    /**
     * The ruleset is a primitive int, while the data source version below is kept as a string.
     */
    public int getRuleset();

    public void setRuleset(int value);

    public java.lang.String getContextName();

    public void setContextName(java.lang.String value);

    public java.lang.String getDatasourceVersion();

    public void setDatasourceVersion(java.lang.String value);

    public java.lang.String getDatasourceName();

    public void setDatasourceName(java.lang.String value);
}
