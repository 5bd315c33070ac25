package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.common.ProspectPropsCache;
import com.jalnorex.prospect.enterprise.util.WmMathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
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
     * Transforms the incoming XML report and writes output to the given writer.
     * @param reportSource This must be a well-formed XML document.
     * @param out Destination of the CSV output; flushed when the conversion is done.
     * @throws ConversionException
     */
    public void convertReport(InputSource reportSource, OutputStreamWriter out)
            throws ConversionException {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setValidating(false);
            spf.setNamespaceAware(false);
            // Do not resolve external entities or DTDs
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser sp = spf.newSAXParser();
            // A new handler is created for each parse, so no state carries over from one
            // conversion to the next.
            sp.parse(reportSource, new CSVWriterHandler( out, _withRollup));
            out.flush();
        } catch (Exception e) {
            _logger.error(e.getMessage());
            throw new ConversionException("while in XMLToCSVConverterImpl::"
                    + "convert", e);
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

    /**
     * This class is passed to the SAX Parser.
     * When the parse starts, these methods will be called.
     * 
     * The incoming XML will look like this:
     * 
     * <kpireport>
     *   <header>
     *     <definition>
     *       <startdate></startdate>
     *       <enddate></enddate>
     *       <duration></duration>
     *       <interval></interval>
     *       <def-field-list/>
     *     </definition>
     *   </header>
     *   <content>
     *     <table>
     *       <tbody>
     *         <tr>
     *           <th>Group</th>
     *           <th>Timestamp</th>
     *           <th>Average in-free-flow-travel-delay (sec)</th>
     *           ...
     *         </tr>
     *         <tr>
     *           <td>Region 1</td>
     *           <td>2010-01-03 00:15:00</td>
     *           <td>9012</td>
     *           ...
     *         </tr>  
     *       </tbody>
     *     </table>
     *   </content>
     * </kpireport>
     * 
     * The state is NOWHERE while inside the header, where only the headings of the def-field-list are collected.
     * After the header ends, the <tr>, <th> and <td> elements are processed.  A comma is written before
     * every <th> or <td> entry except the first one of a row.
     * 
     * Thus, this code will write the contents of all the <th> elements to the first line of the output, and separate them with
     * commas.  It then uses the datatype, which is present in a <th dbType="">, to decide whether to quote the entries
     * of a column or not.
     * 
     * This code will buffer data inside a <th></th> or <td></td> and then write it all at once.
     * 
     * Course grained behavior:
     * Two states are useful, we need to know whether we're between <tr></tr> tokens or not.  Well, also whether we're
     * between <th></th> tokens or not.
     */
    public class CSVWriterHandler extends DefaultHandler {
        private OutputStreamWriter _out = null; // Destination for writes to the CSV file.

        // States
        public static final int NOWHERE   = 0;  //Outside <th>, <td>, mostly inside <header>
        public static final int SOMEWHERE = 1;  //After <header>, anyplace outside <th></th><td></td>
        public static final int INSIDE_TH = 2;  //Inside <tr> pair between <th></th>
        public static final int INSIDE_TD = 3;  //Inside <tr> pair between <td></td>
        public static final int OUTSIDE_TH = 4; //Inside <tr> pair, outside of <th></th>
        public static final int OUTSIDE_TD = 5; //Inside <tr> pair, outside of <td></td>

        private int _state = NOWHERE; //Current state

        private int _thPos = 0;         //Count of <th> entries in the current row
        private int _tdPos = 0;            //Position in _unquotedCols
        private boolean[] _unquotedCols = null;  //Notes if the datatype is numeric, if so, then write unquoted
        /**
         * One dbType per <th> is added for every header row, in column order; buildTypeArray turns the
         * list into the lookup array once the header row ends.
         */
        private List<String> _unquotedList = new ArrayList<String>(32); //Temp holding for _unquotedCols.

        private boolean _firstElement;  //Tracks whether we've written anything to the current <tr> line.
        private boolean _skipData = false; //Some <td>'s are part of rollups.
        private boolean _showRollups = false;

        private StringBuilder _allChars = new StringBuilder(48);

        private List <HeadingsTuple> _headingsList = new ArrayList<HeadingsTuple>(); //Tokenized headings 1 and 2.  These are pulled for each non-key <th>.
        private Iterator<HeadingsTuple> _headingsListIterator; 
        private boolean _doSaveHeading = false;
        private boolean _inDefFieldList = false;

        private boolean _currentElementIsKey = false;

        /**
         * Convenience constructor.
         * 
         * @param out
         */
        public CSVWriterHandler(OutputStreamWriter out) {
            this(out, false);
        }

        /**
         * Create an CSVConverter that writes the text in XML to a file that can
         * be opened from Excel and other spreadsheet tools.
         * @param out File to be written.
         */
        public CSVWriterHandler(OutputStreamWriter out, boolean showRollups) {
            super();
            if (null == out) {
                throw new NullPointerException(
                        "XMLToCSVConverterImpl.CSVHandler: null output stream");
            }
            _showRollups = showRollups;
            _out = out;
            _state = NOWHERE;  //We start outside the actual data.
        }

        /**
         * Determine if we're entering table range or equivalent.
         * @see DefaultHandler#startElement(java.lang.String, java.lang.String,
         *      java.lang.String,org.xml.sax.Attributes)
         */
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
            try {
                doStartElement(qName, attributes);
            } catch (IOException x) {
                throw new SAXException("XMLToCSVConverterImpl::CSVConverter::"
                        + "startElement()", x);
            }
        }

        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            try {
                doEndElement(qName);
            } catch (IOException x) {
                throw new SAXException("XMLToCSVConverterImpl::CSVConverter::"
                        + "characters()", x);
            }
        }

        public void characters(char[] ch, int start, int length)
                throws SAXException {
            try {
                doCharacters(ch, start, length);
            } catch (IOException x) {
                throw new SAXException("XMLToCSVConverterImpl::CSVConverter::"
                        + "characters()", x);
            }
        }

        /**
         * Here, we capture the start of each element, and make a note of it.
         * @param qName
         * @param attributes
         * @throws IOException
         */
        private void doStartElement(String qName, Attributes attributes)
                throws IOException {

            if (NOWHERE == _state) {
                if ("def-field-list".equals(qName)) {
                    _inDefFieldList = true;
                } else if (_inDefFieldList && "heading1".equals(qName)) {
                    _allChars.setLength(0);
                    //Turn on keeping and recording data title chars.
                    _doSaveHeading = true;
                    _headingsList.add(new HeadingsTuple());  //Create new tuple to record data into.
                } else if (_inDefFieldList && "heading2".equals(qName)) {
                    _allChars.setLength(0);
                    _doSaveHeading = true;
                }
                return;
            }

            if ("tr".equals(qName)) {
                _firstElement = true; //Status for comma printing.
                _thPos = 0;
                _tdPos = 0;
                if( ! _showRollups ){
                    String x = attributes.getValue("rollup");
                    // A row is skipped when its rollup attribute is non-empty and does not end in "1".
                    // For example, "01" is written and "10" is skipped. When rollups are shown,
                    // _skipData is never set and stays false.
                    _skipData = ( null != x && x.length() > 0 && x.lastIndexOf("1") != x.length()-1 );
                }
            }

            if ("th".equals(qName)) {  //Identify states
                _state = INSIDE_TH;
                // The dbType value may be null; buildTypeArray then treats that column as quoted.
                _unquotedList.add(attributes.getValue("dbType")); //Tell each column apart.

                _currentElementIsKey = "true".equals(attributes.getValue("isKey"));

                // The comma comes before the cell text, so the first cell of a row never gets a
                // leading separator.
                writeComma();  //Separate the th's with a comma.
            } else if ( !_skipData && "td".equals(qName)) {
                _state = INSIDE_TD;
                writeComma();  //Same here.
            }
        }

        /**
         * Writes a comma unless this is the first entry of the row.
         * @throws IOException
         */
        private void writeComma() throws IOException {
            // _firstElement is reset at every <tr>, so each row starts without a comma.
            if (_firstElement) {
                _firstElement = false; //First element, don't write anything
            } else {
                _out.write(',');
            }
        }

        /**
         * Handles the end tags for tokens.  Writes the buffered data of
         * <th> and <td> entries and ends the rows.
         * @param qName
         * @throws IOException
         */
        private void doEndElement(String qName) throws IOException {

            if (NOWHERE == _state) {

                if ("heading1".equals(qName) || "heading2".equals(qName)) {
                    if ( ! _headingsList.isEmpty()) {
                        // heading1 creates the tuple and heading2 fills the same tuple, so the last
                        // tuple in the list is the one being built.
                        HeadingsTuple h = _headingsList.get(_headingsList.size() - 1);
                        if ( null != h && !h.isComplete())
                            h.setNextHeading(_allChars.toString());
                        _doSaveHeading = false;
                        _allChars.setLength(0);
                    }
                } else if ("def-field-list".equals(qName)) {
                    _inDefFieldList = false;
                    // The iterator is created after all headings are collected; each non-key <th> then
                    // takes the next tuple in order.
                    _headingsListIterator = _headingsList.iterator();
                } else if ("header".equals(qName)) { //End of header, the data follows.
                        _state = SOMEWHERE;
                }
                return;
            }


            if ("tr".equals(qName)) {
                // The state is OUTSIDE_TH only after the header row, so this is the point where the
                // column types become known.
                if (OUTSIDE_TH == _state) {
                    buildTypeArray(); //First <tr> we hit during reading data
                    newLine(); //All the <th></th>'s have been written, start most recent <tr></tr>.
                } else if (! _skipData) {
                    if (OUTSIDE_TD == _state) {
                        newLine(); //All the <td></td>'s have been written, start most recent <tr></tr>.
                    }
                }
            } else if ("th".equals(qName)) {
                // The ending <th> or <td> still gets its text buffered and written even when the row
                // is skipped, because the state is left unchanged and only the td start check looks at
                // _skipData.
                writeThCharacters();
                _state = OUTSIDE_TH;
                _thPos++; //Advance after each entry in _thPos
                _allChars.setLength(0);
            } else if ("td".equals(qName)) {
                writeTdCharacters();
                _state = OUTSIDE_TD;
                // _tdPos indexes _unquotedCols, so a data row with more cells than the header row runs
                // past the end of the array.
                _tdPos++; //Advance after each entry.
                _allChars.setLength(0);
            }
        }

        /**
         * Here, we turn the list of data types into a straight lookup array.
         * If the type starts with number, double, integer, float, date or timestamp, then it
         * gets mapped to true.  Otherwise, it gets mapped to false.
         * 
         * Only the first <tr></tr> is filled out with all the <th></th> info, thus, this should
         * be called during processing the first <tr></tr> pair.
         */
        private void buildTypeArray() {
            if( ! _unquotedList.isEmpty() ){
                _unquotedCols = new boolean[_unquotedList.size()];
                for (int i = 0; i < _unquotedCols.length; i++) {
                    String s = _unquotedList.get(i);
                    if (null != s) {
                        s = s.toLowerCase();
                        _unquotedCols[i] = ( s.startsWith("number")
                                || s.startsWith("double") 
                                || s.startsWith("integer")
                                || s.startsWith("float")
                                || s.startsWith("date")
                                || s.startsWith("timestamp") );
                    } else {
                        _unquotedCols[i] = false;
                    }
                }
            }
        }

        /**
         * Write the <th></th> data.  Commas are written in startElement()
         * @throws IOException
         */
        private void writeThCharacters() throws IOException {

            //Write out un-tokenized headings and not key fields
            String altNameSingle = _allChars.toString();

            // In 226-compatible mode, the <th> text is always used instead of the def-field-list
            // headings.
            if (!ProspectPropsCache.getInstance().getPropertyAsBoolean(ProspectPropsCache.REPORTING_226_COMPATIBLE)
                    && !_currentElementIsKey
                    && _headingsListIterator != null && _headingsListIterator.hasNext()) {
                HeadingsTuple h = _headingsListIterator.next();
                // A tuple with an empty first heading leaves the <th> text in place.
                if (null != h && h.isUsable())
                    altNameSingle = h.toString();
            }
            altNameSingle = WmStringUtil.quoteExcelString(altNameSingle);
            _out.write(altNameSingle);  //Will not insert newlines after header.
            _allChars.setLength(0);

        }

        /**
         * Write out the text between <td></td> tags.  Reference _unquotedCols to determine
         * if the entry should be quoted or not.
         * @throws IOException
         */
        private void writeTdCharacters() throws IOException {
            // Requires that a <th> row came before the data rows; otherwise _unquotedCols is still
            // null.
            if (_unquotedCols[_tdPos]) {
                String s = _allChars.toString();
                //Rounding is applied to unquoted decimal data only.
                if( s.length() > 0 && s.contains(".")){
                    try{
                        s = String.valueOf(WmMathUtil.applyDecimalRounding(Double.valueOf(s)));   
                    }catch(NumberFormatException e){
                        //Do nothing if we can't parse
                    }
                }
                _out.write(s);
            } else {
                //Explicit quoting of strings for CSV
                String s = WmStringUtil.quoteExcelString(_allChars.toString());

                _out.write(s);

            }
        }

        /**
         * SAX function called between an element's open tag and it's close tag.
         * If we know we're in a state in which we care about the data that's called, then we
         * record it internally, if not we largely ignore it.
         * @param ch
         * @param start
         * @param length
         * @throws IOException
         */
        private void doCharacters(char[] ch, int start, int length)
                throws IOException {
            // We append the incoming data to a buffer: the parser may deliver
            // the text of one element in several chunks.
            if (INSIDE_TH == _state || INSIDE_TD == _state
                    || (_inDefFieldList && _doSaveHeading) ) {
                _allChars.append(ch, start, length);
            }
        }

        /**
         * Writes a newline.  Only called while finishing a row.
         * @throws IOException
         */
        private void newLine() throws IOException {
            _out.write("\n");
        }



        public class HeadingsTuple {
            private String[] headings;
            private int next = 0;
            private String HEADING_SEP = "\n";

            public HeadingsTuple() {
                headings = new String[2];
            }

            public void setNextHeading(String heading) {
                if( ! isComplete() )
                    headings[next++] = heading.trim(); // trimming off leading and traling white space
            }

            public String toString() {
                String rv;
                if (null == headings[1] || headings[1].length() == 0) {
                    rv = headings[0];
                } else {
                    // The two headings are joined with a newline, which gives a two-line header cell
                    // once it is quoted for Excel.
                    rv = headings[0] + HEADING_SEP + headings[1];
                }
                return(rv);
            }

            public boolean isComplete() {
                return(2 == next);
            }

            public boolean isUsable() {
                return(null != headings[0] && headings[0].length() > 0 );
            }
        }
    }
}
