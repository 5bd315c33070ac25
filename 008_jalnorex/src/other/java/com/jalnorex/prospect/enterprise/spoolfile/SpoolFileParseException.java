/*
 * Unchecked exception for spool files that cannot be parsed; WmSpoolFileCursor throws it when its
 * reader has already passed the row it must reach.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

public class SpoolFileParseException extends RuntimeException {

	private static final long serialVersionUID = 9079871124973015149L;

	public SpoolFileParseException(){
		super();
	}
	
	public SpoolFileParseException(String msg) {
		super(msg);
	}
	
	public SpoolFileParseException(Throwable ex){
		super(ex);
	}
	
	public SpoolFileParseException(String msg, Throwable t){
		super(msg, t);
	}
}
