/*
 * Holds a numeric id, a bit value, a description and a string code as plain mutable properties on
 * top of FieldTechnologyId; each getter and setter reads or writes one field with no checks.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;

public class WmUDCTechnology extends FieldTechnologyId  {

	int _id;
	int _bit;
	String _description;
	String _char;

    public int getId() {
		return _id;
	}
	public void setId(int id) {
		_id = id;
	}

	public String getChar() {
		return _char;
	}
	public void setChar(String chr) {
		_char = chr;
	}


	public int getBit() {
		return _bit;
	}
	public void setBit(int bit) {
		_bit = bit;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String str) {
		_description = str;
	}




}
