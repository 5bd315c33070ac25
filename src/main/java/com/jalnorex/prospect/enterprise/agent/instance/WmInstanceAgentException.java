/*
 * Signals instance-agent failures, such as errors creating a DAO, with an optional nested cause.
 */
package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.common.exception.WmNestedRuntimeException;

public class WmInstanceAgentException extends WmNestedRuntimeException {

	public WmInstanceAgentException(String msg){super(msg);}
	public WmInstanceAgentException(String msg, Throwable e){super(msg,e);}
    
}
