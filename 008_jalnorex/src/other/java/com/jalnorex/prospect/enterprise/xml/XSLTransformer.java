package com.jalnorex.prospect.enterprise.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility that transforms XML input with an XSLT stylesheet.
 * 
 */
public class XSLTransformer {
	
    /** 
    * Transform the XML input (xml) using the XSLT input (xsl).
    *
    * @return the transformed output as a string.
    **/
    public static String transform(String xml, String xsl) 
           throws SAXException, TransformerException, IOException, 
         	      ParserConfigurationException, TransformerConfigurationException {
    	StringWriter outputWriter = new StringWriter();
    	// Both inputs are read from strings and the result is built in memory, so the whole output
    	// is held as one string.
    	transform(new StringReader(xml), new StringReader(xsl), outputWriter);
    	return outputWriter.toString();
    }

    /** 
     * Transform the XML input (xmlReader) using the XSLT input (xslReader) to 
     * the stated output writer. 
     **/
    public static void transform(Reader xmlReader, Reader xslReader, Writer outputWriter) 
           throws SAXException, TransformerException, IOException, 
         		  ParserConfigurationException, TransformerConfigurationException {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	// do not resolve external entities in the XML input
    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	factory.setExpandEntityReferences(false);
    	Document document = null;

        DocumentBuilder builder = factory.newDocumentBuilder();
        // The whole XML input is parsed into a DOM first, so a malformed document fails before the
        // stylesheet is compiled.
        document = builder.parse(new InputSource(xmlReader));

        DOMSource sourceDocument =new DOMSource(document);

        TransformerFactory tFactory = TransformerFactory.newInstance();
        tFactory.setURIResolver(new javax.xml.transform.URIResolver() {
            public javax.xml.transform.Source resolve(String href, String base) throws TransformerException {
                throw new TransformerException("External document refused: " + href);
            }
        });
        // The stylesheet is compiled on every call; the transformer factory gets no entity
        // restrictions, unlike the input parser, but refuses document lookups.
        Transformer transformer = tFactory.newTransformer(new StreamSource(xslReader));
        StreamResult outputStream = new StreamResult(outputWriter);
        transformer.transform(sourceDocument, outputStream);
    }

}
