package org.jboss.host;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.util.StringPropertyReplacer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Part of the JBoss 4 host stand-in: reads the deployment descriptors the project ships on its
 * class path (no DTD is fetched), with JBoss's ${property} substitution in element texts.
 */
public final class Descriptors
{
	private Descriptors()
	{
	}

	public static ClassLoader loader()
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : Descriptors.class.getClassLoader();
	}

	/** The root elements of every class-path resource of that name. */
	public static List<Element> read(String resource) throws Exception
	{
		List<Element> roots = new ArrayList<Element>();
		DocumentBuilder b = builder();
		for (URL url : Collections.list(loader().getResources(resource)))
		{
			InputStream in = url.openStream();
			try
			{
				Document d = b.parse(in, url.toExternalForm());
				roots.add(d.getDocumentElement());
			}
			finally
			{
				in.close();
			}
		}
		return roots;
	}

	/** The root element of a descriptor file. */
	public static Element parse(File file) throws Exception
	{
		return builder().parse(file).getDocumentElement();
	}

	private static DocumentBuilder builder() throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating(false);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return f.newDocumentBuilder();
	}

	/** The child elements of that name, in document order. */
	public static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
			return list;
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node n = nl.item(i);
			if (n instanceof Element && name.equals(local(n)))
				list.add((Element) n);
		}
		return list;
	}

	public static Element child(Element parent, String name)
	{
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The trimmed, property-substituted text of the named child, or null. */
	public static String text(Element parent, String name)
	{
		Element e = child(parent, name);
		return e == null ? null : text(e);
	}

	public static String text(Element e)
	{
		return StringPropertyReplacer.replaceProperties(e.getTextContent().trim());
	}

	private static String local(Node n)
	{
		String name = n.getNodeName();
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(colon + 1);
	}
}
