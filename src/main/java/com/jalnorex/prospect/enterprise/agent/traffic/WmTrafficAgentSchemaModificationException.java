/*
 * Signals a concurrent schema change, carrying a flag telling callers whether the run can recover.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

public class WmTrafficAgentSchemaModificationException extends
    WmTrafficAgentException
{
    
    /**
     * Defaults to true; only the boolean constructor can clear it.
     */
    private boolean _isRecoverable = true;

    public WmTrafficAgentSchemaModificationException()
    {
        this(true);
    }

    public WmTrafficAgentSchemaModificationException(boolean recoverable)
    {
        super("agent.traffic.concurrent_schema_modification");
        _isRecoverable = recoverable;
    }
    
    public boolean isRecoverable()
    {
        return _isRecoverable;
    }

}
