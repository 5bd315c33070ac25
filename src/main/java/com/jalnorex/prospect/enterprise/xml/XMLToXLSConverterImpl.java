/*
 * Turns report XML into tab-separated text with CRLF row ends, writing bytes to the caller's
 * stream as SAX events arrive rather than building a document. convertReport sets up a
 * non-validating parser with external entities off and hands every event to an XLSHandler, whose
 * _state field moves from NOWHERE through the th and td states. Header cells record each column's
 * dbType, and when that row closes the types decide which later data cells go out bare and which
 * go through Excel quoting. Any failure is logged and rethrown as a ConversionException.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Converts report xml to a tab separated format that Excel can open.
 * <p>
 * A SAX handler drives a small state machine that writes straight to the
 * output stream. Output starts once the header element has closed.
 * <p>
 * Columns whose dbType is a number or date type are written unquoted;
 * everything else is written as quoted text.
 */
public class XMLToXLSConverterImpl implements XMLToXLSConverter {
	private static final Logger _logger = LogHelper.getLogger( com.jalnorex.prospect.enterprise.xml.XMLToXLSConverter.class );
	/**
	 * Passed to each handler as its show flag; when true, _skipData is never set, so rows with a
	 * rollup attribute are handled like any other row.
	 */
	private boolean _withRollup;

	public XMLToXLSConverterImpl( boolean withRollup ) {
		_withRollup = withRollup;
	}

	@Override
	public void convertReport( InputStream in, OutputStream out ) throws com.jalnorex.prospect.enterprise.xml.ConversionException {
		try {
			javax.xml.parsers.SAXParserFactory spf = javax.xml.parsers.SAXParserFactory.newInstance();
			spf.setValidating( false );
			// Without namespace awareness the handler gets the raw tag name as qName, which is
			// what it compares against "tr", "th", "td" and "header".
			spf.setNamespaceAware( false );
			spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			javax.xml.parsers.SAXParser sp = spf.newSAXParser();
			sp.parse( in, new XLSHandler( out, _withRollup ) );
			// The stream is only flushed, not closed, so the caller still has to close it.
			out.flush();
		}
		catch( Exception ex ) {
			_logger.error( ex.getMessage() );
			throw new ConversionException( "while in XMLToXLSConverterImpl::convert", ex );
		}
	}

	/**
	 * internal class to do the conversion from xml to xls format.
	 * <p>
	 * by default the rolled up rows are swallowed.
	 */
	public class XLSHandler extends DefaultHandler {
		/**
		 * True from a tr start until the row's first th or td opens, so writeComma puts a tab
		 * between cells but none before the first.
		 */
		private boolean _firstElement;
		private OutputStream _out = null;
		public static final int NOWHERE = 0;
		public static final int SOMEWHERE = 1;
		public static final int INSIDE_TH = 2;
		public static final int INSIDE_TD = 3;
		public static final int OUTSIDE_TH = 4;
		public static final int OUTSIDE_TD = 5;
		/**
		 * Stays NOWHERE, ignoring every start tag, until a header element ends; after that it
		 * tells whether the parser is inside or just past a th or td, and only the two INSIDE
		 * states collect text.
		 */
		private int _state = NOWHERE;
		private byte[] _nl = null;
		private int _thPos = 0;
		private int _tdPos = 0;
		/**
		 * One flag per collected dbType, true where that column's cells are written without
		 * quotes; null until a row of th cells has ended.
		 */
		private boolean[] _unquotedCols = null;
		private List _unquotedList = new ArrayList( 32 );
		private boolean _showRollups = false;
		/**
		 * Set per row while rollups are hidden; while true, td starts are not entered and the end
		 * of the row writes no newline.
		 */
		private boolean _skipData = false;
		/**
		 * SAX may split one cell's text over several characters() calls, so it is gathered here
		 * and cleared after each th or td ends.
		 */
		private StringBuffer _allChars = new StringBuffer( 48 );

		public XLSHandler( OutputStream out ) {
			this( out, false );
		}

		public XLSHandler( OutputStream out, boolean show ) {
			if( out == null ) {
				throw new NullPointerException( "XMLToXLSConverterImpl.XLSHandler: null output stream" );
			}
			_showRollups = show;
			_out = out;
			_state = NOWHERE;
			setNewLine();
		}

		@Override
		public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException {
			try {
				doStartElement( qName, attributes );
			}
			catch( IOException ioe ) {
				throw new SAXException( "XMLToXLSConverterImpl::XLSConverter::startElement()", ioe );
			}
		}

		@Override
		public void endElement( String uri, String localName, String qName ) throws SAXException {
			try {
				doEndElement( qName );
			}
			catch( IOException ioe ) {
				throw new SAXException( "XMLToXLSConverterImpl::XLSConverter::characters()", ioe );
			}
		}

		@Override
		public void characters( char[] ch, int start, int length ) throws SAXException {
			try {
				doCharacters( ch, start, length );
			}
			catch( IOException ioe ) {
				throw new SAXException( "XMLToXLSConverterImpl::XLSConverter::characters()", ioe );
			}
		}

		private void doStartElement( String qName, Attributes attributes ) throws IOException {
			if( _state == NOWHERE ) {
				return;
			}
			if( "tr".equals( qName ) ) {
				_firstElement = true;
				_thPos = 0;
				_tdPos = 0;
				if( !_showRollups ) {
					String value = attributes.getValue( "rollup" );
					// A row is skipped when rollup is non-empty and does not end in "1": "0" gives
					// lastIndexOf -1 against 0 and is skipped, while "1" or "01" match the last
					// index and are kept; a missing or empty attribute keeps the row.
					_skipData = ( ( value != null && value.length() > 0 ) && value.lastIndexOf( "1" ) != ( value.length() - 1 ) );
				}
			}
			if( "th".equals( qName ) ) {
				_state = INSIDE_TH;
				// Adds null when the attribute is absent, which buildTypeArray turns into a quoted
				// column.
				_unquotedList.add( attributes.getValue( "dbType" ) );
				writeComma();
			}
			else if( ( !_skipData ) && "td".equals( qName ) ) {
				_state = INSIDE_TD;
				writeComma();
			}
		}

		private void writeComma() throws IOException {
			if( _firstElement ) {
				_firstElement = false;
			}
			else {
				_out.write( '\t' );
			}
		}

		private void doEndElement( String qName ) throws IOException {
			if( _state == NOWHERE ) {
				if( "header".equals( qName ) ) {
					_state = SOMEWHERE;
				}
				return;
			}
			if( "tr".equals( qName ) ) {
				if( _state == OUTSIDE_TH ) {
					// Reached when the last cell closed in this row was a th, so the type array is
					// rebuilt from every dbType gathered so far.
					buildTypeArray();
					newLine();
				}
				else if( ( !_skipData ) && ( _state == OUTSIDE_TD ) ) {
					newLine();
				}
			}
			else if( "th".equals( qName ) ) {
				writeThCharacters();
				_state = OUTSIDE_TH;
				_thPos++;
				_allChars.setLength( 0 );
			}
			else if( "td".equals( qName ) ) {
				writeTdCharacters();
				_state = OUTSIDE_TD;
				_tdPos++;
				_allChars.setLength( 0 );
			}
		}

		private void buildTypeArray() {
			if( !( _unquotedList.isEmpty() ) ) {
				_unquotedCols = new boolean[ _unquotedList.size() ];
				for( int i = 0; i < ( _unquotedCols.length ); i++ ) {
					String value = (String)_unquotedList.get( i );
					if( value != null ) {
						String type = value.toLowerCase();
						// Case-insensitive prefix test, so "NUMBER(10,2)" or "TIMESTAMP" unquote
						// the column while "varchar" stays quoted.
						_unquotedCols[ i ] = ( type.startsWith( "number" ) || type.startsWith( "double" ) ||
								type.startsWith( "integer" ) || type.startsWith( "float" ) ||
								type.startsWith( "date" ) || type.startsWith( "timestamp" ) );
					}
					else {
						_unquotedCols[ i ] = false;
					}
				}
			}
		}

		private void writeThCharacters() throws IOException {
			String output = WmStringUtil.quoteExcelString( _allChars.toString() );
			// getBytes with US-ASCII turns any character outside that set into '?'.
			_out.write( output.getBytes( "US-ASCII" ) );
		}

		private void writeTdCharacters() throws IOException {
			// cells without a known column type are written as quoted text
			if( _unquotedCols != null && _tdPos < _unquotedCols.length && _unquotedCols[ _tdPos ] ) {
				_out.write( _allChars.toString().getBytes( "US-ASCII" ) );
			}
			else {
				String output = WmStringUtil.quoteExcelString( _allChars.toString() );
				_out.write( output.getBytes( "US-ASCII" ) );
			}
		}

		private void doCharacters( char[] ch, int start, int length ) throws IOException {
			if( _state == INSIDE_TH || _state == INSIDE_TD ) {
				_allChars.append( ch, start, length );
			}
		}

		private void setNewLine() throws InternalError {
			try {
				// Bytes 13 and 10 are CR and LF; US-ASCII is a charset every Java platform must
				// support, so the catch below is not expected to run.
				_nl = new String( new byte[] { 13, 10 }, "US-ASCII" ).getBytes( "US-ASCII" );
			}
			catch( UnsupportedEncodingException ex ) {
				throw new InternalError( "XMLToXLSConverterImpl::XLSHandler - error: US-ASCII encoding not supported" );
			}
		}

		private void newLine() throws IOException {
			_out.write( _nl );
		}
	}
}
