package com.jalnorex.prospect.enterprise.util;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

/**
 * Validates an XML document held in a string against an XML schema.
 */
public class SchemaValidator {

	/**
	 * @param schemaUrl the URL of the XSD, in external form
	 * @param xmlData the document to validate
	 * @throws Exception if the schema cannot be read or the document does not conform to it
	 */
	public void validateSchema(String schemaUrl, String xmlData) throws Exception {
		// A new factory and schema are built on every call, so nothing is cached between
		// validations.
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		// A string StreamSource is a system id, so schemaUrl must be a URL such as one from
		// URL.toExternalForm, not XSD text.
		Schema schema = factory.newSchema(new StreamSource(schemaUrl));
		// With no error handler set, the validator throws on the first error it finds.
		schema.newValidator().validate(new StreamSource(new StringReader(xmlData)));
	}
}
