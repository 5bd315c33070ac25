/*
 * Turns an XML string of spool file metadata into a SpoolFileXmlSettings by running a
 * non-validating SAX parse with a private handler. The handler keeps a single int state: each
 * recognised start tag moves it one level deeper, and the matching end tag moves it back. Text is
 * buffered only in leaf states. Each finished Attribute or Field is added to the settings object
 * created for that call. Factory, configuration, IO and SAX failures are all logged and rethrown
 * as one LocalizedException key.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses out raw spool file metadata and converts it into a usable format.
 *
 */
public class WmSpoolFileXmlSettingsSaxParser
  implements WmSpoolFileXmlSettingsParser
{
  /**
   * The logger is obtained with the interface class, so its entries appear under the interface's
   * name rather than this class's.
   */
  private static final Logger _logger =
    LogHelper.getLogger(WmSpoolFileXmlSettingsParser.class);


  /**
   * Parses the metadata from a spool file and returns an in-memory
   * representation of it.
   *
   * @param z_xml An XML representation of the spool file metadata.
   * @return An in-memory representation of the spool file metadata.
   */
  public SpoolFileXmlSettings parse(String z_xml) throws LocalizedException
  {
    SpoolFileXmlSettings settings = null;
    SAXParserFactory spf = null;
    try
    {
      spf = SAXParserFactory.newInstance();
      spf.setValidating(false);
      spf.setNamespaceAware(false);
      // no external entities or DTDs are resolved
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // This feature name is specific to Apache parsers; a factory that does not recognise it
      // throws from setFeature, and that throw lands in the ParserConfigurationException or
      // SAXException handler as a parse error.
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser saxParser = spf.newSAXParser();
      // The section is read as characters, so no charset conversion takes place.
      InputSource source = new InputSource(new StringReader(z_xml));
      // A new settings object is filled by the handler during the parse and is returned only if
      // the parse completes; after any exception the partly filled object is discarded.
      settings = new SpoolFileXmlSettings();
      saxParser.parse(source, new Handler(settings));
      return settings;
    } catch (FactoryConfigurationError ex)
    {
      _logger.error(ex);
      throw new LocalizedException("general.xml.parse.error");
    } catch (ParserConfigurationException ex)
    {
      _logger.error(ex);
      throw new LocalizedException("general.xml.parse.error");
    } catch (IOException ex)
    {
      _logger.error(ex);
      throw new LocalizedException("general.xml.parse.error");
    } catch (SAXException ex)
    {
      // Only the SAX case writes the input text to the log along with the exception; all four
      // cases end with the same message key.
      _logger.error("while parsing: " + z_xml + ": " + ex, ex);
      throw new LocalizedException("general.xml.parse.error");
    }
  }


  /**
   * Event handler holding the in-progress Attribute or Field and a text buffer between callbacks,
   * so one instance serves exactly one parse.
   */
  private static final class Handler
    extends DefaultHandler
  {
    public Handler(SpoolFileXmlSettings z_template)
    {
      // A null target is rejected here, so the later addAttribute and addField calls always have
      // an object to fill.
      if (z_template == null)
        throw new IllegalArgumentException(
                "WmSpoolFileTemplateSaxParser.Handler(): null template");
      else
        _template = z_template;
      _attribute = null;
      _field = null;
      _accumulator = null;
      _state = STATE_START;
    }

    @Override
        public void startElement(String z_uri, String z_localName,
      String z_qName, Attributes z_attributes) throws SAXException
    {
      switch (_state)
      {
        case STATE_START:
        {
          // In the start state only the two block tags change state, so an enclosing root element
          // such as ReportSettings passes through and leaves the state at START.
          if (z_qName.equals(ATTRIBUTE_COLLECTION))
          {
            _state = STATE_ATTRIBUTE_COLLECTION;
          } else if (z_qName.equals(TEMPLATE))
          {
            _state = STATE_TEMPLATE;
          }
          break;
        }
        case STATE_ATTRIBUTE_COLLECTION:
        {
          // A ReportAttribute gathers one value per Item child, while a plain Attribute takes its
          // whole text as a single value; in both cases the name comes from the "name" XML
          // attribute and is null if that attribute is absent.
          if (z_qName.equals(REPORT_ATTRIBUTE))
          {
            _state = STATE_REPORT_ATTRIBUTE;
            _attribute = new SpoolFileXmlSettings.Attribute();
            _attribute.setName(z_attributes.getValue(ATTRIBUTE_NAME));
          } else if (z_qName.equals(ATTRIBUTE))
          {
            _state = STATE_ATTRIBUTE;
            _attribute = new SpoolFileXmlSettings.Attribute();
            _attribute.setName(z_attributes.getValue(ATTRIBUTE_NAME));
            _accumulator = new StringBuffer();
          }
          break;
        }
        case STATE_REPORT_ATTRIBUTE:
        {
          if (z_qName.equals(ITEM))
          {
            _state = STATE_ITEM;
            _accumulator = new StringBuffer();
          }
          break;
        }
        case STATE_TEMPLATE:
        {
          if (z_qName.equals(FIELD))
          {
            _state = STATE_FIELD;
            _field = new SpoolFileXmlSettings.Field();
            // A missing ordinal skips setOrdinal, and a non-numeric one such as "x" throws
            // NumberFormatException, which is swallowed; either way the Field keeps its own
            // default ordinal.
            String ordinal = z_attributes.getValue(FIELD_ORDINAL);
            if (ordinal != null)
            {
              try
              {
                _field.setOrdinal(Integer.parseInt(ordinal));
              } catch (NumberFormatException ex)
              {
                /* silently suppress */
              }
            }
          }
          break;
        }
        case STATE_FIELD:
        {
          // Each child gets a fresh buffer; if Name appears twice, the second closing tag's text
          // replaces the first through the setter.
          if (z_qName.equals(FIELD_NAME))
          {
            _state = STATE_FIELD_NAME;
            _accumulator = new StringBuffer();
          } else if (z_qName.equals(FIELD_COMMENT_NAME))
          {
            _state = STATE_FIELD_COMMENT_NAME;
            _accumulator = new StringBuffer();
          } else if (z_qName.equals(FIELD_COMMENT_VALUE))
          {
            _state = STATE_FIELD_COMMENT_VALUE;
            _accumulator = new StringBuffer();
          }
          break;
        }
        default:
        {
          break;
        }
      }
    }

    @Override
        public void endElement(String z_uri, String z_localName,
      String z_qName) throws SAXException
    {
      // State changes only when the closing tag matches the current state's element, so unknown
      // nested tags are ignored; for example, <Attribute name="a"><b>x</b></Attribute> still
      // yields the value "x" because </b> does not match.
      switch (_state)
      {
        case STATE_ATTRIBUTE_COLLECTION:
        {
          if (z_qName.equals(ATTRIBUTE_COLLECTION))
          {
            _state = STATE_START;
          }
          break;
        }
        case STATE_ATTRIBUTE:
        {
          if (z_qName.equals(ATTRIBUTE))
          {
            // For <Attribute name="a">v</Attribute>, this builds an attribute named "a" with the
            // single value "v", then returns to the collection state for the next sibling.
            _attribute.addValue(_accumulator.toString());
            _template.addAttribute(_attribute);
            _state = STATE_ATTRIBUTE_COLLECTION;
          }
          break;
        }
        case STATE_REPORT_ATTRIBUTE:
        {
          if (z_qName.equals(REPORT_ATTRIBUTE))
          {
            // Item values were already appended as each Item closed, so a ReportAttribute with no
            // Item children is still added, with no values.
            _template.addAttribute(_attribute);
            _state = STATE_ATTRIBUTE_COLLECTION;
          }
          break;
        }
        case STATE_TEMPLATE:
        {
          if (z_qName.equals(TEMPLATE))
          {
            _state = STATE_START;
          }
          break;
        }
        case STATE_FIELD:
        {
          if (z_qName.equals(FIELD))
          {
            _state = STATE_TEMPLATE;
            // The field is added only on its own closing tag, after its Name, CommentName and
            // Comment children have been set.
            _template.addField(_field);
          }
          break;
        }
        case STATE_FIELD_NAME:
        {
          if (z_qName.equals(FIELD_NAME))
          {
            _field.setName(_accumulator.toString());
            _state = STATE_FIELD;
          }
          break;
        }
        case STATE_FIELD_COMMENT_NAME:
        {
          if (z_qName.equals(FIELD_COMMENT_NAME))
          {
            _field.setCommentName(_accumulator.toString());
            _state = STATE_FIELD;
          }
          break;
        }
        case STATE_FIELD_COMMENT_VALUE:
        {
          if (z_qName.equals(FIELD_COMMENT_VALUE))
          {
            _field.setComment(_accumulator.toString());
            _state = STATE_FIELD;
          }
          break;
        }
        case STATE_ITEM:
        {
          if (z_qName.equals(ITEM))
          {
            _attribute.addValue(_accumulator.toString());
            _state = STATE_REPORT_ATTRIBUTE;
          }
          break;
        }
      }
    }

    @Override
        public void characters(char[] z_ch, int z_start, int z_length)
      throws SAXException
    {
      // The parser may deliver one text node in several chunks, so text is appended, not assigned;
      // whitespace between elements in non-leaf states is dropped because those states are not
      // listed.
      switch (_state)
      {
        case STATE_ATTRIBUTE:
        case STATE_FIELD_NAME:
        case STATE_FIELD_COMMENT_NAME:
        case STATE_FIELD_COMMENT_VALUE:
        case STATE_ITEM:
        {
          _accumulator.append(z_ch, z_start, z_length);
          break;
        }
      }
    }

    /**
     * The caller's settings object, which every completed Attribute and Field is added to.
     */
    private SpoolFileXmlSettings _template = null;
    // Not thread safe; a new handler is created for each parse.
    private SpoolFileXmlSettings.Attribute _attribute = null;
    private SpoolFileXmlSettings.Field _field = null;
    private StringBuffer _accumulator = null;
    private int _state = STATE_START;

    private static final String REPORT_SETTINGS =
      "ReportSettings";
    private static final String ATTRIBUTE_COLLECTION =
      "AttributeCollection";
    private static final String ATTRIBUTE = "Attribute";
    private static final String REPORT_ATTRIBUTE =
      "ReportAttribute";
    private static final String ATTRIBUTE_NAME = "name";

    private static final String TEMPLATE = "Template";
    private static final String ITEM = "Item";
    private static final String FIELD = "Field";
    private static final String FIELD_ORDINAL = "ordinal";
    private static final String FIELD_NAME = "Name";
    private static final String FIELD_COMMENT_NAME = "CommentName";
    private static final String FIELD_COMMENT_VALUE = "Comment";

    /**
     * The nesting is START to ATTRIBUTE_COLLECTION to ATTRIBUTE, or to REPORT_ATTRIBUTE and then
     * ITEM; and START to TEMPLATE to FIELD, then to FIELD_NAME, FIELD_COMMENT_NAME or
     * FIELD_COMMENT_VALUE.
     */
    private static final int STATE_START = 0;
    private static final int STATE_ATTRIBUTE_COLLECTION = 1;
    private static final int STATE_REPORT_ATTRIBUTE = 2;
    private static final int STATE_ATTRIBUTE = 3;
    private static final int STATE_TEMPLATE = 4;
    private static final int STATE_FIELD = 5;
    private static final int STATE_FIELD_NAME = 6;
    private static final int STATE_FIELD_COMMENT_NAME = 7;
    private static final int STATE_FIELD_COMMENT_VALUE = 8;
    private static final int STATE_ITEM = 9;
  }
}
