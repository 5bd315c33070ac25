package com.jalnorex.prospect.bridge.rgplistener;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses the XML messages exchanged with the RGP and the service monitor.
 */
public class XMLio
{
    private XMLio()
    {
    }

    /** Parses a message; external entities are not resolved. */
    public static Document getDocument(InputStream in) throws Exception
    {
        // Each call builds a fresh factory, so these entity settings apply to every parse.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Entity references stay as reference nodes in the tree instead of being replaced by their
        // content.
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder().parse(in);
    }
}
