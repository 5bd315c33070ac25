/*
 * Holds one setting as text and reads it back either as an int or as a boolean.
 */
package com.jalnorex.prospect.web.monitor.cache.controller;

public final class ConfigParam {
	private String _value; // always treat it as the string value 
    private final boolean _booleanType;
	public ConfigParam(String value) {
        this._value = value;
		// Decided once from the first value; setValue does not change it.
		this._booleanType = getBooleanType(value);
	}
	
    private boolean getBooleanType(String value) {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return true;
        }
        return false;
    }
    
	public boolean isBoolean() {
		return _booleanType;
	}
	
	public int getValue() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text such as
		// "false".
		return Integer.parseInt(_value);
	}
	
	public void setValue(String value) {
        _value = value;
	}
	
	public boolean getBooleanValue() {
        return getBoolean(_value);
	}

	private boolean getBoolean(String value) {
        // Case-insensitive, so "TRUE" gives true; null or any other text gives false.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return false;
	}
}
