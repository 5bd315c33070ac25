/*
 * Wraps a rollup pattern written as binary digits and keeps it both as text and as an int so
 * single positions can be tested. Equality and hashing use only the int, so "0101" equals "101".
 */
package com.jalnorex.prospect.web.reportviewer.model;

public class Rollup {
	private String _rollup;
	private String _label;
	private int _rollupBits;
	private int _allBitsSet;
	
	/**
	 * Radix-2 parsing throws NumberFormatException for null or non-binary text; "101" gives bits 5
	 * and an all-bits mask of 7.
	 */
	public Rollup(String rollup) {
		_rollup = rollup;
		_rollupBits = Integer.parseInt(rollup, 2);
		_allBitsSet = (int) Math.pow(2.0, rollup.length()) - 1;
	}

	// true when the bit at bitIndex, counted from the leftmost character of the rollup string, is set
	public boolean getValue(int bitIndex) {
		// For "101", index 0 gives mask (7>>1)+1 = 4, which is set; index 1 gives 2, clear; index
		// 2 gives 1, set.
		int mask = (_allBitsSet>>(bitIndex+1)) + 1;
		return ((mask & _rollupBits) == mask);
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return _rollup;
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String string) {
		_label = string;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + _rollupBits;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final Rollup other = (Rollup) obj;
		if (_rollupBits != other._rollupBits) return false;
		return true;
	}
	
	public int length() {
		return _rollup.length();
	}
	
	public String toString() {
		if( _rollup == null)
			return "\n========= No Rollup Info"; 
		
		String outStr = "\n========= Rollup Info:\n" + 
		"Rollup Label=\t" + _label +" --> "+ _rollup ;
		

		return outStr;
	}


}
