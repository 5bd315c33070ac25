/*
 * Parses a response string into a DOM document. It rejects the result unless the root element is
 * RESPONSE and contains no ERROR element at any depth. When an ERROR exists, the Message attribute
 * of the first one becomes the exception text.
 */
package com.jalnorex.common.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WmXMLResponse
{
    public static Document getResponse(String document) throws Exception
    {
		DocumentBuilderFactory resFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities from the response text
		resFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		resFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		InputSource inputSource = new InputSource(new StringReader(document));

        // The features are set on the factory before the builder is created, so the builder is
        // made with them.
        DocumentBuilder builder = resFactory.newDocumentBuilder();

        Document resDoc = builder.parse(inputSource);
        Element element = resDoc.getDocumentElement();

        // The tag check is exact and case-sensitive.
        if (element.getTagName().equals("RESPONSE"))
        {
        	// ERROR is searched at any depth below the root.
        	NodeList nl = element.getElementsByTagName("ERROR");

        	if (nl.getLength() > 0)
        	{
        		Element errElement = (Element)nl.item(0);
        		
        		throw new Exception(errElement.getAttribute("Message"));
        	}
        }
		else
		{
			throw new Exception("Not a well-formed JalnoRex XML <RESPONSE> document");
		}
        
        return resDoc;
	}

}
