package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class WmSpoolFileParser {
        
    private final String PACE_CONTROL = "_PACE_CONTROL_INFORMATION_";

    private Logger _logger = LogHelper.getLogger(this.getClass());
    
    /** whether the PACE control block was not found and
     * we need to use the XML data spool file parser 
     */
    private boolean _useXMLParser = false;

    /** The line number of the PACE control marker line.
     *  Default is  -1.  */
    private int _paceBlockLineNo = -1;

    /** The line number of the last non-empty line.
     *  Default is  -1.  */
    private int _lastNonEmptyLineNo = -1;
    
    private List _sectionList = new ArrayList();  // list of WmSpoolFileSectionInfo objects
    
    private File _spoolFile = null;
    private RemoteReportTaskInfo _taskInfo;
    
    /**
     * These SimpleDateFormat instances are static and shared across all parser instances, and
     * SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat _dateHHMMSSParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat _dateHHMMParser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat _dateHHParser = new SimpleDateFormat("yyyy-MM-dd HH");
    private static SimpleDateFormat _dateDayParser = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat _dateMonthParser = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat _dateWeekParser = new SimpleDateFormat("yyyy-ww");
    
    static {
        _dateHHMMSSParser.setLenient(false);
        _dateHHMMParser.setLenient(false);
        _dateHHParser.setLenient(false);
        _dateDayParser.setLenient(false);
        _dateMonthParser.setLenient(false);
        _dateWeekParser.setLenient(false);        
    }

    // profiling times (ms)
    private long _tMakeCursor = 0;
    private long _tGuessDataType = 0;
    private long _tParseColHeadings = 0;
    private long _tParseColNames;
    private long _tMakeReader;
    private long _tParseDouble;
    private long _tParseDate;

    
    /** Constructs this parser for the given data spool file,
     *  without task info. */
    public WmSpoolFileParser(File spoolFile) throws IOException {
        this(spoolFile, null);
    }
    
    /** Constructs this parser for the given data spool file. */
    public WmSpoolFileParser(File spoolFile, RemoteReportTaskInfo taskInfo) throws IOException {
        _spoolFile = spoolFile;
        if (! _spoolFile.exists()) {
            throw new FileNotFoundException(_spoolFile.getAbsolutePath());
        }
        _taskInfo = taskInfo;
        
        // parses data spool file 
        long t = System.currentTimeMillis();
        // findPaceControlInfo returns false only on paths that throw, so in practice _useXMLParser
        // stays false. With no marker the section list is empty and parse() returns a result set
        // with no cursors.
        if (findPaceControlInfo()) {        
            if (_logger.isDebugEnabled()) {
                t = System.currentTimeMillis() - t;
                _logger.debug("parsePaceControlInfo() time (ms): " + t +
                        ", found " + _sectionList.size() + " report sections.");
            }
        } else {
            _useXMLParser = true;
        }
    }

    /** Creates a ResultSet wrapper for this data file.
     * @exception java.io.IOException when a file IO error occurs.
     * @exception LocalizedException when the spool file is badly formatted.
     */
    public ResultSet parse() throws IOException, LocalizedException {
        long t = System.currentTimeMillis();
        
        // one cursor for each section and one metadata for each cursor
        int nSections = _sectionList.size();
        List cursorList = new ArrayList( nSections );
        List mdataList = new ArrayList( nSections );
        
        /* this flag is enabled if there is one or more "confidence" report sections
         * since all "summary" sections in a confidence report are identical they are
         * ignored after the first confidence report summary section */
        boolean isConfidenceReport = false;
        
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new BufferedReader(new FileReader(_spoolFile)));
            for (int i=0; i < nSections; ++i) {             
                WmSpoolFileResultSetMetaData mdata = new WmSpoolFileResultSetMetaData();
                // Every cursor shares this one reader, so sections must be built in file order.
                // Each cursor moves the reader forward from where the previous section left it.
                WmSpoolFileCursor cur = makeCursorForSection(reader, i, mdata, isConfidenceReport);
                if (cur != null) { // null for skipped sections
                    mdataList.add(mdata);
                    // This is set from the total section count, not the kept count, so a file
                    // whose summaries were skipped is never treated as single.
                    cur.setSingle(nSections == 1);
                    cursorList.add(cur);
                    if (cur.isConfidence()) {
                        isConfidenceReport = true;
                    }
                }
            }
        
        } finally {
            WmIoUtil.close(reader);
        }

        if (_logger.isDebugEnabled()) {
            t = System.currentTimeMillis() - t;
            _logger.debug("parse() time (ms): " + t);
        }
        printProfilingInfo();
        
        return new WmSpoolFileResultSet(cursorList, mdataList, _taskInfo);
    }

    /** Parses the given data spool file and returns a cursor for one of its data sections. 
     * @param reader the LineNumberReader that reads through the spool file lines.
     * @param sectionNumber the number of the data section (starting with 0).
     * @param mdata the resultSet meta data will be parsed into this instance.
     * This method reads the following information from the data spool file:
     * <ul>
     *  <li>the header information.
     *  <li>the column names.
     *  <li>the data type names.
     * </ul>
     * This method does not parse the actual data rows, it just positions the cursor
     * to be later used for reading data rows.
     * @return a cursor to be used for reading data rows for the section specified by
     * variable <code>sectionNumber</code>.
     * @exception java.io.IOException when an IO file error occurs.
     * @exception LocalizedException when the data spool file is badly formatted.
     */
    private WmSpoolFileCursor makeCursorForSection(LineNumberReader reader, int sectionNumber, WmSpoolFileResultSetMetaData mdata, boolean isConfidenceReport) throws IOException, LocalizedException {
        long start = System.currentTimeMillis();
        WmSpoolFileSectionInfo sectionInfo = (WmSpoolFileSectionInfo) _sectionList.get(sectionNumber);
        // Once a confidence section has been seen, later summary sections are identical, so they
        // are skipped and get no cursor or metadata.
        if (isConfidenceReport && sectionInfo.isSummary()) {
            return null;  // skips it
        }
        print( "\n----------------- " + sectionNumber + " ---------------------\n" );
        mdata.setSplitColumns(sectionInfo.getSplitColumns());
        String xmlAnnotation = sectionInfo.getXmlAnnotation();
        SpoolFileXmlSettings xmlSettings = null;
        if(null != xmlAnnotation)
        {
            WmSpoolFileXmlSettingsParser parser = 
                new WmSpoolFileXmlSettingsSaxParser();
            xmlSettings = parser.parse(xmlAnnotation); 
            mdata.setXmlSettings(xmlSettings); 
        }
        WmSpoolFileCursor cur = null;
        try {
            cur = new WmSpoolFileCursor(sectionInfo, _spoolFile);
            cur.setReader(reader);
            // The line number is 0-based before a read, so +1 makes the cursor's row the 1-based
            // number of the next line to be read.
            cur.setCurrentRow( (reader.getLineNumber()+1) );
            cur.setConfidence(isConfidenceReport);
            if (sectionInfo.isUDR()) {
                mdata.setReportName(sectionInfo.getUDRReportName());
                int keycount = 0;
                mdata.setKeyCount(keycount);
            }
            // The cursor moves one line at a time, reading header lines, then column headings, and
            // skipping other lines, until it reaches the section's data start. Running out of file
            // first is an error.
            while (true) {
                if (cur.isInsideDataSection()) {
                    break;
                }
                if (cur.isInsideHeader()) {
                    if (!parseHeaderInformation(cur, mdata)) {
                        // parseHeaderInformation always returns true, so this early return never
                        // happens.
                        return null;
                    }
                } else if (cur.isInsideColumnHeadings()) {
                    parseColumnHeadingsInformation(cur);
                } else { // ready for data location
                    if (!cur.setCurrentRow(cur.getCurrentRow()+1)) {
                        throw new SpoolFileParseException("WmSpoolFileParser: " + 
                            "spool file ended before reaching the " + 
                            (sectionNumber + 1 ) + "-th data section");
                    }
                }
            }
            
            parseColumnNames(cur, mdata);
            parseDataTypes(cur, mdata);
            
            // now make the cursor ready for normal reading
            cur.resetReader();
        } finally {
            _tMakeCursor += System.currentTimeMillis() - start;
        }
        
        int[] hiddenCols = sectionInfo.getHiddenColumns();
        mdata.setHiddenColumns(hiddenCols);
        
        return cur;
    }

    /** Parses one header line of the cursor's data file.
     * Always returns <code>true</code>.
     */
    private boolean parseHeaderInformation(WmSpoolFileCursor cur, WmSpoolFileResultSetMetaData mdata) throws IOException {
            String line = cur.readLine();
            if (line != null) {
                if (line.startsWith("Report: ")) {
                    // The value is everything after the first ": ". A line without ": " makes
                    // indexOf return -1, so the whole line is kept from index 1 on.
                    String reportName = line.substring(line.indexOf(": ")+2);
                    mdata.setReportName( reportName );
                } else if (line.startsWith("Run Time: ")) {
                    String runTime = line.substring(line.indexOf(": ")+2);
                    mdata.setReportRunTime( runTime );
                } else if (line.indexOf("/Name/Label: ") != -1 
                        || line.startsWith("Sys")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    cur.setDimensionName("ELEMENT");
                    cur.setDimensionValue(dimensionValue);
                } else if (line.startsWith("Name: ")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    cur.setDimensionName("ELEMENT");
                    cur.setDimensionValue(dimensionValue);
                } else if (line.startsWith("Time: ")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    SQLType sqlType = guessDataItemType(dimensionValue);
                    // A date that cannot be classified falls back to an hourly dimension with the
                    // full seconds pattern.
                    if (sqlType.dateDimensionName != null) {
                        cur.setDimensionName( sqlType.dateDimensionName ); // for example, "T_HOUR", "T_DAY", etc.
                        mdata.setTimeFormat( sqlType.dateDimensionName, sqlType.dateFormat );
                    } else {
                        cur.setDimensionName("T_HOUR");
                        mdata.setTimeFormat( "T_HOUR", _dateHHMMSSParser.toPattern() ); // we assume that it is a hourly report                           
                    }
                    cur.setDimensionValue(dimensionValue);
                } else if (line.startsWith("Beginning of ISO Day")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    cur.setDimensionName("T_DAY");
                    cur.setDimensionValue(dimensionValue);
                
                    // Every ISO period header records the seconds pattern, not a pattern at the
                    // period's own granularity.
                    mdata.setTimeFormat( "T_DAY", _dateHHMMSSParser.toPattern() );
                } else if (line.startsWith("Beginning of ISO Week")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    cur.setDimensionName("T_WEEK");
                    cur.setDimensionValue(dimensionValue);
                
                    mdata.setTimeFormat( "T_WEEK", _dateHHMMSSParser.toPattern() );
                } else if (line.startsWith("Beginning of ISO Month")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    cur.setDimensionName("T_MONTH");
                    cur.setDimensionValue(dimensionValue);
                
                    mdata.setTimeFormat( "T_MONTH", _dateHHMMSSParser.toPattern() );
                } else if (line.startsWith("Beginning of ISO Year")) {
                    String dimensionValue = line.substring(line.indexOf(": ")+2);
                    cur.setDimensionName("T_YEAR");
                    cur.setDimensionValue(dimensionValue);

                    mdata.setTimeFormat( "T_YEAR", _dateHHMMSSParser.toPattern() );
                } else if (line.indexOf("Float Criterion: ") != -1) {
                    if (line.startsWith("Stored")) { //this is the case of busy hour "in the middle of report execution"
                        mdata.setStoredBusyHour( true );  //if true, we have to use its stored value
                    }
                    String tmp = line.substring(line.indexOf(": ")+2).trim();
                    // The -1 limit keeps empty trailing fields. A value without "/" leaves one
                    // chunk, and chunks[1] then throws.
                    String[] chunks = tmp.split("/", -1); // eg: tmp =  "2158 (Access DS1)/Combined Busy Hour Sum"
                    mdata.setBusyHourEntityName( chunks[0] );  // 'Access DS1"
                    mdata.setBusyHourFieldName( chunks[1] );   // "Combined Busy Hour Sum"
                } else if (line.startsWith("Date & Time Scope: ")) {
                    // nothing to parse from this line
                } else if (line.startsWith("Item Reported:")) {
                    String tmp = line.substring(line.indexOf(": ")+2).trim();
                    mdata.setNHigh(tmp, cur.getSectionInfo().getLowRank(), cur.getSectionInfo().getHighRank());
                    cur.setDimensionName("ELEMENT");
                } else if (line.startsWith("Confidence Report File Type: ")) {
                    String tmp = line.substring(line.indexOf(": ")+2).trim();
                    cur.setConfidenceFileType(tmp);
                }
            }
        return true;
    }  

    /** Parses the column headings of the cursor's data file.
     *  The LineNumberReader of the spool file is positioned before the first
     * column headings line and it is left positioned after the last column headings line.
     */
    private void parseColumnHeadingsInformation(WmSpoolFileCursor cur) throws IOException {
        long start = System.currentTimeMillis();
        try
        {
            String line = cur.readLine();
            if (line != null) {
                String[] headings = line.split("\t", -1);
                if (headings.length > 0)
                {    
                    print(">>>headings", headings);
                   
                    int expectedHeadings = headings.length;
                    
                    if (cur.isNHigh()) {
                        // The NHigh heading line has an extra leading period column, which is
                        // dropped from the stored headings.
                        expectedHeadings = headings.length - 1;  // NHigh headings don't have first column for period
                    } else if (cur.isUDR()) {
                        // this is unfortunate, but we have to correlate the 
                        // number of columns with the number of headings
                        cur.getSectionInfo().setNumCols(headings.length);
                    }
                    // For other section types the heading count must match the column count from
                    // the control block. NHigh and confidence sections skip this check.
                    if (! cur.isNHigh() && 
                            ! cur.isConfidence() && 
                            expectedHeadings != cur.getColumnCount()) {
                        throw new SpoolFileParseException("WmSpoolFileParser: " +
                            "The number of columns found in the PACE control info (" +
                            cur.getColumnCount() + ") is different than " +
                            "the number of column headings (" + headings.length + ").");
                    }
                    if ( cur.isNHigh() ) {
                        String[] nhHeadings = new String[expectedHeadings];
                        System.arraycopy(headings, 1, nhHeadings, 0, expectedHeadings);
                        cur.setColumnHeadings( nhHeadings );
                    } else {
                        cur.setColumnHeadings( headings );
                    }
                }
            }    
        } finally {
            _tParseColHeadings += System.currentTimeMillis() - start;
        }
    }

    /** Parses the data spool file and tries to find the PACE control block.
     * The information in the PACE control block will be used to create
     * the <code>List _sectionList</code> for this parser.
     * @return <code>true</code> for non-XML spool files, whether or not the
     * PACE control block was found. 
     */
    private boolean findPaceControlInfo() throws IOException {
        BufferedReader rdr = null;
        try {
            rdr = new BufferedReader(new FileReader(_spoolFile));
        
            String line = null;
            int lnum = 0;   // line number                        

            /** this flag is used to detect if the spool file is in xml format
             * by checking its beginning '<' (open angle bracket). */
            boolean firstPass = true;

            while ( (line = rdr.readLine()) != null ) {
                ++lnum;  // 1st line number is 1 (not 0)
                
                if (firstPass) {
                    firstPass = false;
                    // Only the first line is checked for an XML start. checkXMLResponseHandled
                    // always throws, so the return below is never reached.
                    if (line.startsWith("<RE")) {  // potential xml file
                        // XML spool files are not handled; this call throws
                        checkXMLResponseHandled();
                        return false;
                    }
                }
                
                // The marker must start at column 0. Every line after it belongs to the control
                // block, so the scan stops here.
                if (0 == line.indexOf(PACE_CONTROL)) {
                    _paceBlockLineNo = lnum;
                    parsePaceControlInfo(rdr);
                    return true;
                } else if (line.trim().length() > 0) {
                    _lastNonEmptyLineNo = lnum;
                }
            }
            return true;
        } finally {
             WmIoUtil.close(rdr);
        }
    }

    /**
     * Reads the PACE control block and builds the report sections.
     * @param br reader positioned after the PACE control marker line
     */
    private void parsePaceControlInfo(BufferedReader br) throws IOException {
        final String SPACE = "\t";
       
        int indCols = 0;
        int sumCols = 0;
        int nhCols = 0;
        int splitCols = 0;
        int i = 0;
        
        int nhLowRank = 0;
        int nhHighRank = 0;
        
        boolean isMatrix = false;
        String matrixEntity = null;
        String matrixField = null;

        String udrReportName = null;
        
        String xmlAnnotation = null;
        
        int[] hiddenCols = null;
        
        WmSpoolFileSectionInfo sectionInfo = null;
        String s;
        while ((s = br.readLine()) != null) {
            String[] pace = s.split(SPACE, -1);
            if (pace.length > 0)
            {
                if ( pace[0].equals("NumIndCols") ) {
                    indCols = parseInt(pace[1]);
                    continue;
                }
                if ( pace[0].equals("NumSumCols") ) {
                    sumCols = parseInt(pace[1]);
                    continue;
                }
                if ( pace[0].equals("NUMNHighCols") ) {
                    nhCols = parseInt(pace[1]);
                    continue;
                }
                if ( pace[0].equals("LowRank") ) {
                    nhLowRank = parseInt(pace[1]);
                    continue;
                }
                if ( pace[0].equals("HighRank") ) {
                    nhHighRank = parseInt(pace[1]);
                    continue;
                }
                if ( pace[0].equals("SplitColumns") ) {
                    splitCols = parseInt(pace[1]); 
                    continue;
                }
                if ( pace[0].equals("EntityListStart") ) {
                    // Consumes every line up to the "EntityListEnd" line, whose text must include
                    // the trailing tab. Each line in between becomes one individual section,
                    // numbered in file order.
                    while ( ! (s = br.readLine()).equals("EntityListEnd\t") ) {
                        String[] entity = s.split(SPACE, -1);
                        sectionInfo = makeIndividualSection(i++, entity);
                        addSection(sectionInfo);
                    }
                    continue;
                }
                if ( pace[0].equals("SummaryReport") ) {
                    if ( ! pace[1].equals("None") ) {
                        sectionInfo = makeSummarySection(i++, pace);
                        addSection(sectionInfo);
                    }
                    continue;
                }
                if ( pace[0].equals("NHighReport") ) {
                    if ( ! pace[1].equals("None") ) {
                        sectionInfo = makeNHighSection(i++, pace);
                        addSection(sectionInfo);
                    }
                    continue;
                }
                
                if ( pace[0].equals("Type") ) {
                    if (pace.length > 1 && pace[1].equals("TrafficMatrix")) {
                        checkMatrixHandled();
                        isMatrix = true;                    
                    }
                    continue;
                }
                
                if ( isMatrix && pace[0].startsWith("DataBlock") ) {  // type is DataBlock0, DataBlock1, etc.
                    sectionInfo = makeMatrixSection(i++, pace);
                    addSection(sectionInfo);                
                    continue;
                }
                
                if ( pace[0].equals("Entity") ) {
                    matrixEntity = pace[1];
                    continue;
                }
                if ( pace[0].equals("Field") ) {
                    matrixField = pace[1];
                    continue;
                }
                
                if (pace[0].equals("iFileFormat")) {
                    sectionInfo = makeUDRSection();
                    addSection(sectionInfo);
                    continue;
                }
                if (pace[0].equals("rptname")) {
                    // The report name may arrive after the iFileFormat line, so it is held here
                    // and applied to UDR sections in the loop after the block is read.
                    udrReportName = pace[1];
                    continue;
                }
                
                if (pace[0].equals("HideFields")) {
                    if (!"None".equals(pace[1])) {
                        hiddenCols = new int[pace.length-1];
                        for (int f=1; f < pace.length; ++f) {
                            // Indexes in the block do not count the leading dimension column, so
                            // each one is shifted by one. For example, "HideFields\t0\t3" gives
                            // {1, 4}.
                            hiddenCols[f-1] = Integer.parseInt(pace[f]) + 1; // +1 accounts for ELEMENT (or T_)
                        }
                    }
                    continue;
                }
                
                if (pace[0].equals("XML")) {
                    if(pace[1].startsWith("<ReportSettings>") && 
                            pace[1].endsWith("</ReportSettings>"))
                    {
                        xmlAnnotation = pace[1];
                    }
                    continue;
                }
            }
        }
        // Split columns, hidden columns and the XML annotation go only on the first section.
        // Column counts, matrix and NHigh settings go on every matching section, because the
        // block's count lines may come before or after the section lines.
        boolean firstPass  = true;
        for (Iterator it = _sectionList.iterator(); it.hasNext();) {
            WmSpoolFileSectionInfo info = (WmSpoolFileSectionInfo) it.next();
            if (firstPass) {
                info.setSplitColumns(splitCols);
                info.setHiddenColumns(hiddenCols);
                info.setXmlAnnotation(xmlAnnotation);
                firstPass  = false;
            }
            if (info.isIndividual()) {
                info.setNumCols(indCols);
            }
            if (info.isSummary()) {
                info.setNumCols(sumCols);
            }
            if (isMatrix) {
                info.setMatrixEntity( matrixEntity );
                info.setMatrixField( matrixField );
            }
            if (info.isNHigh()) {
                // The NHigh column count in the block includes the period column, and the cursor
                // drops that column, so one is subtracted. For example, NUMNHighCols 6 gives 5
                // columns.
                info.setNumCols(nhCols -1); // NHCols includes period columns
                info.setLowRank(nhLowRank);
                info.setHighRank(nhHighRank);
            }
            if (info.isUDR()) {
                info.setUDRReportName(udrReportName);
            }
        }
    }

    private void addSection(WmSpoolFileSectionInfo sectionInfo) {
        _sectionList.add(sectionInfo);
    }

    private WmSpoolFileSectionInfo makeMatrixSection(int sectionNumber, String[] pace) throws IOException {
        WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionNumber, 4); // matrix

        // The check allows 9 items, but index 9 is read below, so a line must really have at least
        // 10 items.
        if (pace.length < 9) {
            throw new SpoolFileParseException("WmSpoolFileParser error: " + pace[0] +
                    " in matrix PACE CONTROL section has only " + pace.length +
                    " items. It must have exactly 9.");
        }

        print("DataBlock", pace);

        sectionInfo.setMatrixTitle( pace[2] );
        sectionInfo.setMatrixType( pace[3] );
        sectionInfo.setMatrixHeadingsPerRow( parseInt(pace[4]) );
        sectionInfo.setMatrixColsPerRow( parseInt(pace[5]) );
        sectionInfo.setMatrixTotalsPerRow( parseInt(pace[6]) );
        sectionInfo.setMatrixHeadingsPerCol( parseInt(pace[7]) );
        sectionInfo.setMatrixLinesPerCol( parseInt(pace[8]) );
        sectionInfo.setMatrixTotalsPerCol( parseInt(pace[9]) );

        // A matrix section has no header lines: header start and end both equal the data start, so
        // the header range is empty. Data runs for the number of rows the matrix settings define.
        sectionInfo.setDataStart(parseInt(pace[1])); // 1 includes skipping 0, include this row 
        sectionInfo.setDataEnd(sectionInfo.getDataStart() + sectionInfo.getMatrixRows());
        sectionInfo.setHeaderStart(sectionInfo.getDataStart());
        sectionInfo.setHeaderEnd(sectionInfo.getHeaderStart());  // does not include this row
        
        return sectionInfo;
    }

    private WmSpoolFileSectionInfo makeNHighSection(int sectionNumber, String[] pace) {
        WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionNumber, 3); // NHigh

        sectionInfo.setHeaderStart(parseInt(pace[1]));           // 1 includes skipping 0, include this row 
        sectionInfo.setHeaderEnd(parseInt(pace[4]));             // does not include this row;
        sectionInfo.setColHeadingStart( parseInt(pace[5]) );
        sectionInfo.setColHeadingEnd( parseInt(pace[6]) );
        // Unlike individual and summary sections, NHigh data starts on the line in field 3 itself,
        // and its totals mark is the data end line.
        sectionInfo.setDataStart(parseInt(pace[3]));           // 1 includes skipping 0, include this row 
        sectionInfo.setDataEnd(parseInt(pace[2]));             // end includes this row
        sectionInfo.setTotals(sectionInfo.getDataEnd());

        return sectionInfo;
    }
        
    private WmSpoolFileSectionInfo makeIndividualSection(int sectionNumber, String[] pace) {
        WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionNumber, 1); // individual

        sectionInfo.setHeaderStart(parseInt(pace[1]));           // 1 includes skipping 0, include this row 
        sectionInfo.setHeaderEnd(parseInt(pace[4]));             // does not include this row;
        sectionInfo.setColHeadingStart( parseInt(pace[5]) );
        sectionInfo.setColHeadingEnd( parseInt(pace[6]) );
        // Field 3 is the totals line, and data starts on the line after it. Field 2 is the last
        // data line.
        sectionInfo.setDataStart(parseInt(pace[3]) + 1);           // 1 includes skipping 0, include this row 
        sectionInfo.setDataEnd(parseInt(pace[2]));             // end includes this row
        sectionInfo.setTotals(parseInt(pace[3]));

        return sectionInfo;
    }
        
    private WmSpoolFileSectionInfo makeSummarySection(int sectionNumber, String[] pace) {
        WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionNumber, 2); // summary

        sectionInfo.setHeaderStart(parseInt(pace[1]));           // 1 includes skipping 0, include this row 
        sectionInfo.setHeaderEnd(parseInt(pace[4]));             // does not include this row;
        sectionInfo.setColHeadingStart( parseInt(pace[5]) );
        sectionInfo.setColHeadingEnd( parseInt(pace[6]) );
        sectionInfo.setDataStart(parseInt(pace[3]) + 1);           // 1 includes skipping 0, include this row 
        sectionInfo.setDataEnd(parseInt(pace[2]));             // end includes this row
        sectionInfo.setTotals(parseInt(pace[3]));

        return sectionInfo;
    }

    private WmSpoolFileSectionInfo makeUDRSection() {
        WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(0, 
                5); // UDR
        sectionInfo.setColHeadingStart(1);
        sectionInfo.setColHeadingEnd(2);
        sectionInfo.setDataStart(3);
        // Column headings are on lines 1 and 2 and data starts on line 3. The data end is the last
        // non-empty line seen before the PACE marker, and is never less than 3, so an empty or
        // short file gives an end of 3.
        sectionInfo.setDataEnd(_lastNonEmptyLineNo > 3 ? _lastNonEmptyLineNo : 3);
        return sectionInfo;
    }
    
    
    private void checkXMLResponseHandled() throws IOException {
        throw new SpoolFileParseException("WmSpoolFileParser: cannot convert report");
    }

    private void checkMatrixHandled() throws IOException {
        throw new SpoolFileParseException("WmSpoolFileParser: cannot convert matrix reports");
    }
    
    private void parseColumnNames(WmSpoolFileCursor cursor, WmSpoolFileResultSetMetaData mdata) {
        long start = System.currentTimeMillis();
        try {
            List hList = cursor.getColumnHeadings();
            if (hList == null) { // when there is no data
                return;
            }
            
            // The array is sized from the cursor's column count. Headings longer than that
            // overflow it.
            String[] columnNames = new String[cursor.getColumnCount()];
            int colIndex = 0;
            int nHeadings = hList.size();
            if ( nHeadings > 0 ) {
                String[] firstHeadings = (String[]) hList.get(0);
                String[] secondHeadings = nHeadings > 1 ? (String[]) hList.get(1) : null;
                int i = 0;                
                // UDR files have no dimension column, so their headings map straight to columns.
                // Otherwise column 0 is the dimension and heading 0 is not used.
                if (!cursor.isUDR()) {
                    // dimension name is stored in the cursor
                    columnNames[0] = cursor.getDimensionName();  
                    i++;
                }
                // at this point firstHeadings[i] refers to one column beyond
                // the dimension column - the next column in the spool file
                
                for ( ; i < firstHeadings.length; ++i ) {
                    // for a single summary section the second column name is
                    // T_HOUR or ELEMENT, depending on the dimension column
                    StringBuffer colName = new StringBuffer();
                    if (i == 1 && cursor.isSingleSummary()) {

                        if ("ELEMENT".equals(cursor.getDimensionName())) {
                            colName.append("T_HOUR");
                            mdata.setTimeFormat( "T_HOUR", _dateHHMMSSParser.toPattern() );
                        } else {
                            colName.append("ELEMENT");
                        }
                    }
                    else if (cursor.isNHigh()) {
                        if (firstHeadings[i].equals("NE")) {
                            colName.append("ELEMENT");                            
                        }
                        else if (firstHeadings[i].equals("Date")) {
                            // When "Order" comes right before "Date", the two names are swapped.
                            // This is needed because the NHigh headings were shifted by one when
                            // the period column was dropped.
                            if ((i > 1) && firstHeadings[i-1].equals("Order")) {
                                columnNames[i-1] = "Date";  // decrement to account for missing period column
                                colName.append("Order");
                            }
                        }
                        else {                            
                            colName.append(firstHeadings[i]);
                        }
                    }
                    else {
                        colName.append(firstHeadings[i]);
                        // A non-empty second heading line adds a bracketed qualifier. For example,
                        // "Usage" and "Peak" give "Usage [Peak]".
                        if (secondHeadings != null && 
                                secondHeadings[i] != null && 
                                secondHeadings[i].length() > 0) {
                            colName.append(" [").append(secondHeadings[i]).append("]");
                        }
                    }                
                    columnNames[ i ]  =  colName.toString();
                }
            }
            
            // Confidence sections always name columns 2 and 3 this way, whatever the headings say.
            // This assumes at least 4 columns.
            if (cursor.isConfidence()) {
                columnNames[2] = "File Type"; 
                columnNames[3] = "Available Data Pct";  
            }

            print(">>> columnNames: ", columnNames );
            mdata.setColumnNames( columnNames );
        } finally {
            _tParseColNames += System.currentTimeMillis() - start;
        }
    }


    private StringBuffer makeColumnName(String firstHeading, String secondHeading) {
        StringBuffer colName = new StringBuffer();
        if (secondHeading != null && secondHeading.length() > 0) {
            colName.append(" [").append(secondHeading).append("]");
        }
        return colName;
    }
    
    private void parseDataTypes(WmSpoolFileCursor cursor, WmSpoolFileResultSetMetaData mdata) throws IOException {
        String[] items = peekFirstDataLine(cursor);
        if (items == null) { // no data line to inspect
            return;
        }
        
        if (!cursor.isUDR()) {
            // The first field of a data row is replaced by the dimension value from the header, so
            // the type of column 0 is guessed from that value.
            items[0] = cursor.getDimensionValue();
        }
        
        print(">>> 1st dataLine", items );
        
        if (cursor.isNHigh()) { // NHigh data types must be handled differently
            parseNHighDataTypes(cursor, mdata, items);
            return;
        }
         
        int numCols = cursor.getColumnCount();
        String[] dataTypeNames = new String[numCols]; 
        int[] dataTypeIds = new int[numCols];
        int[] dataTypePrecisions = new int[numCols];
        int[] dataTypeScales = new int[numCols];

        boolean isElementDimension = "ELEMENT".equals(cursor.getDimensionName());        

        for (int i=0; i < items.length && i < numCols; ++i) {            
            SQLType sqlType = null;
            if (cursor.isUDR()) {
                // UDR data is always treated as strings
                sqlType = new SQLType("VARCHAR2", 
                        Types.VARCHAR, 
                        items[i] != null ? items[i].length() : 0, 
                        0);
            } else {
                sqlType = guessDataItemType(items[i]);
            }
            
            // An ELEMENT dimension in column 0, or a non-date value in column 1, is forced to a
            // string whose precision is the sample's length.
            if ((i == 0 && isElementDimension) || (i == 1 && sqlType.dateDimensionName == null) ) {
                // ELEMENT / String (VARCHAR2) name data
                sqlType = new SQLType("VARCHAR2", Types.VARCHAR, items[i] != null ? items[i].length() : 0, 0);
            }
                
            // A date in column 1 renames that column to its time dimension and records the
            // matching format.
            if (i == 1 && sqlType.dateDimensionName != null) {
                mdata.setColumnName( 1, sqlType.dateDimensionName ); // changes the column name from ELEMENT to something more appropriate (ex: T_HOUR, T_DAY, etc.)
                mdata.setTimeFormat( sqlType.dateDimensionName, sqlType.dateFormat );
            }
            
            dataTypeNames[i] = sqlType.typeName;
            dataTypeIds[i] = sqlType.typeId;
            dataTypePrecisions[i] = sqlType.precision;
            dataTypeScales[i] = sqlType.scale;
        }
        
        // For a confidence section the last column is always DOUBLE, but its precision and scale
        // stay as they were guessed.
        if (cursor.isConfidence()) {
            // last column is a double
            dataTypeNames[numCols-1] = "DOUBLE";
            dataTypeIds[numCols-1] = Types.DOUBLE;
        }
        
        print(">>> dataTypeNames: ", dataTypeNames);
        
        mdata.setColumnTypeNames(dataTypeNames);
        mdata.setColumnTypes(dataTypeIds);
        
        mdata.setColumnPrecisions(dataTypePrecisions);
        mdata.setColumnScales(dataTypeScales);
    }

    private void parseNHighDataTypes(WmSpoolFileCursor cursor, 
            WmSpoolFileResultSetMetaData mdata, String[] items) throws IOException 
    {  
        int numCols = cursor.getColumnCount();
        String[] dataTypeNames = new String[numCols];
        int[] dataTypeIds = new int[numCols];
        int[] dataTypePrecisions = new int[numCols];
        int[] dataTypeScales = new int[numCols];
        SQLType sqlType;

        // NHigh rows have a fixed layout: the element is in field 1, the time in field 3 and the
        // reported item in field 4. Rank is always INTEGER and value is always DOUBLE. This needs
        // at least 5 columns and 5 fields.
        sqlType = guessDataItemType(items[1]);  //Element
        dataTypeNames[0] = sqlType.typeName;
        dataTypeIds[0] = sqlType.typeId;
        dataTypePrecisions[0] = sqlType.precision;
        dataTypeScales[0] = sqlType.scale;
        sqlType = guessDataItemType(items[3]);  // TIME
        dataTypeNames[1] = sqlType.typeName;
        dataTypeIds[1] = sqlType.typeId;
        dataTypePrecisions[1] = sqlType.precision;
        dataTypeScales[1] = sqlType.scale;
        // If items[3] is not a date, the dimension name is null, and column 1 is renamed to null.
        mdata.setColumnName( 1, sqlType.dateDimensionName ); // changes the column name from ELEMENT to something more appropriate (ex: T_HOUR, T_DAY, etc.)
        mdata.setTimeFormat( sqlType.dateDimensionName, sqlType.dateFormat );
        
        dataTypeNames[2] = "INTEGER";  //RANK
        dataTypeIds[2] =  java.sql.Types.INTEGER ;         
        dataTypePrecisions[2] = 3;
        dataTypeScales[2] = 0;
        
        sqlType = guessDataItemType(items[4]);  //ITEM RPTD
        dataTypeNames[3] = sqlType.typeName;
        dataTypeIds[3] = sqlType.typeId;
        dataTypePrecisions[3] = sqlType.precision;
        dataTypeScales[3] = sqlType.scale;
        sqlType = SQLType.DOUBLE;  //VALUE
        dataTypeNames[4] = sqlType.typeName;
        dataTypeIds[4] = sqlType.typeId;
        dataTypePrecisions[4] = sqlType.precision;
        dataTypeScales[4] = sqlType.scale;
        
        mdata.setColumnTypeNames(dataTypeNames);
        mdata.setColumnTypes(dataTypeIds);
        
        mdata.setColumnPrecisions(dataTypePrecisions);
        mdata.setColumnScales(dataTypeScales);
    }
    

    /** reads the first line in a data section and "undoes" the lines for the spool file,
     * thereby rolling back the current row number for the reader. */
    private String[] peekFirstDataLine(WmSpoolFileCursor cursor) throws IOException {
        String[] items = null;
        if (!cursor.isInsideDataSection()) {
            return null;
        }
        String line = cursor.readLine();
        if (line == null) {
            return null;
        }
        items = line.split("\t", -1);
        print(">>> dataLine", items );
        
        // A row with fewer than 2 fields is an error, unless the section's start and end lines are
        // equal. In that case the section is empty and blank items are used.
        if (items == null || items.length < 2) { // items[0] is ALWAYS the time dimension name while items[1] is the data value
            if (cursor.getDataStartLine() != cursor.getDataEndLine()) { // not empty?

                    String errMsg = "WmSpoolFileCursor: cannot parse spool file " +
                    cursor.getSpoolFile().getAbsolutePath() + ", " +
                    "error: no data at line: " + (cursor.getCurrentRow() -1) +
                    " in section: " + cursor.getSectionInfo().getSectionNumber();

                if (cursor.isConfidence()) {
                    errMsg += ". This is likely due to a broken PACE CONTROL section in the " +
                        "confidence report.";
                }
                
                throw new SpoolFileParseException(errMsg);
            } else {  // empty section - use empty items
                items = new String[cursor.getColumnCount()];
                for(int i = 0; i < items.length; i++)
                {
                    items[i] = "";
                }
            }
        }
        // A totals row gives poor type samples. Field 1 and any blank fields are taken from the
        // next row, which is then pushed back.
        if (items[1].equalsIgnoreCase("TOTALS")) {  // a totals line - fill in missing items from the next line
            line = cursor.readLine(); // read the next row to get more accurate data type guesses
            if (line != null) {
                cursor.undoReadLine();
                String[] missingItems = line.split("\t", -1);
                print(">>> missingItems", missingItems);

                items[1] = missingItems[1]; // items[0] is the time dimension name, items[1] is the first non-time value in rows
                for (int i=2; i < items.length && i < missingItems.length; ++i) { 
                    if ((items[i] == null || items[i].length() == 0) && missingItems[i] != null && missingItems[i].length() > 0) {
                        // data missing in the first row is taken from the next row
                        items[i] = missingItems[i]; 
                    }
                }
            }
        }
        // Pushes the first line back so the cursor's row position does not move.
        cursor.undoReadLine();  // rewind
        
        return items;
    }

    /** Guesses the SQL type of a single data item. */
    private SQLType guessDataItemType(String s) {
        long start = System.currentTimeMillis();
        try {
        if (s == null) {
            return SQLType.VARCHAR2;
        }
        
        String item = s.trim();  // this could be '--', which is the first column in a totals row
        if (item.length() == 0) { // this may happen when the first row and the -- have empty items                
            return SQLType.VARCHAR2;
        }
        
        // test if double
        long tdbl = System.currentTimeMillis();
          
            // The number test runs first, so numeric-looking text such as "2024" is typed DOUBLE
            // and never reaches the date checks.
            try {
                Double.parseDouble(item);
                return SQLType.DOUBLE;
            } catch (NumberFormatException ignore) {
            }        
        // The double and date timers are only updated when a test fails. A successful match
        // returns before the time is added.
        _tParseDouble += System.currentTimeMillis() - tdbl;

        // test if date
        long tdate = System.currentTimeMillis();

        // The most specific pattern must be tried first. The formats are strict, so "2020-01-01"
        // fails every time-of-day pattern and is matched as a day.
        synchronized (_dateHHMMSSParser) {
        try {
            // N.B. don't change the order here for 'time + hour' before 'time'
            // since we thus assume the report has time info
            _dateHHMMSSParser.parse(item);
            return new SQLType("DATE", Types.DATE, "T_HOUR", _dateHHMMSSParser.toPattern());
        } catch (ParseException ignore) {
        }
        try {
            _dateHHMMParser.parse(item);
            return new SQLType("DATE", Types.DATE, "T_HOUR", _dateHHMMParser.toPattern());
        } catch (ParseException ignore) {
        }
        try {
            _dateHHParser.parse(item);
            return new SQLType("DATE", Types.DATE, "T_HOUR", _dateHHParser.toPattern());
        } catch (ParseException ignore) {
        }
        try {
            _dateDayParser.parse(item);
            return new SQLType("DATE", Types.DATE, "T_DAY", _dateDayParser.toPattern());
        } catch (ParseException ignore) {
        }
        try {
            _dateMonthParser.parse(item);
            return new SQLType("DATE", Types.DATE, "T_MONTH", _dateMonthParser.toPattern());
        } catch (ParseException ignore) {}
        
        // The week pattern comes after the month pattern, so "2020-05" is always read as month 5,
        // never as week 5.
        try {
            _dateWeekParser.parse(item);
            return  new SQLType("DATE", Types.DATE, "T_WEEK", _dateWeekParser.toPattern());
        } catch (ParseException ignore) {
        }
        }
        _tParseDate += System.currentTimeMillis() - tdate;
        return new SQLType("VARCHAR2", Types.VARCHAR, item.length(), 0);  // by default, all others are strings
        } finally {
            _tGuessDataType += System.currentTimeMillis() - start;
        }
    }

    /**
     * Surrounding whitespace is trimmed. A field that is not a number throws
     * NumberFormatException.
     */
    private static final int parseInt(String value) {
        return Integer.parseInt( value.trim() );
    }

    private static void print(String msg, String [] items) {
    }

    private static void print(String msg) {
    }

    private void printProfilingInfo()
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("makeCursorTime=" + _tMakeCursor + " ms" + ", " +
                    "guessDataType=" + _tGuessDataType + " ms" + ", " +
                    "parseDouble=" + _tParseDouble + " ms" + ", " +
                    "parseDate=" + _tParseDate + "ms"+ ", " +
                    "parseColHeadings=" + _tParseColHeadings + "ms"+ ", " +
                    "parseColNames=" + _tParseColNames);
        }
    }

    private static class SQLType {
        public SQLType(String typeName, int typeId) {
            this.typeName = typeName;
            this.typeId = typeId;
        }

        public SQLType(String typeName, int typeId, int precision, int scale) {
            this.typeName = typeName;
            this.typeId = typeId;
            this.precision = precision;
            this.scale = scale;
        }

        public SQLType(String typeName, int typeId, String dateDimensionName, String dateFormat) {
            this.typeName = typeName;
            this.typeId = typeId;
            this.dateDimensionName = dateDimensionName;
            this.dateFormat = dateFormat;
        }
        
        String typeName = "VARCHAR2";
        int typeId = Types.VARCHAR;
        /**
         * A precision or scale of -1 means the value was not set. Only the 4-argument constructor
         * fills them in.
         */
        int precision = -1;
        int scale = -1;
        
        String dateDimensionName = null; // T_HOUR, T_DAY, etc.
        String dateFormat = null;  // e.g. yyyy-MM-dd HH:mm:ss
        
        public static final SQLType DOUBLE = new SQLType("DOUBLE", Types.DOUBLE);
        public static final SQLType VARCHAR2 = new SQLType("VARCHAR2", Types.VARCHAR, 0, 0);
    }    
}
