/*
 * Plain bean describing one UDC function by name, category, signature, description and argument
 * counts, with no validation.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

public class WmUDCFunction {
	String _name;
	String _category;

	String _signature;
	String _description;

	/**
	 * Minimum and optional argument counts default to 0 and accept any int, negatives included.
	 */
	int _minargs;
	int _optargs;

	/**
	 * Leaves every string null and both counts 0.
	 */
	public WmUDCFunction() {

	}

	public WmUDCFunction(final String name, final String category) {
		this._name = name;
		this._category = category;
	}

	public String getName() {
		return _name;
	}

	public void setName(final String name) {
		this._name = name;
	}

	/**
	 * The type is the category passed to the two-argument constructor; getType and setType both
	 * use _category.
	 */
	public String getType() {
		return _category;
	}

	public void setType(final String type) {
		this._category = type;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(final String desc) {
		this._description = desc;
	}

	public String getSignature() {
		return _signature;
	}

	public void setSignature(final String sig) {
		this._signature = sig;
	}

	public int getMinArguments() {
		return _minargs;
	}

	public void setMinArguments(final int args) {
		this._minargs = args;
	}

	public int getOptionalArguments() {
		return _optargs;
	}

	public void setOptionalArguments(final int args) {
		this._optargs = args;
	}

}
