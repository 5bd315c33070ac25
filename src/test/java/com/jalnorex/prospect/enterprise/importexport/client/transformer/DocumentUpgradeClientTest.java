/*
 * Writes a data set in the older marshalled layout to an input directory, runs the upgrade tool
 * from there into an output directory with named in and out versions, and checks the text it
 * writes. The checks cover the renamed root and section elements, coded values turned into words,
 * the schedule placed after the report definitions, and no xsi attributes left. A second test
 * reads the version lists the tool offers, with no files involved.
 */
package com.jalnorex.prospect.enterprise.importexport.client.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The document upgrade tool turns a 9.1.1 data set into a 9.1.2 one that the import's schema
 * accepts; the version list names the versions it knows.
 */
public class DocumentUpgradeClientTest
{
	/**
	 * One report definition with one associated UDC, plus one schedule, each typed by xsi:type.
	 * The schedule comes first here, and the pattern below expects it after the report definition.
	 */
	private static final String DOC_911 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<marshallable-import-export-definition xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<schedules xsi:type=\"java:com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue\"><name>nightly</name></schedules>"
			+ "<report-definitions xsi:type=\"java:x.MarshallableReportDefinition\">"
			+ "<report><name>Cell traffic</name><report-fields><field-type>75</field-type></report-fields></report>"
			+ "<associated-udcs><name>drops</name><aggregation-type>S</aggregation-type><data-type>I</data-type></associated-udcs>"
			+ "</report-definitions></marshallable-import-export-definition>\n";

	@Test
	public void upgrades911DataSetTo912() throws Exception
	{
		File in = new File("target/upgrade-test/in");
		File out = new File("target/upgrade-test/out");
		in.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(in, "reports.xml")), "UTF-8");
		w.write(DOC_911);
		w.close();

		new DocumentUpgradeClient().run(new String[] {"-i", in.getPath(), "-d", out.getPath(),
				"-inversion", "9.1.1.12.03-udc", "-outversion", "9.1.2"});

		// The input was written as UTF-8, but the upgraded file is read as UTF-16, so the tool is
		// expected to write that encoding.
		String doc = new String(Files.readAllBytes(new File(out, "reports.xml").toPath()), Charset.forName("UTF-16"));
		assertTrue(doc, doc.matches("(?s).*<import-export-data-set>\\s*<report-definition>\\s*<report>.*"
				+ "<field-type>K</field-type>.*<associated-udc>.*<aggregation-type>Sum</aggregation-type>"
				+ "\\s*<data-type>INTEGER</data-type>.*</report-definition>\\s*<schedule>.*nightly.*"));
		assertFalse(doc, doc.contains("xsi:"));
	}

	@Test
	public void listsTheSupportedVersions()
	{
		assertTrue(DocumentUpradeVersionSupport.getSupportedInVersions().contains("9.1.1.12.03-attribute"));
		// The out list is compared as a string, so its order is part of the check.
		assertEquals("[9.1.2, 9.1.1.12.03]", DocumentUpradeVersionSupport.getSupportedOutVersions().toString());
	}
}
