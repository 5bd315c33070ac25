/*
 * Translates one-character aggregator codes into aggregator names through a static table filled
 * once when the class loads; getName reads that table and returns null for a null code or one with
 * no entry.
 */
package com.jalnorex.prospect.enterprise.importexport.util.xsl.functions;

import java.util.HashMap;
import java.util.Map;

public class AggregatorStaticMapper {

	private static Map map = new HashMap();

	static {
		map.put("S", "Sum");
		map.put("A", "Average");
		map.put("N", "NULL");
		map.put("L", "MaxNull");
		map.put("C", "Max");
		map.put("Q", "MaxSum");
		map.put("U", "Undefined");
		map.put("d", "StdDev");
		// Keys are case-sensitive, so "A" yields "Average" while "a" yields "TAverage", and
		// lowercase "d" yields "StdDev".
		map.put("a", "TAverage");
		map.put("M", "Min");
		map.put("I", "SumMin");
		map.put("J", "SumAvg");
		map.put("K", "SumMax");
		map.put("B", "SumNull");
		map.put("D", "MinSum");
		map.put("E", "MinAvg");
		map.put("O", "MinMax");
		map.put("P", "MinNull");
		map.put("F", "AvgSum");
		map.put("R", "AvgMin");
		map.put("G", "AvgMax");
		map.put("T", "AvgNull");
		map.put("H", "MaxMin");
		map.put("V", "MaxAvg");
		map.put("W", "NullSum");
		map.put("X", "NullMin");
		map.put("Y", "NullAvg");
		map.put("Z", "NullMax");
	}

	public static String getName(String id) {
		String name = null;
		if (null != id) {
			name = (String) map.get(id);
		}
		return name;
	}
}
