/*
 * Builds a report definition with a name that needs escaping, one field and a technology type. It
 * turns the definition into XML with OmMappingManager, validates that against the definition
 * schema, checks two paths, and reads it back after changing the field's group. A template key
 * must give XML that passes the template schema and reads back with a template key, while a
 * definition's XML must fail that schema.
 */
package com.jalnorex.prospect.enterprise.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;

import java.io.StringReader;

import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Report definitions and templates: what ReportingDocumentPersistenceApi writes to and reads from
 * pe_reportspec.repdefxml (the database call itself needs Oracle's XMLType): the definition as
 * XML, checked against its schema, found by the paths the reads query, and read back.
 */
public class ReportDefinitionXmlTest
{
	/**
	 * The template flag picks the key class, WmReportTemplatePk(8) or WmReportDefPk(7). The name
	 * holds & and < so that the round trip also exercises escaping.
	 */
	private static WmReportDefValue definition(boolean template) throws Exception
	{
		WmReportDefValue value = new WmReportDefValue();
		value.setName("Drops & <calls>");
		value.setKey(template ? new WmReportTemplatePk(8) : new WmReportDefPk(7));
		value.getReportSpec().setFocalEntity(new WmApiEntity("Cell"));
		value.getDateTimeScope().setScopeType("R");
		value.updateForecasting(true);
		WmReportField field = new WmReportField();
		field.setEntityName("Cell");
		field.setFieldName("vendor");
		field.setGroupName("EXT");
		field.setFieldType('V');
		field.setTechnologyTypes(new FieldTechnologyId[] { new FieldTechnologyId("GSM") });
		value.addReportField(field);
		return value;
	}

	private static String xpath(String xml, String path) throws Exception
	{
		// Returns the string value of the first node the path selects, or an empty string when
		// none matches.
		return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource(new StringReader(xml)));
	}

	@Test
	public void definitionIsStoredAndReadBack() throws Exception
	{
		OmMappingManager mapping = OmMappingManager.getInstance();
		ReportingResourceManager resources = ReportingResourceManager.getInstance();
		String xml = mapping.reportDefinitionObjToXmlString(definition(false));
		new SchemaValidator().validateSchema(resources.getReportDefintionSchema().toExternalForm(), xml);
		assertEquals("Report", xpath(xml, "/report/report-def-key/document-type"));
		assertEquals("GSM", xpath(xml, "/report/report-fields/report-field/technology-types/technology-name"));
		// The catch takes any Exception, so whatever the validator throws for the wrong schema
		// counts as a pass, while fail's AssertionError is an Error and still escapes.
		try {
			new SchemaValidator().validateSchema(resources.getReportTemplateSchema().toExternalForm(), xml);
			fail("a definition passed as a template");
		}
		catch (Exception expected) {
		}

		// The group is rewritten in the XML before reading, so the check shows the reader keeps
		// the group text as it stands in the XML.
		WmReportDefValue read = mapping.reportDefinitionXmlStringToObj(
				xml.replaceAll("<group-name>EXT</group-name>", "<group-name>Attribute</group-name>"));
		assertTrue(read.getKey() instanceof WmReportDefPk);
		assertEquals(7, read.getKey().getId());
		assertEquals("Drops & <calls>", read.getName());
		assertEquals("Cell", read.getReportSpec().getFocalEntity().getEntityName());
		assertTrue(read.useForecasting());
		assertEquals("Attribute", read.getReportFields().getFields()[0].getGroupName());
		assertEquals("GSM", read.getReportFields().getFields()[0].getTechnologyTypes()[0].getTechnologyName());

		String templateXml = mapping.reportDefinitionObjToXmlString(definition(true));
		new SchemaValidator().validateSchema(resources.getReportTemplateSchema().toExternalForm(), templateXml);
		assertTrue(mapping.reportDefinitionXmlStringToObj(templateXml).getKey() instanceof WmReportTemplatePk);
		// the external reporting mapping is its own, not the definition's loaded before it
		assertNotSame(resources.getReportDefintionTypeMappingFile(), resources.getExternalReportingTypeMappingFile());
	}
}
