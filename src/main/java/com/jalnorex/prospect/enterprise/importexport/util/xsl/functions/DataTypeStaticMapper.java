/*
 * Maps the codes I, F and S to data type names; getType returns null for a null or unmapped code.
 */
package com.jalnorex.prospect.enterprise.importexport.util.xsl.functions;

import java.util.HashMap;
import java.util.Map;

public class DataTypeStaticMapper {

	private static Map map = new HashMap();

	static {
		map.put("I", "INTEGER");
		map.put("F", "FLOAT");
		map.put("S", "STRING");
	}

	public static String getType(String id) {
		String name = null;
		if (null != id) {
			name = (String) map.get(id);
		}
		return name;
	}
}
