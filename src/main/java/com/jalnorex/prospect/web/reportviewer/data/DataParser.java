/*
 * SAX handler that loads a report or chart XML file into a ReportData held in a shared
 * ReportParserState. parseReport opens the file, configures a non-validating parser and feeds its
 * events back to this object; each start element first goes through a lookup that tries the
 * header, second header and body sub-parsers in turn, and the one found keeps receiving elements
 * until its parseEndElement returns true. Text is gathered in one buffer between tags, and
 * getReportData and getRowCount read the state once parsing ends.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmMemUtil;
import com.jalnorex.common.util.WmThrUtil;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for Report and Chart xml files.
 */
public class DataParser extends DefaultHandler {
	//================================================
	// Instance attributes.
	//================================================

	/**
	 * Buffer used to extract text characters in endTag full buffer.
	 */
	protected StringBuffer   _textBuffer   = new StringBuffer( 64 );
	
	/**
	 * The parser state (see ReportParserState)
	 */
	protected ReportParserState _state = new ReportParserState();

	/**
	 * The parser in use (see ReportHeaderParser, ReportBodyParser etc.)
	 */
	protected ReportParserInterface _current = null;
	
	/**
	 * for building memory report
	 */
	protected StringBuffer _memReport = new StringBuffer( 128 );

	/**
	 * Transient, so the logger is skipped if the handler is serialized; named after the runtime
	 * class.
	 */
	protected transient Log log = LogFactory.getLog(this.getClass());

    public long getRowCount() {
		return _state.numRows;
	}
	
	public void parseReport(String inFileName) throws ForwardRuntimeException 
	{
		log.info("parsing report file: " + inFileName);
		
		// prepare for parsing
		InputStream is = null;
		try 
		{
			is = getXmlInputStream(inFileName);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
	                
			// The debug flag is copied into the state once, so sub-parsers can read it from there.
			_state.isDebug = log.isDebugEnabled();
			// do parsing
			log.info("parsing file: " + inFileName + ". Memory status: " + this.getMemoryReport());
			long measured = System.currentTimeMillis();
			saxParser.parse(is, this);
			measured = (System.currentTimeMillis() - measured);
	        log.info("parsed " + _state.numRows + " report rows from file: " + inFileName + " in " + measured + " ms. Memory status: " + this.getMemoryReport());
		} 
		catch (ForwardRuntimeException e) 
		{
			// Rethrown unchanged so keys such as file-not-found or parseError survive; the generic
			// catch below would otherwise replace them with reportViewer.parser.error.
			throw e;
		} 
		catch (OutOfMemoryError e) 
		{
			log.error("Parse failed: " + e + ", " + this.getMemoryReport());
			// drop the partially parsed data to free memory
			this.handleLowMemory();
			throw new ForwardRuntimeException("reportViewer.error.outOfMemory");
		} 
		catch (Exception e) 
		{
			log.warn("Parse failed: ", e);
			throw new ForwardRuntimeException("reportViewer.parser.error");
		} finally 
		{
			WmIoUtil.close(is);
		}
	}

	private void handleLowMemory() 
	{
		// Dropping reportData makes getReportData return null after the failure; the collection
		// and one-second pause let memory be freed before it is logged.
		_state.reportData = null;
		System.gc();
		WmThrUtil.sleep(1000);
        log.info("After cleanup: " + this.getMemoryReport());
	}

	private String getMemoryReport() 
	{
		// One buffer is reused and emptied each time, so the string holds only the current report.
		_memReport.delete(0, _memReport.length());
		WmMemUtil.getMemoryReport(_memReport);
		return _memReport.toString();
	}

	private InputStream getXmlInputStream(String inFileName) throws ForwardRuntimeException 
	{
		if ((inFileName == null) || (inFileName.length() == 0))
		{
			log.error("null or empty file name in DataParser.getXmlInputStream()");
			throw new ForwardRuntimeException("reportViewer.fileNotFound.error", new String[]{""});
		}
		
		try 
		{
			return WmIoUtil.getFileInputStream(inFileName);
		} 
		catch (FileNotFoundException ex) 
		{
			// A missing file keeps its name in the message arguments; other I/O failures map to
			// reportViewer.unzip.error instead.
			throw new ForwardRuntimeException("reportViewer.fileNotFound.error", new String[]{inFileName});
		} 
		catch (IOException ex) 
		{
			log.error("getXmlInputStream(" + inFileName + "): "	+ ex);
			throw new ForwardRuntimeException("reportViewer.unzip.error", new String[]{inFileName});
		}
	}
	
	public ReportData getReportData() {	
		return _state.reportData;
	}

	@Override
	public void startElement(String nameSpaceUri, String localName, String qName, Attributes a) throws ForwardRuntimeException {
		try
		{
            // IOException from a sub-parser is wrapped, since the SAX callback can't declare it;
            // parseReport then rethrows the wrapper unchanged.
            doStartElement(qName, a);
		} catch (IOException e) {
			throw new ForwardRuntimeException("ReportViewer.parseError", e);
 		}
	}
	@Override
	public void endElement(String nameSpaceUri, String localName, String qName) throws ForwardRuntimeException {
		try
		{
			doEndElement(qName);
		} catch (IOException e) {
			throw new ForwardRuntimeException("ReportViewer.parseError", e);
 		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws ForwardRuntimeException {			
		// SAX may split one text run over several calls, so pieces are appended rather than
		// stored.
		_textBuffer.append(ch, start, length);
	}

	private void doStartElement(String qName, Attributes a) throws IOException {
		// Text is cleared at each start and end tag, so for <a>x<b>y</b>z</a> the end of a sees
		// only z.
		_textBuffer.delete(0, Integer.MAX_VALUE);
		// While a sub-parser is current, lookup is skipped and it gets every element; otherwise
		// the first constructor that accepts the name wins, and an element none accepts is
		// ignored.
		if (_current == null) {
			_current = ReportHeaderParser.construct(qName);
	    }
		if (_current == null) {
			_current = ReportHeaderParser2.construct(qName);
		}
		if (_current == null) {
			_current = ReportBodyParser.construct(qName);
		}
		if (_current != null) {
			_current.parseStartElement(qName,a,_state);
		}
	}

	private void doEndElement(String qName) throws IOException {
		if (_current != null) 
		{
			boolean done = _current.parseEndElement(qName,_state,_textBuffer);
			if (done) 
			{
				// Releasing the parser makes the next start element go through lookup again.
				_current = null;
			}			
		}
		_textBuffer.setLength( 0 );
	}
}
