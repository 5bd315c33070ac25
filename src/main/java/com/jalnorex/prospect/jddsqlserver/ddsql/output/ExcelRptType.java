/*
 * Type-safe set of four report kinds; the private constructor keeps these four the only instances,
 * so they can be compared by identity, and toString gives each one a display name.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.output;

public class ExcelRptType {
	private int _val;

	private ExcelRptType(int value) {
		_val = value;
	}

	public static final ExcelRptType total = new ExcelRptType(1);
	public static final ExcelRptType summary = new ExcelRptType(2);
	public static final ExcelRptType individual = new ExcelRptType(3);
	public static final ExcelRptType missing = new ExcelRptType(4);
	
	public String toString() {
		switch(_val) {
		case 1:
			return "total";
		case 2:
			return "Summary";
		case 3:
			return "Individual";
		case 4:
			return "Missing";
		}
		return super.toString();
	};
}
