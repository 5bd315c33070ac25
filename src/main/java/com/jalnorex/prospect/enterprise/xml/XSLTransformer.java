/*
 * Applies an XSLT stylesheet to an XML document and writes the result, either into a returned
 * String or into a Writer the caller supplies. The String form wraps both inputs in readers and
 * hands them to the Reader form. That form parses the XML into a DOM with external entities off,
 * compiles the stylesheet with a resolver that refuses other documents, and runs the transform.
 */
package com.jalnorex.prospect.enterprise.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSLTransformer {
	
	public static String transform(String xml, String xsl) 
		throws SAXException, TransformerException,
		IOException, ParserConfigurationException, TransformerConfigurationException {
		StringWriter w = new StringWriter();
		transform(new StringReader(xml), new StringReader(xsl), w);
		// The Reader form has written the whole result into w by the time it returns, so the
		// StringWriter can be read here.
		return w.toString();
	}
	
	public static void transform(Reader xml, Reader xsl, Writer w) 
		throws SAXException, TransformerException,
			IOException, ParserConfigurationException, TransformerConfigurationException {
		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		// External entities are turned off for the XML input only; the stylesheet is read by the
		// transformer factory without these features, but it may not look up other documents.
		fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
		fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		javax.xml.transform.TransformerFactory transFac = null;
		javax.xml.transform.dom.DOMSource source = null;
		javax.xml.transform.Transformer trans=null;
		StreamResult output = null;

			DocumentBuilder builder = fac.newDocumentBuilder();
			InputSource inputSource=new InputSource(xml);
			doc = builder.parse(inputSource);			
			source = new javax.xml.transform.dom.DOMSource(doc);			
			transFac = TransformerFactory.newInstance();
			// Every href passed to this resolver, such as one from xsl:include or xsl:import,
			// raises a TransformerException naming it, which propagates out of newTransformer or
			// transform.
			transFac.setURIResolver(new javax.xml.transform.URIResolver() {
				public javax.xml.transform.Source resolve(String href, String base) throws TransformerException {
					throw new TransformerException("External document refused: " + href);
				}
			});
			trans = transFac.newTransformer(new StreamSource(xsl));
			output = new javax.xml.transform.stream.StreamResult(w);
			// The writer is neither flushed nor closed here.
			trans.transform(source, output);
	}
}
