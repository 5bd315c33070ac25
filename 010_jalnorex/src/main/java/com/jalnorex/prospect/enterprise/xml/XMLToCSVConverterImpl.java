package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLToCSVConverterImpl implements XMLToCSVConverter {

    private static final Logger _logger = LogHelper.getLogger(XMLToCSVConverter.class);
    private boolean _withRollup;

    public XMLToCSVConverterImpl(boolean withRollup) {
        _withRollup = withRollup;
    }

    public void convertReport(InputStream in, OutputStream out)
    throws ConversionException {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setValidating(false);
            spf.setNamespaceAware(false);
            // never resolve external entities or DTDs
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            spf.newSAXParser().parse(in, new CSVHandler(out, _withRollup));
            // Flushed but not closed; the caller owns both streams.
            out.flush();
        }
        catch (Exception e) {
            _logger.error(e.getMessage());
            throw new ConversionException("while in XMLToCSVConverterImpl::convert", e);
        }
    }

    /**
     * SAX handler that writes th and td text as CSV rows; ignores everything until the end of a
     * header element is seen.
     */
    public class CSVHandler extends DefaultHandler {
        /*
         * writing to OutputStream for byte-sized line breaks
         */
        private boolean _firstElement;
        private OutputStream _out = null;

        /*
         * Parser states
         */
        public static final int NOWHERE = 0;
        public static final int SOMEWHERE = 1;
        public static final int INSIDE_TH = 2;
        public static final int INSIDE_TD = 3;
        public static final int OUTSIDE_TH = 4;
        public static final int OUTSIDE_TD = 5;

        /*
         * current parser state, line break bytes and cell positions
         */
        private int _state = NOWHERE;
        private byte[] _nl = null;
        private int _thPos = 0;
        private int _tdPos = 0;

        /*
         * DB Type info
         */
        private boolean[] _unquotedCols = null;
        private List _unquotedList = new ArrayList(32);
        private boolean _showRollups = false;
        private boolean _skipData = false;

        /*
         * single reused buffer for the text of the current <th> or <td> element
         */
        private StringBuffer _allChars = new StringBuffer(48);

        /*
         * converts without rollup rows
         */
        public CSVHandler(OutputStream out) {
            this(out, false);

        }
        public CSVHandler(OutputStream out, boolean withRollup) {
            super();

            if (out == null) {
                throw new NullPointerException(
                "XMLToCSVConverterImpl.CSVHandler: null output stream"
                );
            }

            _showRollups = withRollup;
            _out = out;
            _state = NOWHERE;
            this.setNewLine();
        }

        /*
         * XML handling methods
         */
        public void startElement(
            String namespaceURI,
            String sName,
            String qName,
            Attributes attrs)
        throws SAXException {
            try {
                doStartElement(qName, attrs);
            }
            catch (IOException ie) {
                throw new SAXException(
                "XMLToCSVConverterImpl::CSVConverter::startElement()", ie
                );
            }
        }

        public void endElement(String uri, String localName, String name)
        throws SAXException {
            try {
                doEndElement(name);
            }
            catch (IOException ie) {
                throw new SAXException(
                "XMLToCSVConverterImpl::CSVConverter::characters()", ie
                );
            }
        }

        public void characters(char[] buffer, int start, int length)
        throws SAXException {
            try {
                doCharacters(buffer, start, length);
            }
            catch (IOException ie) {
                throw new SAXException(
                "XMLToCSVConverterImpl::CSVConverter::characters()", ie
                );
            }
        }

        /*
         * data output methods
         */
        private void doStartElement(String name, Attributes attrs) throws IOException {
            // Output starts only after a closing header tag moves the state out of NOWHERE.
            if (_state == NOWHERE) return;

            if ("tr".equals(name)) {
                _firstElement = true;
                _thPos = 0;
                _tdPos = 0;
                //
                // unless rollups are shown, skip rows whose last key is rolled up
                //
                if (! _showRollups) {
                    String rollupAttr = attrs.getValue("rollup");
                    // A row is skipped unless its last rollup digit is 1, e.g. "11" is kept but
                    // "10" is dropped; a missing or empty attribute keeps the row.
                    _skipData = (rollupAttr != null && rollupAttr.length() > 0
                                 && rollupAttr.lastIndexOf("1") != rollupAttr.length() - 1);
                }
            }
            if ("th".equals(name)) {
                _state = INSIDE_TH;
                // One entry per header cell, null when the cell has no dbType, kept in column
                // order for buildTypeArray.
                _unquotedList.add(attrs.getValue("dbType"));
                writeComma();
            }
            else if (! _skipData && "td".equals(name)) {
                _state = INSIDE_TD;
                writeComma();
            }
        }
        private void writeComma() throws IOException {
            if (_firstElement) {
                _firstElement = false;
            }
            else _out.write(',');
        }
        private void doEndElement(String name) throws IOException {

            if (_state == NOWHERE) {
                if ("header".equals(name)) _state = SOMEWHERE;
                return;
            }
            if ("tr".equals(name)) {
                // OUTSIDE_TH at the end of a row means it was the header row, so the quoting table
                // is built once here before any data row.
                if (_state == OUTSIDE_TH) { // this is first tr
                    this.buildTypeArray();
                    this.newLine();
                }
                else if (! _skipData && _state == OUTSIDE_TD) {
                    this.newLine();
                }
            }
            else if ("th".equals(name)) {
                this.writeThCharacters();
                _state = OUTSIDE_TH;
                _thPos++;
                // The buffer is reset after each cell because SAX may deliver one cell's text in
                // several chunks.
                _allChars.setLength(0);
            }
            else if ("td".equals(name)) {
                this.writeTdCharacters();
                _state = OUTSIDE_TD;
                _tdPos++;
                _allChars.setLength(0);
            }
        }

        private void buildTypeArray() {
            if (! _unquotedList.isEmpty()) {
                _unquotedCols = new boolean[_unquotedList.size()];
                for (int i = 0; i < _unquotedCols.length; i++) {
                    String s = (String)_unquotedList.get(i);
                    if (s != null) {
                        String dbType = s.toLowerCase();
                        // Numeric, date and timestamp columns are written unquoted; a null or
                        // other type is quoted.
                        _unquotedCols[i] = (
                            dbType.startsWith("number") ||
                            dbType.startsWith("double") ||
                            dbType.startsWith("integer") ||
                            dbType.startsWith("float") ||
                            dbType.startsWith("date") ||
                            dbType.startsWith("timestamp")
                        );
                    }
                    else {
                        _unquotedCols[i] = false;
                    }
                }
            }
        }

        private void writeThCharacters() throws IOException {
            byte[] data;
            String s = WmStringUtil.quoteExcelString(_allChars.toString());
            // Text is encoded as US-ASCII, so characters outside it become replacement bytes.
            data = s.getBytes("US-ASCII");
            _out.write(data);
        }
        private void writeTdCharacters() throws IOException {
            // Indexed by data cell position, so data rows need no more cells than header cells and
            // a header row must come first.
            if (_unquotedCols[_tdPos]) {
                _out.write(_allChars.toString().getBytes("US-ASCII"));
            }
            else {
                String s = WmStringUtil.quoteExcelString(_allChars.toString());
                byte[] data = s.getBytes("US-ASCII");
                _out.write(data);
            }
        }
        private void doCharacters(char[] buffer, int start, int length)
        throws IOException {
            if (_state == INSIDE_TH || _state == INSIDE_TD) {
                _allChars.append(buffer, start, length);
            }
        }

        /* output methods */
        private void setNewLine() throws InternalError {
            try {
                // Lines always end in CR LF regardless of platform.
                _nl = new String(new byte[] {13, 10}, "US-ASCII" ).getBytes("US-ASCII");
            }
            catch (UnsupportedEncodingException e) {
                throw new InternalError(
                "XMLToCSVConverterImpl::CSVHandler - error: US-ASCII encoding not supported"
                );
            }
        }
        private void newLine() throws IOException {
            _out.write(_nl);
        }
    }
}
