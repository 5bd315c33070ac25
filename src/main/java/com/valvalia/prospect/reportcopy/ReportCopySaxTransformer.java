/*
 * Streams a report result XML document through a SAX parser and writes a report definition
 * document to the given output as it goes. transformAndSaveReport resets the shared parse state
 * and starts the parse; the parser then calls the handler methods below, which use state and
 * tableState to decide what to write. Headings read from th cells under thead become the element
 * names for each td cell under tbody. A name element seen before any thead or tbody starts the
 * Report element with its title, and all escaping goes through the normalizeAndPrint overloads,
 * which end in the single-character version.
 */
package com.valvalia.prospect.reportcopy;

import com.jalnorex.common.logging.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class transforms the Prospect report result XML into a new
 * Prospect report definition XML document.
 *
 * The client explicitly invokes transformAndSaveReport() to trigger
 * the transformation process.
 * 
 */

public class ReportCopySaxTransformer implements ReportCopyTransformer, ContentHandler, ErrorHandler 
{
  static Logger _logger = LogHelper.getLogger( ReportCopySaxTransformer.class );
  /**
   * Values for state and tableState. state tracks whose text is being handled, while tableState
   * tracks whether the parser is inside thead or tbody and is never set back to OUTSIDE during a
   * parse.
   */
  private static final int OUTSIDE      = 1;
  private static final int IN_HEADING   = 2;
  private static final int IN_FIELD     = 3;
  private static final int IN_NAME      = 4;
  private static final int IN_TABLE_HEAD = 5;
  private static final int IN_TABLE_BODY = 6;
  
  /** Validation feature id (http://xml.org/sax/features/validation). */
  protected static final String VALIDATION_FEATURE_ID = 
    "http://xml.org/sax/features/validation";

  // document variables
  protected ArrayList headings  = new ArrayList();
  protected int       state     = OUTSIDE;
  protected int       tableState= OUTSIDE;
  /**
   * Collects the text of the current th cell, which may arrive over several characters calls.
   */
  protected StringBuffer characters = new StringBuffer(64);
  protected int       fieldIndex    = -1; // incremented before each field of a row
  /**
   * Counts body rows for the log line written in endDocument.
   */
  protected int       rowCount  = 0;
  
  protected InputStream instream;
  protected Writer out;

    /** Default constructor. */
    public ReportCopySaxTransformer()
    {
    }

    /**
     * @see com.valvalia.prospect.reportcopy.ReportCopyTransformer#transformAndSaveReport
     */
    public void transformAndSaveReport( InputStream in, OutputStream out )
    throws Exception
    {
    try
    {
      // reinitialise variables
      headings.clear();
      // The fields keep their values from any earlier call, so each is reset here before a new
      // parse.
      state      = OUTSIDE;
      tableState = OUTSIDE;
      characters.setLength(0);
      fieldIndex = -1;
      rowCount   = 0;
      instream = in;
      // Output is written as UTF-8 to match the encoding declared in startDocument. The writer is
      // flushed in endDocument but never closed, so the caller keeps the stream.
      this.out = new OutputStreamWriter( out, "UTF8" );
      
      //  default parser name
      String parserName = "org.apache.crimson.parser.XMLReaderImpl";
        
      // get reader
      System.setProperty("org.xml.sax.driver", parserName);
      // The org.xml.sax.driver property set above is a JVM-wide system property that
      // XMLReaderFactory reads to choose the parser class.
      XMLReader parser = XMLReaderFactory.createXMLReader();
      parser.setFeature(VALIDATION_FEATURE_ID, false);
      parser.setContentHandler(this);
      parser.setErrorHandler(this);
      parser.parse( new InputSource( this.instream ) );
    }
    catch( Exception e )
    {
      // Any failure, including a fatal parse error, is printed and rethrown to the caller.
      e.printStackTrace();
      throw e;
    }
  }

    // ErrorHandler methods

    /**
     * Handles warnings issued during the XML parsing.
     */
    public void warning(SAXParseException e)
        throws SAXException
    {
    _logger.warn( e );
    }

    /**
     * Handles errors issued during the XML parsing.
     */
    public void error(SAXParseException e)
        throws SAXException
    {
    _logger.warn( e );
    }

    /**
     * Handles fatal error issued during the XML parsing.
     */
    public void fatalError(SAXParseException e)
        throws SAXException
    {
    _logger.error( e );
    // Rethrowing stops the parse, and the exception reaches the caller through
    // transformAndSaveReport.
    throw e;
    }

    // ContentHandler methods

    /**
     * Sets the document locator. This locator is not used.
     */
    public void setDocumentLocator(Locator locator) {
    }

    /**
     * Write document header.
     */
    public void startDocument() throws SAXException {
        try
        {
      String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
      out.write( xmlHeader );
    }
    catch( IOException e )
    {
      throw new SAXException( e );
    }
    catch( Throwable e )
    {
      e.printStackTrace();
    }
    }

    /**
     * Does nothing.
     */
    public void processingInstruction(String target, String data) {
        // we ignore all processing instructions
      
    }

    /**
     * Writes the appropriate header upon reading known element names.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) 
              throws SAXException {
        try 
        {
    if      (qName.equalsIgnoreCase("th") && tableState == IN_TABLE_HEAD) 
    {
      state = IN_HEADING;
      characters.delete(0, characters.length());
    }
    else if (qName.equalsIgnoreCase("td") && tableState == IN_TABLE_BODY) 
    {
      // fieldIndex starts each row at -1, so the first td of a row maps to heading 0, the second
      // to heading 1, and so on.
      ++fieldIndex;
      state = IN_FIELD;
      if( fieldIndex < 0 || fieldIndex >= headings.size() )
          throw new SAXException("Cannot find heading for field at index: " + fieldIndex);

      String heading = (String)headings.get( fieldIndex );
      // For example, with headings Region and Sales, the cells East and 5 are written as
      // <Region>East</Region> and then <Sales>5</Sales>, each on its own indented line.
      out.write("      <");
      out.write( heading );
      out.write(">");
    }
    else if (qName.equalsIgnoreCase("tr")   && tableState == IN_TABLE_BODY) 
    {
      ++rowCount;
      fieldIndex = -1;
      out.write("    <TableRow");
      // A rollup attribute on the row is copied into a single-quoted TableRow attribute with
      // quotes escaped; without one, the tag closes plainly.
      String rollup = atts.getValue( "rollup" );
      if( rollup != null )
      {
        out.write( " rollup='" );
        normalizeAndPrint( rollup, true );
        out.write("'>\n");
      }
      else
      {
        out.write(">\n");
      }
    }
    else if (qName.equals("name")           && tableState == OUTSIDE) 
    {
       // The title attribute is left open here; characters prints the name text into it, and
       // endElement closes it.
       out.write( "<Report title='"  );
       state = IN_NAME;
    }
    else if (qName.equalsIgnoreCase("thead")) 
    {
      tableState = IN_TABLE_HEAD;      
    }
    else if (qName.equalsIgnoreCase("tbody"))
    {
      tableState = IN_TABLE_BODY;    
    }
    } 
    catch( IOException e )
    {
      throw new SAXException(e);
    }
    catch( Throwable e )
    {
      e.printStackTrace();
    }
    }

    /**
     * Writes characters inside a field.
     */
    public void characters(char ch[], int start, int length) throws SAXException {
        try 
        {
            // Heading text is buffered rather than written. Field text is escaped without quote
            // escaping, and name text with it, since the name lands inside a single-quoted
            // attribute. Text in any other state, such as whitespace between rows, is dropped.
            if( state == IN_HEADING )
              characters.append( ch, start, length );
            else if( state == IN_FIELD )
              normalizeAndPrint( ch, start, length, false );
            else if( state == IN_NAME )
              normalizeAndPrint( ch, start, length, true );
          }
          catch( IOException e )
          {
            throw new SAXException(e);
          }
    }

    /**
     * Does nothing.
     */
    public void ignorableWhitespace(char ch[], int start, int length) throws SAXException {
        
    }

    /**
     * Does nothing.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {}

    /**
     * Does nothing.
     */
    public void endPrefixMapping(String prefix) throws SAXException {}

    /**
     * Does nothing.
     */
    public void skippedEntity(String name) throws SAXException {
        
    }

    /**
     * Writes footer tag and terminates new line.
     */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
        try
        {
    if      (state == IN_HEADING) // table heading
    {
      // A heading is stored when an element ends while state is IN_HEADING. Headings build up in
      // document order and are not cleared during one parse.
      headings.add( characters.toString() );
    }
    else if (qName.equalsIgnoreCase("tr")   && tableState == IN_TABLE_BODY) // end row
    {
      // Closes the TableRow opened in startElement for the same tr.
      out.write("    </TableRow>\n");
    }
    else if (state == IN_FIELD)
    {
      // A SAXException thrown here is not caught by this method, so it ends the parse and reaches
      // the caller.
      if( fieldIndex < 0 || fieldIndex >= headings.size() )
          throw new SAXException("Cannot find heading for field at index: " + fieldIndex);

      String heading = (String)headings.get( fieldIndex );
      out.write("</");
      out.write( heading );
      out.write(">\n");
    }
    else if (state == IN_NAME)
    {
      // Closes the title attribute and the Report start tag, then opens the Group element that
      // endDocument closes.
      out.write("'>\n");
      out.write("  <Group>\n");
    }
        // Every end tag returns state to OUTSIDE, so text that follows a closed cell or heading is
        // not written.
        state = OUTSIDE;
      } 
      catch( IOException e )
    {
      throw new SAXException(e);
    }
    }

    /**
     * Writes footer of document.
     */
    public void endDocument() throws SAXException
    {
        try 
        {
    _logger.info( "Transformed " + rowCount + " rows." );
    // Closes the Group and Report elements opened when the name element ended. The flush pushes
    // buffered output to the caller's stream.
    out.write( "  </Group>\n</Report>");
      out.flush();
      } 
    catch( IOException e )
    {
      throw new SAXException(e);
    }
    }

    /** Normalizes and prints the given string. */
    protected void normalizeAndPrint( String s, boolean escapeQuotes ) throws IOException
    {
      // A null string prints nothing.
      int len = (s != null) ? s.length() : 0;
      for (int j = 0; j < len; j++) {
          char c = s.charAt( j );
          normalizeAndPrint( c, escapeQuotes );
    }
    }

    /** Normalizes and print text inside fields (between the '<>'s). */
    protected void normalizeAndPrint(char[] ch, int offset, int length, boolean escapeQuotes) throws IOException
    {
      for (int i = 0; i < length; i++) {
          normalizeAndPrint( ch[offset + i], escapeQuotes );
    }
    }

    /** Normalizes and prints the given character. */
    protected void normalizeAndPrint( char c, boolean escapeQuotes ) throws IOException
    {
      switch( c )
      {
          case '<': 
          {
              out.write( "&lt;" );
              break;
          }
          case '>': 
          {
              out.write( "&gt;" );
              break;
          }
          case '&': 
          {
              out.write( "&amp;" );
              break;
          }
          case '"': 
          {
              // quotes are escaped only inside attribute values, not in table values
              if( escapeQuotes )
                out.write( "&quot;" );
              else
                out.write( "\"" );
              break;
          }  
          case '\'': 
          {
              // attribute values are delimited by single quotes
              if( escapeQuotes )
                out.write( "&apos;" );
              else
                out.write( "'" );
              break;
          }  
          case '\r': 
          {
              // A carriage return is written as a character reference because XML parsers turn a
              // literal one into a line feed when reading.
              out.write( "&#xD;" );
              break;
          }

          default: 
          {
        // All other characters, including line feeds, pass through unchanged.
        out.write( c );
      }
      }
    }

}
