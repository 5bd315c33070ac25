package com.jalnorex.prospect.web.reportviewer.data;

import org.xml.sax.Attributes;

/**
 * A parser of one part (header or body) of a report result file; DataParser hands it the SAX
 * events of that part.
 */
public interface ReportParserInterface {

  /**
   * Receives each start tag of the part, with its attributes and the parse state that holds the
   * report data.
   */
  public void parseStartElement(String qName, Attributes attrs, ReportParserState state);

  /**
   * @return true when the element closed this parser's part
   */
  public boolean parseEndElement(String qName, ReportParserState state, StringBuffer data);
}
