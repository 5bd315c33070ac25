package com.jalnorex.common.trace;

public class WmLogger {
	private int _verbosity = 0;
	/**
	 * Created once when the class loads; the static log method always routes through this single
	 * instance.
	 */
	private static WmLogger _logger = new WmLogger();

	private WmLogger(){}
	
	/**
	 * Log a message. This is static for convenience. 
	 * Provided the logger is instantiated as a singleton this is thread safe.
	 * 
	 * @param level
	 * @param module
	 * @param message
	 */
	public static void log(int level, String module, String message){
		_logger.output(level, module, message);
	}

	private void output(int level, String module, String message){
		// A message prints only when its level is strictly below the verbosity; with the default
		// verbosity of 0, only negative levels reach standard output.
		if(level < _verbosity){
			String output = module + " - " + message;
			System.out.println(output);
		}
		
		return;
	}
}
