/*
 * Forwards trace calls to WmLogger's static log method.
 */
package com.jalnorex.common.trace;

public class WmLogTrace implements WmTrace {

	public WmLogTrace() {
	}

	public void WMFLAGTRACE(int level, String module, String message) {
        WmLogger.log(level, module, message);
	}

	public void WMTRACE(String module, String message) {
        // Level -1 prints whenever WmLogger's verbosity is 0 or higher.
        WmLogger.log(-1, module, message);
	}
}
