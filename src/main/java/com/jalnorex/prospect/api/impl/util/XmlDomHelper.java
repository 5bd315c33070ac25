package com.jalnorex.prospect.api.impl.util;

import com.jalnorex.common.logging.LogHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/***
 * 	DomHelper: To utilize Jdom to parse out xml elements.
 */
public class XmlDomHelper
{
	/** Logger for this class */
	private static final Logger _logger = LogHelper.getLogger(XmlDomHelper.class);

	/** Xml document to parse out elements */
	private Document _xmlDocument;

	/***
	 * Constructor to instantiate the xml document
	 * @param xmlString
	 */
	public XmlDomHelper(String xmlString)
	{
		// A parse failure leaves the document null; every lookup then returns null or an empty
		// list instead of throwing.
		_xmlDocument = buildXmlDocument(xmlString);
	}

	/***
	 * Returns a list of the xml element text
	 * @param xmlElementListName
	 * @return list of all element values
	 */
	public List getStringList(String xmlElementListName)
	{
		// Returns the text of every direct child of the named element under the root, in document
		// order.
		List xmlValues = new ArrayList();

		// An absent element gives an empty list, so the loop simply adds nothing.
		List elementList = getXmlElementList(xmlElementListName);
		Iterator elementIterator = elementList.iterator();
		while (elementIterator.hasNext())
		{
			Element childElement = (Element) elementIterator.next();
			// getText returns the raw text including surrounding whitespace; nested child elements
			// contribute nothing.
			String elementText = childElement.getText();
			xmlValues.add(elementText);
		}

		return xmlValues;
	}

	/***
	 * Returns the text for the given xml element
	 * @param xmlElementName
	 * @return element's text
	 */
	public String getElementText(String xmlElementName)
	{
		// Only a direct child of the root is searched; deeper elements with the same name are not
		// found.
		String elementText = null;
		Element rootElement = getXmlRootElement();
		Element element = getXmlElement(xmlElementName, rootElement);
		if (element != null)
		   elementText = element.getText();
        else
            elementText = null;

		return elementText;
	}

	/***
	 * Returns the child elements of the given element under the root
	 * @param xmlElementListName
	 */
	private List getXmlElementList(String xmlElementListName)
	{
		List xmlElements = new ArrayList();

		Element rootElement = getXmlRootElement();
		Element element = getXmlElement(xmlElementListName, rootElement);
		if (element != null)
		{
			// The list returned here is the element's live child list, not a copy.
			xmlElements = element.getChildren();
		}

		return xmlElements;
	}

	/***
	 * Returns the child element with the given name of a given element object
	 * @param xmlElementName
	 * @param contextElement
	 * @return the child element, or null if not found
	 */
	private Element getXmlElement(String xmlElementName, Element contextElement)
	{
		Element element = null;

		if (contextElement != null)
		{
			// getChild returns only the first matching child, so duplicate names after the first
			// are ignored.
			element = contextElement.getChild(xmlElementName);
		}

		return element;
	}

	/**
	 * Get the root element of the document
	 */
	private Element getXmlRootElement()
	{
		// Guards the null document left behind by a failed parse.
		if (_xmlDocument == null)
			return null;

		return _xmlDocument.getRootElement();
	}

	/***
	 * Builds the xml document
	 * @param xmlString
	 * @return the document, or null if it could not be parsed
	 */
	private Document buildXmlDocument(String xmlString)
	{
		SAXBuilder saxBuilder = new SAXBuilder();
		// do not resolve external entities or DTDs
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// With entity expansion and external DTD loading off, parsing never fetches files or URLs
		// named inside the XML.
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try
		{
			// A null xmlString makes the StringReader constructor throw, which is not caught here.
			return saxBuilder.build(new StringReader(xmlString));
		}
		catch (JDOMException e)
		{
            _logger.warn(e.getMessage(), e);
		}
		catch (IOException e)
		{
			_logger.warn(e.getMessage(), e);
		}

		// Both parse and read failures end here with null, after the cause has been logged.
		return null;
	}
}
