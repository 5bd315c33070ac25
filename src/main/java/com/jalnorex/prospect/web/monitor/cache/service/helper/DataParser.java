/*
 * Reads a report's name from its XML by SAX-parsing until the first element named "name" closes,
 * then returns that element's trimmed text. getReportName opens the file through
 * getReportInputStream, which for CSV names looks for the matching .zip file and then the .xml
 * file. The callbacks collect character data between element boundaries, and endElement stops the
 * parse by throwing ParseFinished, which getReportName catches to return the name. When the file
 * cannot be parsed or holds no such element, the file name itself is returned; only a missing file
 * becomes a ForwardRuntimeException.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DataParser extends DefaultHandler
{
	/** Thrown to stop parsing as soon as the report name has been read. */
	private static final class ParseFinished extends RuntimeException {
		private static final long serialVersionUID = 3257852073591978296L;
	}

	private static final String REPORT_NAME = "name";
	private String _reportName;
	private StringBuffer _textBuffer;
	private String _tempString = null;

	protected Log log = LogFactory.getLog(this.getClass());

	public String getReportName(String fileName) throws ForwardRuntimeException
	{
		InputStream is = null;
		try
		{
			is = getReportInputStream( fileName );

			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware( false );
			// With external general and parameter entities turned off, the parser does not load
			// files or URLs named by entities in a DOCTYPE.
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			SAXParser saxParser = factory.newSAXParser();

			saxParser.parse(is, this);

		}
		catch ( FileNotFoundException fnfe )
		{
		    // Reached when the named file is missing, or when neither the .zip nor the .xml exists
		    // for a CSV name.
		    throw new ForwardRuntimeException("reportViewer.fileNotFound.error", new String[]{fileName});
		}
		catch ( ParseFinished pf)
		{
			// ParseFinished is caught before the generic Exception handler; otherwise that handler
			// would log it as a failure and return the file name.
			return _reportName;
		}
		catch ( Exception e )
		{
			log.error("could not get report name from file: " + fileName + ", reason: " + e);
			return fileName;
		}
		finally
		{
			// The finally block runs on every path, including the early returns, so the stream is
			// closed once parsing stops.
			WmIoUtil.close( is );
		}

		// Reached only when the parse reached the end of the document without finding a name
		// element.
		log.error("could not find a tag called 'name' in report associated with file " + fileName);
		return fileName;
	}

	private InputStream getReportInputStream(String fileName) throws IOException
	{
		InputStream is = null;

		// "out/r1_Rollup.csv" and "out/r1.csv" both map to the base "out/r1" and are read from
		// out/r1.zip or, failing that, out/r1.xml; the rollup suffix is tested first because it
		// also ends in ".csv".
		if ( fileName.endsWith( "_Rollup.csv" ))
		{
			String newFileName = fileName.substring( 0, fileName.indexOf( "_Rollup.csv" ));
			is = getStreamForZipOrXmlFile( is, newFileName );
		}
		else if ( fileName.toLowerCase().endsWith( ".csv" ))
		{
			String newFileName = fileName.substring( 0, fileName.indexOf( ".csv" ));
			is = getStreamForZipOrXmlFile( is, newFileName );
		}
		else
		{
			is = WmIoUtil.getFileInputStream( fileName );
			log.info("parsing report file: " + fileName );
		}

		return is;
	}

	/**
	 * A missing .zip falls back to .xml, and a missing .xml throws FileNotFoundException out to
	 * getReportName.
	 */
	private InputStream getStreamForZipOrXmlFile(InputStream is, String newFileName) throws IOException
	{
		try
		{
			is = WmIoUtil.getFileInputStream( newFileName + ".zip" );
			log.info("parsing report file: " + newFileName + ".zip" );
		}
		catch (FileNotFoundException e1)
		{
			is = WmIoUtil.getFileInputStream( newFileName + ".xml" );
			log.info("parsing report file: " + newFileName + ".xml" );
		}
		return is;
	}

	public void startElement ( String nameSpaceUri, String localName, String qName, Attributes attrs )
	{
		// Because the buffer is reset at each start tag, only text after the latest opening tag is
		// kept: for <name> Sales </name> it holds " Sales ".
		_textBuffer = null;
	}

	public void endElement( String nameSpaceUri, String localName, String qName )
	{
		// An element with no text gives an empty string, so an empty name element yields "" as the
		// report name.
		if(_textBuffer == null) {
			_tempString = "";
		} else {
			_tempString = ""+_textBuffer;
			_tempString = _tempString.trim();
		}

		if (REPORT_NAME.equals( qName ))
		{
			_reportName = _tempString;
			// Throwing is how this handler ends the SAX parse early; later elements are never
			// read.
			throw new ParseFinished();
		}
		else
		{
			_textBuffer = null;
		}
	}

	public void characters( char[] ch, int start, int length )
	{
		String s = new String( ch, start, length );

		if (_textBuffer == null)
		{
			// SAX may split one run of text over several characters calls, so the pieces are
			// appended until the next element boundary.
			_textBuffer = new StringBuffer( s );
		}
		else
		{
			_textBuffer.append( s );
		}
	}

}
