package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds SpoolFileXmlSettings from one section's XML annotation using SAX, with a small state
 * machine that reads only AttributeCollection and Template content.
 */
public class WmSpoolFileXmlSettingsSaxParser implements WmSpoolFileXmlSettingsParser
{

	/**
	 * private static logger, of type org.apache.log4j.Logger
	 */
	private static final Logger _logger = LogHelper.getLogger(WmSpoolFileXmlSettingsParser.class);
	
	/**
	 * <code>parse</code> takes the given xml string, uses sax to parse it, and builds the corresponding
	 * SpoolFileXmlSettings object
	 *
	 * @param xmlAnnotationSection a <code>String</code> value
	 * @return the SpoolFileXmlSettings for the given xmlAnnotation
	 */
	public SpoolFileXmlSettings parse(final String xmlAnnotationSection) throws LocalizedException
	{
		// Stays null only on the failure paths, and each of those throws, so a null result is
		// never returned.
		SpoolFileXmlSettings result=null;
		try {
			// instantiate the factory, the rest of us is done with SAX
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// Validation stays off because there is no DTD to validate against.
			factory.setValidating(false);// we don't have a DTD
			factory.setNamespaceAware(false);// we don't use namespaces
			// external entities and DTDs are never resolved
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			// Each disableFeature call quietly skips features the parser does not know, so with
			// some parsers entities or DTDs may still be resolved.
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			// This is a Xerces-specific feature name; other parsers may ignore it.
			disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			final SAXParser saxParser = factory.newSAXParser();
			
			// get a character source over the xml section
			final org.xml.sax.InputSource is = new org.xml.sax.InputSource(new java.io.StringReader(xmlAnnotationSection));
			
			// Created before parsing so the handler can fill it in while the document is read.
			result = new SpoolFileXmlSettings();
			// The section is read as characters, so no charset conversion takes place. A null input
			// throws NullPointerException before this line.
			saxParser.parse(is, new Handler(result));
			return result;
		} 
		catch (javax.xml.parsers.FactoryConfigurationError e) {
			// Setup failures are logged, then reported as one generic localized error, so callers
			// cannot tell the causes apart.
			_logger.error(e);
			throw new LocalizedException("general.xml.parse.error"); 
		} 
		catch (javax.xml.parsers.ParserConfigurationException e) {
			_logger.error(e);
			throw new LocalizedException("general.xml.parse.error"); 
		}
		catch (java.io.IOException e) {
			_logger.error(e);
			throw new LocalizedException("general.xml.parse.error"); 
		}
		catch (org.xml.sax.SAXException e) {
			// Only the SAX error logs the full input, because that is the case where the document
			// content matters.
			_logger.error("while parsing: "+xmlAnnotationSection+": "+e, e);		
			throw new LocalizedException("general.xml.parse.error"); 
		}
	}
	
	/**
	 * switches off the given parser feature, ignoring parsers that do not know it
	 */
	private static void disableFeature(final SAXParserFactory factory, final String feature)
	{
		try {
			// Both exceptions are swallowed, so an unsupported feature never stops parsing.
			factory.setFeature(feature, false);
		}
		catch (ParserConfigurationException e) {
			// feature not available on this parser
		}
		catch (SAXException e) {
			// feature not available on this parser
		}
	}
	
	/**
	 * The actual SAX handler code
	 */
	private static final class Handler extends org.xml.sax.helpers.DefaultHandler
	{
		/**
		 * The handler fills this object in place; it is never replaced after construction.
		 */
		private SpoolFileXmlSettings _template = null;
		private SpoolFileXmlSettings.Attribute _attribute = null;
		private SpoolFileXmlSettings.Field _field = null;
		/**
		 * Replaced with a new buffer at the start of each text-bearing element, so text never
		 * carries over from one element to the next.
		 */
		private StringBuffer _accumulator = null;

		/**
		 * <code>_state</code> int holds STATE_XXX instances
		 * @see #STATE_START
		 * @see #STATE_ATTRIBUTE_COLLECTION
		 * @see #STATE_TEMPLATE
		 * @see #STATE_REPORT_ATTRIBUTE
		 * @see #STATE_ATTRIBUTE
		 * @see #STATE_ITEM
		 * @see #STATE_FIELD
		 * @see #STATE_FIELD_NAME
		 * @see #STATE_FIELD_COMMENT_NAME
		 * @see #STATE_FIELD_COMMENT_VALUE
		 * @see #startElement(java.lang.String,java.lang.String,java.lang.String,org.xml.sax.Attributes)
		 * @see #endElement(java.lang.String,java.lang.String,java.lang.String)
		 * @see #characters(char[],int,int)
		 */
		private int _state = STATE_START;
		
		/**
		 * <code>ReportSettings</code> element name, of type String
		 */
		private static final String REPORT_SETTINGS = "ReportSettings";

		/**
		 * <code>AttributeCollection</code> element name, of type String
		 */
		private static final String ATTRIBUTE_COLLECTION = "AttributeCollection";
		
		/**
		 * <code>Attribute</code> element name, of type String (for shorttext-value attributes)
		 */
		private static final String ATTRIBUTE = "Attribute";
		
		/**
		 * <code>ReportAttribute</code> element name, of type String (for many-value attributes)
		 */
		private static final String REPORT_ATTRIBUTE = "ReportAttribute";
		
		/**
		 * <code>name</code> name = attribute name, to be found on ATTRIBUTE and REPORT_ATTRIBUTE, of type String
		 */
		private static final String ATTRIBUTE_NAME = "name";
		
		/**
		 * <code>Template</code> element name, of type String
		 */
		private static final String TEMPLATE = "Template";
	
		/**
		 * <code>Item</code> element name, of type String
		 */
		private static final String ITEM = "Item";

		/**
		 * <code>Field</code> element name, of type String
		 */
		private static final String FIELD = "Field";
		
		/**
		 * <code>ordinal</code> attribute name on field, of type String
		 */
		private static final String FIELD_ORDINAL = "ordinal";

		/**
		 * <code>Name</code> element name = fieldname, of type String
		 */
		private static final String FIELD_NAME = "Name";

		/**
		 * <code>CommentName</code> element name = field's comment name, of type String
		 */
		private static final String FIELD_COMMENT_NAME = "CommentName";

		/**
		 * <code>Comment</code> element name = field's comment value, of type String
		 */
		private static final String FIELD_COMMENT_VALUE = "Comment";

		/**
		 * <code>STATE_START</code> represents the starting state. In this state, we are looking only for
		 * STATE_ATTRIBUTE_COLLECTION or STATE_TEMPLATE
		 */
		private static final int STATE_START = 0;

		/**
		 * <code>STATE_ATTRIBUTE_COLLECTION</code> represents that we are inside the AttributeCollection
		 * container. In this state we ignore everything, until STATE_REPORT_ATTRIBUTE and
		 * STATE_ATTRIBUTE is encountered
		 */
		private static final int STATE_ATTRIBUTE_COLLECTION = 1;

		/**
		 * <code>STATE_REPORT_ATTRIBUTE</code> represents that we are inside a ReportAttribute tag.
		 * In this state, we wait for an STATE_ITEM
		 */
		private static final int STATE_REPORT_ATTRIBUTE = 2;

		/**
		 * <code>STATE_ATTRIBUTE</code> represents that we are inside an Attribute tag
		 * see also STATE_ATTRIBUTE_COLLECTION
		 */
		private static final int STATE_ATTRIBUTE = 3;

		/**
		 * <code>STATE_TEMPLATE</code> represents that we are inside the ReportSettings, Template container.
		 * In this state we ignore everything, until STATE_FIELD is encountered
		 */
		private static final int STATE_TEMPLATE = 4;
	
		/**
		 * <code>STATE_FIELD</code> represents that we are inside the Field container.
		 * In this state, we wait for STATE_FIELD_NAME, STATE_FIELD_COMMENT_NAME, STATE_FIELD_COMMENT_VALUE
		 */
		private static final int STATE_FIELD = 5;

		/**
		 * <code>STATE_FIELD_NAME</code> represents that we are inside the Name tag
		 */
		private static final int STATE_FIELD_NAME = 6;

		/**
		 * <code>STATE_FIELD_COMMENT_NAME</code> represents that we are inside the 
		 * CommentName tag
		 */
		private static final int STATE_FIELD_COMMENT_NAME = 7;

		/**
		 * <code>STATE_FIELD_COMMENT_VALUE</code> represents that we are inside the  
		 * Comment tag
		 */
		private static final int STATE_FIELD_COMMENT_VALUE = 8;
	
	
		/**
		 * <code>STATE_ITEM</code> represents that we are inside an Item tag
		 * See also STATE_REPORT_ATTRIBUTE.
		 */
		private static final int STATE_ITEM = 9;
	
		/** 
		 * <code>Handler</code>
		 * @param template the SpoolFileXmlSettings to add information to
		 */
		public Handler(SpoolFileXmlSettings template)
		{
			// Rejected early because every end-element branch adds to the template.
			if(template==null)
				throw new IllegalArgumentException("WmSpoolFileTemplateSaxParser.Handler(): null template");
			_template=template;
		}
	
		public void startElement(String namespaceURI,
								 String localName,
								 String qName, 
								 Attributes atts)
				throws SAXException
		{
			// Elements that do not match the current state are ignored and leave the state
			// unchanged, so unknown or nested tags do not break parsing.
			switch(_state)
			{
				/////////////////////////////
				// look for non-specific stuff
				/////////////////////////////
				case STATE_START:
					// ReportSettings itself is never matched; only AttributeCollection or Template
					// moves the parser out of the start state.
					if(qName.equals(ATTRIBUTE_COLLECTION)) {_state=STATE_ATTRIBUTE_COLLECTION;}
					else if(qName.equals(TEMPLATE)) {_state=STATE_TEMPLATE;}
					break;
				
				
				////////////////////////////////////
				// fill in the attribute collection
				////////////////////////////////////
				case STATE_ATTRIBUTE_COLLECTION:
					// A ReportAttribute collects many values through Item children, while an
					// Attribute collects one value from its own text.
					if(qName.equals(REPORT_ATTRIBUTE))
					{	// found a REPORT_ATTRIBUTE
						_state = STATE_REPORT_ATTRIBUTE;
						_attribute = new SpoolFileXmlSettings.Attribute();
						// getValue returns null when the name attribute is missing, so an
						// attribute can end up with a null name.
						_attribute.setName(atts.getValue(ATTRIBUTE_NAME));
					}
					else if(qName.equals(ATTRIBUTE))
					{	// found a ATTRIBUTE
						_state = STATE_ATTRIBUTE;
						_attribute = new SpoolFileXmlSettings.Attribute();
						_attribute.setName(atts.getValue(ATTRIBUTE_NAME));
						_accumulator = new StringBuffer();
					}
					break;

				////////////////////////////////////
				// fill in the Report Attribute
				////////////////////////////////////
				case STATE_REPORT_ATTRIBUTE:
					if(qName.equals(ITEM))
					{	// found an ITEM element
						_state = STATE_ITEM;
						_accumulator = new StringBuffer();
					}
					break;
				
				////////////////////////////////////
				// fill in the template fields
				////////////////////////////////////
				case STATE_TEMPLATE:
					// A Field outside a Template is never seen, because this branch runs only in
					// the template state.
					if(qName.equals(FIELD))
					{	// found a FIELD
						_state = STATE_FIELD;
						// the field we fill in, with the ordinal position
						_field = new SpoolFileXmlSettings.Field();
						
						final String ordinal = atts.getValue(FIELD_ORDINAL);
						// A missing or non-numeric ordinal is silently ignored, so the Field keeps
						// its default ordinal.
						if(ordinal!=null) {try {_field.setOrdinal(Integer.parseInt(ordinal));} catch(NumberFormatException e) {}}
					}
					;
					break;
				case STATE_FIELD:
					if(qName.equals(FIELD_NAME))
					{
						// entring the name
						_state = STATE_FIELD_NAME;
						// for accumulating the field name, the string buffer
						_accumulator = new StringBuffer();
					}
					else if(qName.equals(FIELD_COMMENT_NAME))
					{
						// entering the comment name
						_state = STATE_FIELD_COMMENT_NAME;
						_accumulator = new StringBuffer();
					}
					else if(qName.equals(FIELD_COMMENT_VALUE))
					{
						// entering the comment value
						_state = STATE_FIELD_COMMENT_VALUE;
						_accumulator = new StringBuffer();
					}
					break;
				default: break;
			}
		}

		/**
		 * Each branch reacts only to the closing tag of the element that set its state; other
		 * closing tags, such as unknown children, leave the state alone.
		 */
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException
		{
			switch(_state)
			{				
				case STATE_ATTRIBUTE_COLLECTION:
					if(qName.equals(ATTRIBUTE_COLLECTION))
					{
						// this is the end of the AttributeCollection collection
						// go back to start state
						_state = STATE_START;
					}
					break;

				case STATE_REPORT_ATTRIBUTE:
					if(qName.equals(REPORT_ATTRIBUTE))
					{
						// this is the end of the ReportAttribute tag
						// add this element to the template's attribute collection
						_template.addAttribute(_attribute);
						_state = STATE_ATTRIBUTE_COLLECTION;
					}
					break;

				case STATE_ATTRIBUTE:
					if(qName.equals(ATTRIBUTE))
					{
						// this is the end of the Attribute tag
						// but before it, we need to add the value
						_attribute.addValue(_accumulator.toString());
						
						// add this element to the template's attribute collection
						_template.addAttribute(_attribute);
						// go back to attribute collection
						_state = STATE_ATTRIBUTE_COLLECTION;
					}
					break;
				
				case STATE_TEMPLATE:
					if(qName.equals(TEMPLATE))
					{
						// this is the end of the Template tag
						// go back to start state
						_state = STATE_START;
					}
					break;

				
				case STATE_FIELD:
					if(qName.equals(FIELD))
					{
						// this is the end of the Field tag
						// go back to template
						_state = STATE_TEMPLATE;
						// add this element to the template's field collection
						_template.addField(_field);
					}
					break;

				
				case STATE_FIELD_NAME:
					if(qName.equals(FIELD_NAME))
					{
						// this is the end of the FIELD_NAME tag
						// build it with the accumulated value
						_field.setName(_accumulator.toString());
						// go back to field
						_state = STATE_FIELD;
					}
					break;

				
				case STATE_FIELD_COMMENT_NAME:
					if(qName.equals(FIELD_COMMENT_NAME))
					{
						// this is the end of the FIELD_COMMENT_NAME tag
						// build it with the accumulated value
						_field.setCommentName(_accumulator.toString());
						// go back to field
						_state = STATE_FIELD;
					}
					break;

				
				case STATE_FIELD_COMMENT_VALUE:
					if(qName.equals(FIELD_COMMENT_VALUE))
					{
						// this is the end of the FIELD_COMMENT_VALUE tag
						// build it with the accumulated value
						_field.setComment(_accumulator.toString());
						// go back to field
						_state = STATE_FIELD;
					}
					break;
				
				
				case STATE_ITEM:
					if(qName.equals(ITEM))
					{
						// this is the end of the ITEM tag
						// go back to report attribute
						_state = STATE_REPORT_ATTRIBUTE;

						// add this value to the attribute
						_attribute.addValue(_accumulator.toString());
					}
					break;						
			
				default: break;
			}
		}

		/**
		 * SAX may split one text node into several calls, so the text is appended rather than
		 * assigned. Whitespace is kept as it appears.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException
		{
			switch(_state)
			{
				case STATE_ATTRIBUTE:
				case STATE_FIELD_NAME:
				case STATE_FIELD_COMMENT_NAME:
				case STATE_FIELD_COMMENT_VALUE:
				case STATE_ITEM:
					// inside above noted tags, accumulate this stuff
					_accumulator.append(ch, start, length);
					break;
				
				default:
					// if not in any of the elements concerned, don't care
					break;
			}
		}
        
	}
}
