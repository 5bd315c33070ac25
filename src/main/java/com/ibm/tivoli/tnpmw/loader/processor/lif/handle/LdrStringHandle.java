/*
 * Holds one string value that callers assign and read back, and reports a fixed type code.
 */
package com.ibm.tivoli.tnpmw.loader.processor.lif.handle;

import com.comnitel.acompiler.StringVariableHandle;

public class LdrStringHandle implements StringVariableHandle, LdrVariableHandle {
	
	String value;
	
	public void assign(String value) {
		// A null argument is stored as null, so getStringValue then returns null.
		this.value = value == null ? null : (value); 
	}

	public String getStringValue() {
		return value;
	}

	public int getType() {
		return 3;
	}

}
