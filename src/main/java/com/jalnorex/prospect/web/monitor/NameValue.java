package com.jalnorex.prospect.web.monitor;

/**
 * A name and its value, as wm_system_values_v holds the monitor cache settings.
 */
public class NameValue {
	private String _name;
	private String _value;

	/**
	 * Either argument may be null; the pair is stored as given, and nothing can change it
	 * afterwards.
	 */
	public NameValue(String name, String value) {
		this._name = name;
		this._value = value;
	}

	public String getName() {
		return _name;
	}

	public String getValue() {
		return _value;
	}
}
