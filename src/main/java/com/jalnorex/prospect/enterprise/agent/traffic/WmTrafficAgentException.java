/*
 * Traffic-agent error that inherits no-retry handling from AgentNoRetryException. Each constructor
 * passes a message key, optional message arguments and an optional cause straight to the matching
 * superclass constructor, adding nothing of its own.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;

public class WmTrafficAgentException extends AgentNoRetryException {
	/**
	 * Fixed so the serialized form stays compatible as long as fields keep their layout.
	 */
	private static final long serialVersionUID = -7287064654342421525L;

	public WmTrafficAgentException(String messageKey) {
        super(messageKey);
    }

    /**
     * Arguments arg0 to arg3 are passed on in the same order, so their positions must match the
     * message key's placeholders.
     */
    public WmTrafficAgentException(String messageKey, Object arg0) {
        super(messageKey, arg0);
    }

    public WmTrafficAgentException(String messageKey, Object arg0, Object arg1) {
        super(messageKey, arg0, arg1);
    }

    public WmTrafficAgentException(String messageKey, Object arg0, Object arg1, Object arg2) {
        super(messageKey, arg0, arg1, arg2);
    }

    public WmTrafficAgentException(String messageKey, Object arg0, Object arg1, Object arg2, Object arg3) {
        super(messageKey, arg0, arg1, arg2, arg3);
    }

    /**
     * The array form serves messages needing more than four arguments.
     */
    public WmTrafficAgentException(String messageKey, Object[] args) {
        super(messageKey, args);
    }

    /**
     * The cause comes first in these overloads, so a cause and a key cannot be confused with a key
     * plus arguments.
     */
    public WmTrafficAgentException(Throwable initialException, String messageKey) {
        super(initialException, messageKey);
    }

    public WmTrafficAgentException(Throwable initialException, String messageKey, Object arg0) {
        super(initialException, messageKey, arg0);
    }

    public WmTrafficAgentException(Throwable initialException, String messageKey, Object arg0, Object arg1) {
        super(initialException, messageKey, arg0, arg1);
    }

    public WmTrafficAgentException(Throwable initialException, String messageKey, Object arg0, Object arg1, Object arg2) {
        super(initialException, messageKey, arg0, arg1, arg2);
    }

    public WmTrafficAgentException(Throwable initialException, String messageKey, Object arg0, Object arg1, Object arg2, Object arg3) {
        super(initialException, messageKey, arg0, arg1, arg2, arg3);
    }

    public WmTrafficAgentException(Throwable initialException, String messageKey, Object[] args) {
        super(initialException, messageKey, args);
    }
}
