/*
 * Keeps a lower-cased driver table name plus logging and commit flags, and turns the commit flag
 * into an optional append insert hint.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline.tableutil;

public class PipelineDriverTable
{
    final String _tableName;
    boolean _enableLogging;
    boolean _allowedCommit;

    public PipelineDriverTable(String tableName)
    {
        // A null name throws NullPointerException here.
        _tableName = tableName.toLowerCase();
    }
    public String getDriverTableName()
    {
        return _tableName;
    }
    public void setCommitAllowed(boolean doCommit)
    {
        _allowedCommit = doCommit;
    }
    public void setLoggingEnabled(boolean doEnable)
    {
        _enableLogging = doEnable;
    }
    public boolean isLoggingEnabled()
    {
        return _enableLogging;
    }
    public String getInsertHint()
    {
        // Both flags default to false, so the hint stays empty until setCommitAllowed(true) is
        // called.
        return (_allowedCommit)?" /*+ APPEND */":"";
    }
    public boolean isCommitAllowed()
    {
        return _allowedCommit;
    }
}
