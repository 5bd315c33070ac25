package com.jalnorex.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Contains a collection of XML convenience methods.
 */
public class WmXmlUtil
{

	/**
	 * Takes the specified String and escapes any of the not-allowed characters
	 * in XML; namely, '<, >, &, ', "'. This function returns a new String
	 * instance; null or empty input is returned as is.
	 * @param s 
	 */
	public static final String escapeCharacterEntities( String s)
	{
		if (s == null)
		{
			return s;
		}

		int length = s.length();

		if (length == 0)
		{
			return s;
		}

		// Sized to the input length; any escaped character makes the buffer grow past that.
		StringBuffer result = new StringBuffer( length);

		for (int i = 0; i < length; i++)
		{
			char ch = s.charAt( i);

			// Characters outside these five, control characters included, are copied unchanged.
			switch (ch)
			{
				case '<':
					result.append( "&lt;");
					break;
				case '>':
					result.append( "&gt;");
					break;
				case '&':
					result.append( "&amp;");
					break;
				case '"':
					result.append( "&quot;");
					break;
				case '\'':
					result.append( "&apos;");
					break;
				default:
					result.append( ch);
			}
		}

		return result.toString();
	}

	/**
	 * Writes the specified string to the writer escaping any of the
	 * not-allowed/reserved XML characters as necessary; see the
	 * specified in {@link #escapeCharacterEntities}.
	 */
	public static final void writeEscapedCharacterEntities( Writer writer, String s)
			throws IOException
	{
		// Null writes nothing, matching how escapeCharacterEntities passes null through.
		if (s == null)
		{
			return;
		}

		int length = s.length();

		if (length > 0)
		{

			for (int i = 0; i < length; i++)
			{
				char ch = s.charAt( i);

				switch (ch)
				{
					case '<':
						writer.write( "&lt;");
						break;
					case '>':
						writer.write( "&gt;");
						break;
					case '&':
						writer.write( "&amp;");
						break;
					case '"':
						writer.write( "&quot;");
						break;
					case '\'':
						writer.write( "&apos;");
						break;
					default:
						writer.write( ch);
				}
			}
		}
	}

	/**
	 * Writes the value as a shallow-nested single-valued node; if the value is
	 * null or zero-length, no body will be written.
	 * 
	 * <pre>
	 * writeXml( writer, &quot;foo&quot;, &quot;foo-value&quot;);
	 * 
	 * results in:
	 * 
	 *   &lt;foo&gt;foo-value&lt;/foo&gt;
	 * 
	 * 
	 * By default, the value will be escaped using the rules of {@link #escapeCharacterEntities}.
	 * </pre>
	 * @param writer
	 * @param node_name
	 * @param value
	 *
	 * @throws IOException
	 */
	public static final void writeXml( Writer writer, String node_name, String value)
			throws IOException
	{
		writer.write( "<");
		writer.write( node_name);

		// Empty or null values produce a self-closing element; node_name itself is written without
		// escaping.
		if (value == null || value.length() < 1)
		{
			writer.write( " />");
		}
		else
		{
			writer.write( ">");

			writeEscapedCharacterEntities( writer, value);

			writer.write( "</");
			writer.write( node_name);
			writer.write( ">");
		}
	}

	/**
	 * Writes the value as a non-quoted, integer-valued node value.
	 * 
	 * <pre>
	 * writeXml( writer, &quot;foo&quot;, 10);
	 * 
	 * results in:
	 * 
	 *   &lt;foo&gt;10&lt;/foo&gt;
	 * 
	 * 
	 * There's no automatic escaping as per {@link #escapeCharacterEntities}.
	 * </pre>
	 *
	 * @throws IOException
	 */
	public static final void writeXml( Writer writer, String node_name, int value) throws IOException
	{
		writer.write( "<");
		writer.write( node_name);
		writer.write( ">");
		// Numbers and booleans contain no reserved characters, so no escaping is needed; node_name
		// is still written raw.
		writer.write( String.valueOf( value));
		writer.write( "</");
		writer.write( node_name);
		writer.write( ">");
	}

	/**
	 * Writes the value as a non-quoted, boolean-valued node value.
	 * 
	 * <pre>
	 * writeXml( writer, &quot;foo&quot;, true);
	 * writeXml( writer, &quot;foo&quot;, false);
	 * 
	 * results in:
	 * 
	 *   &lt;foo&gt;true&lt;/foo&gt;
	 *   &lt;foo&gt;false&lt;/foo&gt;
	 * 
	 * 
	 * There's no automatic escaping as per {@link #escapeCharacterEntities}.
	 * </pre>
	 *
	 * @throws IOException
	 */
	public static final void writeXml( Writer writer, String node_name, boolean value) throws IOException
	{
		writer.write( "<");
		writer.write( node_name);
		writer.write( ">");
		writer.write( String.valueOf( value));
		writer.write( "</");
		writer.write( node_name);
		writer.write( ">");
	}

	/**
	 * Parses the XML text into a DOM document.
	 * @throws Exception if the text is not well-formed XML
	 */
	public static Document convertStringToDocument( String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware( false);
		return factory.newDocumentBuilder().parse( new InputSource( new StringReader( xml)));
	}

	/**
	 * The text content of an element; null for a null element.
	 */
	public static String getText( Element element)
	{
		return element != null ? element.getTextContent() : null;
	}
}
