package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.util.WmCancellationException;

/**
 * This should map to the <code>agent.exception.canceled</code> key.
 * This is just a conversion of <code>WmCancellationException</code> into
 * an exception understood by the Agent Processor model of the system.
 *
 */
public class CancellationException extends WmCancellationException {

    /**
     * Always uses the agent.exception.canceled key, which AgentLocalizedException carries over
     * when it converts this exception.
     */
    public CancellationException() {
        super( "agent.exception.canceled" );
    }    
	
}
