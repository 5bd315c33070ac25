package com.jalnorex.prospect.enterprise.importexport.client.transformer.util;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * SAX handler that extracts the name and focal entity of a report result.
 */
public class ReportResult911xSAXParser extends DefaultHandler {

    private Stack stack;
    
    private boolean isStackReadyForText;
    private String name = null;
    private String focalEntity = null;

    private Locator locator;

    public ReportResult911xSAXParser() {

      stack = new Stack();
      isStackReadyForText = false;
    }

    /**
     * @param rhs The locator for this SAX object.
     */
    public void setDocumentLocator( Locator rhs ) {
      locator = rhs;
    }

    
    public void startElement( String uri,
                               String localName,
                               String qName,
                               Attributes attribs) {
      
      // Text is collected only until the next start or end tag, so for mixed content only the
      // leading text of a tracked element is kept.
      isStackReadyForText = false;

      // for the elements of interest, push a new buffer to collect their text
      if( localName.equals( "name" )  ||
    		  localName.equals( "focal-entity" ) ||
    		  localName.equals( "report-pk" )) {
          // report-pk also pushes a buffer, but endElement never pops it, so that buffer stays on
          // the stack.
          stack.push( new StringBuffer() ); 
          isStackReadyForText = true;
      }
    }

    public void endElement( String uri, 
                             String localName,
                             String qName ) {

      isStackReadyForText = false;

      // Matching is on localName, so a parser without namespace support that leaves localName
      // empty would match nothing. The last name or focal-entity element in the document wins.
      if( localName.equals( "name" ) ) {
         Object tmp = stack.pop();
         setName(tmp.toString());
      }
      else if( localName.equals( "focal-entity" ) ) {
         Object tmp = stack.pop();
         setFocalEntity(tmp.toString());
      }

    }

    public void characters( char[] data, 
                     int start, 
                     int length ) {
       // append the text to the buffer on top of the stack
       if( isStackReadyForText ) {
          ((StringBuffer)stack.peek()).append( data, start, length );
       }
    }

	public String getFocalEntity() {
		return focalEntity;
	}

	public void setFocalEntity(String focalEntity) {
		this.focalEntity = focalEntity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



}
