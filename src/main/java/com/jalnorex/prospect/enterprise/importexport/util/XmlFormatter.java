/*
 * Re-indents an XML string by parsing it into a DOM with Xerces and serializing that DOM back with
 * indenting turned on. Parse and serialization failures are replaced by plain Exceptions with
 * fixed messages, and the original exception is not attached as a cause.
 */
package com.jalnorex.prospect.enterprise.importexport.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

  public class XmlFormatter  {

	public static String formatXML(String inputToFormat) throws Exception {
		String result = null;
		StringWriter out = new StringWriter();
		DOMParser parser = new DOMParser();
		// do not resolve external entities
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		try {
			// The input is already decoded text, so an encoding named in the XML declaration does
			// not change how the characters are read.
			parser.parse(new InputSource(new StringReader(inputToFormat)));
		} catch (SAXException e1) {
			throw new Exception("Error parsing export content");
		} catch (IOException e1) {
			throw new Exception("Error parsing export content");
		}
		doc= parser.getDocument();
		
		OutputFormat format = new OutputFormat(doc);
		format.setIndenting(true);
		XMLSerializer serializer = new XMLSerializer( out, format);
		try {
			serializer.serialize(doc);
		} catch (IOException e) {
			throw new Exception("Error formatting export content");
		}
	
		// The indented text is collected in the StringWriter and returned; nothing is written to
		// disk.
		result = out.toString();
		return result;
	}
}
