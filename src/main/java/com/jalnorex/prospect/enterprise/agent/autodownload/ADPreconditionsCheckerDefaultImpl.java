/*
 * Preconditions checker that accepts every environment: it returns true and throws nothing, so the
 * activity always proceeds.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

/**
 * Does no actual checking.
 */
public class ADPreconditionsCheckerDefaultImpl implements ADPreconditionsChecker
{
	public boolean checkPreconditions (AgentEnv env) throws LocalizedException
	{
		return true;
	}
}
