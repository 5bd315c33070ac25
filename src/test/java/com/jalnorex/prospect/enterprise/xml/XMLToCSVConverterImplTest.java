package com.jalnorex.prospect.enterprise.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Report file access: a rendered XML report downloads as CSV, text columns quoted, number columns
 * not, and partial rollup rows left out unless rollups are asked for.
 */
public class XMLToCSVConverterImplTest
{
	/**
	 * The th dbType decides quoting: VARCHAR2 is quoted and NUMBER is not. The row with a rollup
	 * attribute is the partial rollup row.
	 */
	private static final String REPORT = "<report><header/><body><table>"
			+ "<tr><th dbType=\"VARCHAR2\">Cell</th><th dbType=\"NUMBER\">Calls</th></tr>"
			+ "<tr><td>A,1</td><td>12</td></tr>"
			+ "<tr rollup=\"10\"><td>All</td><td>40</td></tr>"
			+ "</table></body></report>";

	private static String convert(boolean withRollup) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLToCSVConverterImpl(withRollup).convertReport(new ByteArrayInputStream(REPORT.getBytes("US-ASCII")), out);
		return out.toString("US-ASCII");
	}

	@Test
	public void reportConvertsToCsv() throws Exception
	{
		// Rows end in CRLF, and quoting keeps the comma inside "A,1" within one field. The All row
		// appears only with rollups.
		assertEquals("\"Cell\",\"Calls\"\r\n\"A,1\",12\r\n", convert(false));
		assertEquals("\"Cell\",\"Calls\"\r\n\"A,1\",12\r\n\"All\",40\r\n", convert(true));
	}
}
