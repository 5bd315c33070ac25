/*
 * Builds a Crimson DOM document top-down, with a stack of open elements. pushElement creates an
 * element, appends it to the element on top of the stack, or to the document when the stack is
 * empty, and makes it current. setAttribute and addCData act on the current element, and
 * popElement closes it. Each push must be matched by a pop so that later elements attach to the
 * right parent.
 */
package com.jalnorex.common.xml;

import java.util.Stack;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WmXMLBuilder 
{
    private Stack<Element> _stack = new Stack<Element>();
    private XmlDocument _document = new XmlDocument();

    public XmlDocument getDocument()
    {
        return _document;
    }

    /**
     * Returns the new element, which stays current until the matching popElement.
     */
    public Node pushElement(String elementName)
    {
        Element wrkNode = _document.createElement(elementName);

        if (_stack.size() > 0)
        {
            _stack.peek().appendChild(wrkNode);
        }
        else
        {
            _document.appendChild(wrkNode);
        }

        _stack.push(wrkNode);

        return wrkNode;
    }

    public void setAttribute(String attrName, String attrValue) throws Exception
    {
        if (_stack.size() > 0)
        {
            Element wrkElement = _stack.peek();
            wrkElement.setAttribute(attrName, attrValue);
        }
        else
        {
            // Thrown when no element is open.
            throw new Exception("Stack underflow - No current element");
        }
    }

    public void addCData(String data_string) throws Exception
    {
        if (_stack.size() > 0)
        {
            // The section is created by the owning document, then appended to the current element.
            CDATASection wrkCDATA = _document.createCDATASection(data_string);
			_stack.peek().appendChild(wrkCDATA);
        }
        else
        {
            throw new Exception("Stack underflow - No current element");
        }
    }

    public void setAttribute(String attrName, int attrValue) throws Exception
    {
        // The int is converted by string concatenation, for example 42 becomes "42".
        setAttribute(attrName, attrValue + "");
    }

    public void popElement()
    {
        // An empty stack throws EmptyStackException; the element itself stays in the document.
        _stack.pop();
    }

    /**
     * Recursively joins the data of every CDATA section in the node's subtree in document order
     * and skips plain text nodes.
     */
    public static String getCDATA(Node node)
    {
        Node wrkNode;
        String wrkvalue = "";

        if (node.getNodeType() == Node.CDATA_SECTION_NODE)
        {
            wrkvalue += ((CharacterData)node).getData();
        }

        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            wrkNode = nl.item(i);

            wrkvalue += getCDATA(wrkNode);
        }

        return wrkvalue;
    }

}
