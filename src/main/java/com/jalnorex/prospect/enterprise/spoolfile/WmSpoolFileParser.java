/*
 * Turns a tab-separated report spool file into a JDBC ResultSet. The constructor scans the file
 * once for a line starting with the control marker and reads the rest of the file as key/value
 * lines that describe each report section's line ranges and settings, building the section list.
 * parse() then reopens the file and walks the sections in list order with one shared
 * LineNumberReader: for each one it reads header and column-heading lines through a
 * WmSpoolFileCursor, builds column names, and guesses column types from the first data row. It
 * collects the cursors and their matching metadata into a WmSpoolFileResultSet. The date formats
 * are static and shared across instances, so type guessing locks on one of them.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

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

	/**
	 * A line opens the control block only when this marker sits at column 0, since the check is
	 * indexOf(...) == 0 rather than contains.
	 */
	private final String PACE_CONTROL    = "_PACE_CONTROL_INFORMATION_";

	private Logger _logger = LogHelper.getLogger(this.getClass());

	/**
	 * Set to true only when findPaceControlInfo returns false.
	 */
	private boolean _useXMLParser = false;
	/**
	 * 1-based line number of the marker line, or -1 while no marker has been seen.
	 */
	private int _paceBlockLineNo  = -1;
	/**
	 * 1-based number of the last non-blank line before the marker, or -1 if there is none;
	 * makeUDRSection uses it as the end of the data range.
	 */
	private int _lastNonEmptyLineNo = -1;
	/**
	 * Holds WmSpoolFileSectionInfo objects in control-block order; a section's position here is
	 * the section number that parse passes to makeCursorForSection.
	 */
	private List _sectionList  = new ArrayList();
	private File _spoolFile = null;
	private RemoteReportTaskInfo _taskInfo;

	/**
	 * These formats are shared by every parser instance, and SimpleDateFormat keeps mutable state,
	 * so guessDataItemType synchronizes on _dateHHMMSSParser around all of them.
	 */
	private static SimpleDateFormat _dateHHMMSSParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat _dateHHMMParser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat _dateHHParser = new SimpleDateFormat("yyyy-MM-dd HH");
	private static SimpleDateFormat _dateDayParser = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat _dateMonthParser = new SimpleDateFormat("yyyy-MM");
	private static SimpleDateFormat _dateWeekParser = new SimpleDateFormat("yyyy-ww");
	static {
		// Non-lenient parsing makes out-of-range fields such as month 13 fail instead of rolling
		// over into the next year.
		_dateHHMMSSParser.setLenient(false);
		_dateHHMMParser.setLenient(false);
		_dateHHParser.setLenient(false);
		_dateDayParser.setLenient(false);
		_dateMonthParser.setLenient(false);
		_dateWeekParser.setLenient(false);

	}

	// --------------- profiling variables for debugging time
	private long _tMakeCursor = 0;
	/**
	 * Running millisecond totals that add up over every section of a parse and are logged at debug
	 * level by printProfilingInfo.
	 */
	private long _tGuessDataType = 0;
	private long _tParseColHeadings = 0;
	private long _tParseColNames;
	private long _tMakeReader;
	private long _tParseDouble;
	private long _tParseDate;

	/**
	 * Same as the two-argument constructor with no task info.
	 */
	public WmSpoolFileParser(File spoolFile) throws IOException {
		this(spoolFile, null);
	}

	/**
	 * All control-block parsing happens here, so a missing marker or a bad control line fails at
	 * construction time, before parse is called.
	 */
	public WmSpoolFileParser(File spoolFile, RemoteReportTaskInfo reportTaskInfo) throws IOException {
		_spoolFile = spoolFile;
		if (!_spoolFile.exists()) {
			throw new FileNotFoundException(_spoolFile.getAbsolutePath());
		}
		_taskInfo = reportTaskInfo;

		long start = System.currentTimeMillis();
		if(findPaceControlInfo()){
			long time = System.currentTimeMillis()-start;

			_logger.info("parsePaceControlInfo() time (ms): "+time
					+", found "+_sectionList.size()+" report sections.");
		}
		else {
			_useXMLParser = true;
		}
	}

	/**
	 * Each call opens a new reader from the top of the file, so repeated calls parse from scratch.
	 * One reader serves every section in order because each cursor starts at the reader's current
	 * line. Once a returned cursor reports isConfidence, hasConfidenceSection stays true, later
	 * summary sections are skipped, and later cursors start with confidence set.
	 */
	public ResultSet parse() throws IOException, LocalizedException {
		long start = System.currentTimeMillis();
		int sectionSize = _sectionList.size();
		List cursors = new ArrayList(sectionSize);
		List metaDataList = new ArrayList(sectionSize);

		WmSpoolFileCursor cursor;
		WmSpoolFileResultSetMetaData metaData;
		LineNumberReader reader = null;
		boolean hasConfidenceSection = false;
		try {
			reader = new LineNumberReader(new BufferedReader(new FileReader(_spoolFile)));
			for (int iSection=0; iSection<sectionSize; iSection++) {
				metaData = new WmSpoolFileResultSetMetaData();
				cursor = makeCursorForSection(reader, iSection, metaData, hasConfidenceSection);
				if (cursor!=null) {
					metaDataList.add(metaData);
					// Single is decided from the control block's section count, which includes any
					// sections later skipped.
					cursor.setSingle(sectionSize==1);
					cursors.add(cursor);
					if (cursor.isConfidence()) {
						hasConfidenceSection = true;
					}
				}
			}
		}
		finally {
			// The reader is closed even when a section throws, so no file handle leaks on a parse
			// error.
			WmIoUtil.close(reader);
		}

		long time = System.currentTimeMillis()-start;
		_logger.info("parse() time (ms): "+time);
		printProfilingInfo();
		// metaDataList and cursors are filled together, so the i-th metadata always describes the
		// i-th cursor.
		return new WmSpoolFileResultSet(cursors, metaDataList, _taskInfo);
	}

	/**
	 * Returns null when a summary section follows a confidence section or when header parsing
	 * returns false; otherwise it returns a cursor positioned at the start of its data section,
	 * with names, types and hidden columns already set on metaData.
	 */
	private WmSpoolFileCursor makeCursorForSection(
			LineNumberReader reader,
			int sectionNumber,
			WmSpoolFileResultSetMetaData metaData,
			boolean hasConfidenceSection) throws IOException, LocalizedException
	{
		long start = System.currentTimeMillis();
		WmSpoolFileCursor cursor;
		WmSpoolFileSectionInfo sectionInfo = (WmSpoolFileSectionInfo)_sectionList.get(sectionNumber);
		if (hasConfidenceSection && sectionInfo.isSummary()) {
			return null;
		}
		print("\n----------------- "+sectionNumber+" ---------------------\n");

		// parsePaceControlInfo sets split columns, hidden columns and the XML annotation on the
		// first section only, so later sections get that class's defaults here.
		metaData.setSplitColumns(sectionInfo.getSplitColumns());
		String xmlAnnotation = sectionInfo.getXmlAnnotation();
		if (xmlAnnotation!=null) {
			WmSpoolFileXmlSettingsSaxParser parser = new WmSpoolFileXmlSettingsSaxParser();
			metaData.setXmlSettings(parser.parse(xmlAnnotation));
		}

		try {
			cursor = new WmSpoolFileCursor(sectionInfo, _spoolFile);
			cursor.setReader(reader);
			// LineNumberReader counts the lines read so far. After 10 lines have been consumed,
			// this cursor starts at row 11, the first line this section has not yet read.
			cursor.setCurrentRow(reader.getLineNumber()+1);
			cursor.setConfidence(hasConfidenceSection);
			// UDR sections take their report name from the control block and have no key columns.
			if (sectionInfo.isUDR()) {
				metaData.setReportName(sectionInfo.getUDRReportName());
				metaData.setKeyCount(0);
			}

			// Header and heading lines are consumed by the readLine calls in the parse methods;
			// any other line is skipped by moving the row forward. A false from setCurrentRow
			// means the file ended, and the message gives the section number 1-based.
			while (!cursor.isInsideDataSection())
			{
				if (cursor.isInsideHeader()) {
					if (!parseHeaderInformation(cursor, metaData)) return null;
				}
				else if (cursor.isInsideColumnHeadings()) {
					parseColumnHeadingsInformation(cursor);
				}
				else if (!cursor.setCurrentRow(cursor.getCurrentRow()+1)) {
					throw new SpoolFileParseException("WmSpoolFileParser: spool file ended before reaching the "+(sectionNumber+1)+"-th data section");
				}
			}

			// At this point we can parse the column names, even though the cursor is postioned at the beginning of the
			// data section. Fetching the first row of data is necessary to guess the the column types
			parseColumnNames(cursor, metaData);

			// parseDataTypes() already resets the cursor to the data section
			parseDataTypes(cursor, metaData);
			// Moves the cursor back to the data section after the first-row peek, so callers read
			// that row again as data.
			cursor.resetReader();
		}
		finally {
			// Timing is recorded in finally, so failed sections still count toward the total.
			_tMakeCursor+=System.currentTimeMillis()-start;
		}
		// Reached only when the cursor is returned, so skipped or failed sections never set hidden
		// columns.
		metaData.setHiddenColumns(sectionInfo.getHiddenColumns());
		return cursor;
	}

	/**
	 * Reads one header line and matches it against known labels in order. The value is the text
	 * after the first ": ", so "Report: Daily" gives "Daily". A null line changes nothing, and
	 * every path returns true.
	 */
	private boolean parseHeaderInformation(WmSpoolFileCursor cursor, WmSpoolFileResultSetMetaData resultSetMetaData) throws IOException {
		String value;
		long start = System.currentTimeMillis();
		String line = cursor.readLine();
		if (line==null) {
		}
		else if (line.startsWith("Report: ")) {
			resultSetMetaData.setReportName(line.substring(line.indexOf(": ")+2));
		}
		else if (line.startsWith("Run Time: ")) {
			resultSetMetaData.setReportRunTime(line.substring(line.indexOf(": ")+2));
		}
		else if ((line.indexOf("/Name/Label: ")!=-1) || (line.startsWith("Sys")) || (line.startsWith("Name: "))) {
			value = line.substring(line.indexOf(": ")+2);
			cursor.setDimensionName("ELEMENT");
			cursor.setDimensionValue(value);
		}
		else if (line.startsWith("Time: ")) {
			// The dimension comes from the value's shape. A value in yyyy-MM-dd form passes the
			// day parser and gives T_DAY with pattern yyyy-MM-dd, while one with hours, minutes
			// and seconds gives T_HOUR.
			value = line.substring(line.indexOf(": ")+2);

			WmSpoolFileParser.SQLType sqlType = guessDataItemType(value);
			if (sqlType.dateDimensionName!=null) {
				cursor.setDimensionName(sqlType.dateDimensionName);
				resultSetMetaData.setTimeFormat(sqlType.dateDimensionName, sqlType.dateFormat);
			}
			else {
				// should never happen
				cursor.setDimensionName("T_HOUR");
				resultSetMetaData.setTimeFormat("T_HOUR", _dateHHMMSSParser.toPattern());
			}
			cursor.setDimensionValue(value);
		}
		else if (line.startsWith("Beginning of ISO Day")) {
			// Every ISO-period header records the full yyyy-MM-dd HH:mm:ss pattern whatever the
			// period length, so its value is expected to carry a full timestamp.
			value = line.substring(line.indexOf(": ")+2);
			cursor.setDimensionName("T_DAY");
			cursor.setDimensionValue(value);
			resultSetMetaData.setTimeFormat("T_DAY", _dateHHMMSSParser.toPattern());
		}
		else if (line.startsWith("Beginning of ISO Week")) {
			value = line.substring(line.indexOf(": ")+2);
			cursor.setDimensionName("T_WEEK");
			cursor.setDimensionValue(value);
			resultSetMetaData.setTimeFormat("T_WEEK", _dateHHMMSSParser.toPattern());
		}
		else if (line.startsWith("Beginning of ISO Month")) {
			value = line.substring(line.indexOf(": ")+2);
			cursor.setDimensionName("T_MONTH");
			cursor.setDimensionValue(value);
			resultSetMetaData.setTimeFormat("T_MONTH", _dateHHMMSSParser.toPattern());
		}
		else if (line.startsWith("Beginning of ISO Year")) {
			value = line.substring(line.indexOf(": ")+2);
			cursor.setDimensionName("T_YEAR");
			cursor.setDimensionValue(value);
			resultSetMetaData.setTimeFormat("T_YEAR", _dateHHMMSSParser.toPattern());
		}
		else if (line.indexOf("Float Criterion: ")!=-1) {
			// "Busy Hour Float Criterion: CallProc/TOTAL_CALLS"
			if (line.startsWith("Stored")) {
				resultSetMetaData.setStoredBusyHour(true);
			}
			// The value must contain a '/'. "CallProc/TOTAL_CALLS" splits into entity CallProc and
			// field TOTAL_CALLS, and only the first two parts are used.
			value = line.substring(line.indexOf(": ")+2).trim();
			String[] bhCols = value.split("/",-1);
			resultSetMetaData.setBusyHourEntityName(bhCols[0]);
			resultSetMetaData.setBusyHourFieldName(bhCols[1]);
		}
		else if (line.startsWith("Date & Time Scope: ")) {
		}
		else if (line.startsWith("Item Reported:")) {
			// The rank bounds come from the control block's LowRank and HighRank, not from this
			// line.
			value = line.substring(line.indexOf(": ")+2).trim();
			resultSetMetaData.setNHigh(value, cursor.getSectionInfo().getLowRank(), cursor.getSectionInfo().getHighRank());
			cursor.setDimensionName("ELEMENT");
		}
		else if (line.startsWith("Confidence Report File Type: ")) {
			// The type text is trimmed before it is stored on the cursor.
			value = line.substring(line.indexOf(": ")+2).trim();
			cursor.setConfidenceFileType(value);
		}
		return true;
	}

	/**
	 * Reads one heading line and stores its tab-split tokens on the cursor. parseColumnNames later
	 * treats the stored headings as a list of line arrays and uses the first two.
	 */
	private void parseColumnHeadingsInformation(WmSpoolFileCursor cursor) throws IOException {

		long start = System.currentTimeMillis();
		try {
			String line = cursor.readLine();
			if (line!=null) {
				String[] tokens = line.split("\t", -1);
				if (tokens.length>0) {
					print(">>>headings", tokens);
					int headingsLength = tokens.length;
					// N-high heading lines have a leading cell that is dropped, so 6 tokens become
					// 5 headings copied from tokens[1..5]. UDR sections have no count in the
					// control block, so the heading line sets it.
					if (cursor.isNHigh()) {
						headingsLength = tokens.length-1;
					}
					else if (cursor.isUDR()) {
						cursor.getSectionInfo().setNumCols(tokens.length);
					}
					// Ordinary sections must have exactly as many headings as the control block
					// declared. N-high and confidence sections skip this check.
					if (!cursor.isNHigh() && !cursor.isConfidence() && headingsLength!=cursor.getColumnCount()) {
						throw new SpoolFileParseException("WmSpoolFileParser: The number of columns found in the PACE control info ("+cursor.getColumnCount()+") is different than "
								+ "the number of column headings ("+tokens.length+").");
					}
					if (cursor.isNHigh()) {
						String[] headings = new String[headingsLength];
						System.arraycopy(tokens, 1, headings, 0, headingsLength);
						cursor.setColumnHeadings(headings);
					}
					else
						cursor.setColumnHeadings(tokens);
				}
			}
		}
		finally {
			_tParseColHeadings += System.currentTimeMillis()-start;
		}
	}

	/**
	 * Reads line by line, counting from 1. A first line starting with "<RE" goes to
	 * checkXMLResponseHandled, which throws. The method returns true even when no marker is found,
	 * which leaves the section list empty and makes parse produce no cursors.
	 */
	private boolean findPaceControlInfo() throws IOException {
		BufferedReader reader = null;
		String line;
		boolean firstLine = true;
		try {
			reader = new BufferedReader(new FileReader(_spoolFile));
			int lineNumber = 0;

			loop:
				while ((line = reader.readLine())!=null) {
					lineNumber++;

					if(firstLine) {
						firstLine = false;
						if(line.startsWith("<RE")) {
							checkXMLResponseHandled();
							return false;
						}
					}

					if (0==line.indexOf(PACE_CONTROL)) {
						_paceBlockLineNo = lineNumber;
						parsePaceControlInfo(reader);
						// parsePaceControlInfo reads to end of file, so nothing remains for this
						// loop after it.
						break loop;
					}
					else if (line.trim().length()>0) {
						// Only lines before the marker are tracked, so this is the last non-blank
						// report line.
						_lastNonEmptyLineNo = lineNumber;
					}
				}
			return true;
		}
		finally {
			WmIoUtil.close(reader);
		}
	}

	/**
	 * Reads every remaining line as tab-separated key/value pairs. Counts and settings are
	 * gathered during the loop and applied to the sections afterwards, because they may come after
	 * the section lines they belong to. sectionIndex goes up by one for each section added, so
	 * numbers follow control-block order.
	 */
	private void parsePaceControlInfo(BufferedReader reader) throws IOException {
		int sectionIndex=0;
		String line;
		String[] tokens;
		int numIndCols = 0;
		int numSumCols = 0;
		int numNHighCols = 0;
		int splitColumns = 0;
		int lowRank = 0;
		int highRank = 0;
		boolean isMatrix = false;
		String entityName = null;
		String fieldName = null;
		String udrName = null;
		int[] hiddenColumns = null;
		String xmlAnnotation = null;

		while ((line = reader.readLine())!=null) {
			tokens = line.split("\t", -1);
			if (tokens.length>0) {
				if (tokens[0].equals("NumIndCols")) {
					numIndCols = parseInt(tokens[1]);
				}
				else if (tokens[0].equals("NumSumCols")) {
					numSumCols = parseInt(tokens[1]);
				}
				else if (tokens[0].equals("NUMNHighCols")) {
					numNHighCols = parseInt(tokens[1]);
				}
				else if (tokens[0].equals("LowRank")) {
					lowRank = parseInt(tokens[1]);
				}
				else if (tokens[0].equals("HighRank")) {
					highRank = parseInt(tokens[1]);
				}
				else if (tokens[0].equals("SplitColumns")) {
					splitColumns = parseInt(tokens[1]);
				}
				else if (tokens[0].equals("EntityListStart")) {
					// Each line until one exactly equal to "EntityListEnd\t", trailing tab
					// included, becomes one individual section. The block must be closed by that
					// line before end of file.
					while (!(line=reader.readLine()).equals("EntityListEnd\t")) {
						tokens = line.split("\t", -1);
						addSection(makeIndividualSection(sectionIndex++, tokens));
					}
				}
				else if (tokens[0].equals("SummaryReport")) {
					// "None" means the report has no summary section.
					if (tokens[1].equals("None")) {
					}
					else {
						addSection(makeSummarySection(sectionIndex++, tokens));
					}
				}
				else if (tokens[0].equals("NHighReport")) {
					if (tokens[1].equals("None")) {
					}
					else {
						addSection(makeNHighSection(sectionIndex++, tokens));
					}
				}

				else if (tokens[0].equals("Type")) { //matrix
					// checkMatrixHandled throws SpoolFileParseException, so a TrafficMatrix type
					// stops construction.
					if (tokens.length>1 && tokens[1].equals("TrafficMatrix")) {
						checkMatrixHandled();

						isMatrix = true;
					}
				}
				else if (isMatrix && tokens[0].startsWith("DataBlock")) {
					addSection(makeMatrixSection(sectionIndex++, tokens));
				}
				else if (tokens[0].equals("Entity")) {
					entityName = tokens[1];
				}
				else if (tokens[0].equals("Field")) {
					fieldName = tokens[1];
				}
				else if (tokens[0].equals("iFileFormat")) {
					// UDR
					addSection(makeUDRSection());
				}
				else if (tokens[0].equals("rptname")) {
					udrName = tokens[1];
				}
				else if (tokens[0].equals("HideFields")) {
					if (!"None".equals(tokens[1])) {
						// For example, "HideFields\t0\t3" gives {1, 4}.
						hiddenColumns = new int[tokens.length-1];
						// translate the column index from zero-based (in the spool file) to 1-based (prospect report engine)
						for (int i=1; i<tokens.length; i++) {
							hiddenColumns[i-1] = Integer.parseInt(tokens[i])+1;
						}
					}
				}
				else if (tokens[0].equals("XML")) {
					// The annotation is kept only when the whole token is wrapped in
					// ReportSettings tags; otherwise it stays null.
					if (tokens[1].startsWith("<ReportSettings>") && tokens[1].endsWith("</ReportSettings>")) {
						xmlAnnotation = tokens[1];
					}
				}
			}
		}
		// The flags are checked one by one, so a section matching several types gets each matching
		// setting, and for column count the later assignment wins.
		boolean firstSection = true;
		for (Iterator it=_sectionList.iterator(); it.hasNext();) {
			WmSpoolFileSectionInfo sectionInfo = (WmSpoolFileSectionInfo)it.next();
			if (firstSection) {
				sectionInfo.setSplitColumns(splitColumns);
				sectionInfo.setHiddenColumns(hiddenColumns);
				sectionInfo.setXmlAnnotation(xmlAnnotation);
				firstSection=false;
			}
			if (sectionInfo.isIndividual()) {
				sectionInfo.setNumCols(numIndCols);
			}
			if (sectionInfo.isSummary()) {
				sectionInfo.setNumCols(numSumCols);
			}
			if (isMatrix) {
				sectionInfo.setMatrixEntity(entityName);
				sectionInfo.setMatrixField(fieldName);
			}
			if (sectionInfo.isNHigh()) {
				//note that there is no low rank column in nhigh
				sectionInfo.setNumCols(numNHighCols-1);
				sectionInfo.setLowRank(lowRank);
				sectionInfo.setHighRank(highRank);
			}
			if (sectionInfo.isUDR()) {
				sectionInfo.setUDRReportName(udrName);
			}

		}
	}

	private void addSection(WmSpoolFileSectionInfo secsectionInfoion) {
		_sectionList.add(secsectionInfoion);
	}

	/**
	 * Type code 4. Tokens: [1] data start, [2] title, [3] matrix type, and [4]-[9] the headings,
	 * columns and totals per row and per column. The data end is the start plus the row count that
	 * the section info works out from those numbers. The header range is empty, at the data start.
	 */
	private WmSpoolFileSectionInfo makeMatrixSection(int sectionIndex, String[] tokens) throws IOException {
		WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionIndex, 4);
		if (tokens.length<9) {
			throw new SpoolFileParseException("WmSpoolFileParser error: "+tokens[0]+" in matrix PACE CONTROL section has "
					+"only "+tokens.length+" items. It must have exactly 9.");
		}
		print("DataBlock", tokens);
		sectionInfo.setMatrixTitle(tokens[2]);
		sectionInfo.setMatrixType(tokens[3]);
		sectionInfo.setMatrixHeadingsPerRow(parseInt(tokens[4]));
		sectionInfo.setMatrixColsPerRow(parseInt(tokens[5]));
		sectionInfo.setMatrixTotalsPerRow(parseInt(tokens[6]));
		sectionInfo.setMatrixHeadingsPerCol(parseInt(tokens[7]));
		sectionInfo.setMatrixLinesPerCol(parseInt(tokens[8]));
		sectionInfo.setMatrixTotalsPerCol(parseInt(tokens[9]));
		sectionInfo.setDataStart(parseInt(tokens[1]));
		sectionInfo.setDataEnd(sectionInfo.getDataStart()+sectionInfo.getMatrixRows());
		sectionInfo.setHeaderStart(sectionInfo.getDataStart());
		sectionInfo.setHeaderEnd(sectionInfo.getHeaderStart());
		return sectionInfo;
	}

	/**
	 * Type code 3. Tokens: [1]..[4] header range, [5]..[6] column-heading range, [3] data start
	 * used as given, [2] data end, and the totals line at the data end.
	 */
	private WmSpoolFileSectionInfo makeNHighSection(int sectionIndex, String[] tokens) {
		WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionIndex, 3);
		sectionInfo.setHeaderStart(parseInt(tokens[1]));
		sectionInfo.setHeaderEnd(parseInt(tokens[4]));
		sectionInfo.setColHeadingStart(parseInt(tokens[5]));
		sectionInfo.setColHeadingEnd(parseInt(tokens[6]));
		sectionInfo.setDataStart(parseInt(tokens[3]));
		sectionInfo.setDataEnd(parseInt(tokens[2]));
		sectionInfo.setTotals(sectionInfo.getDataEnd());
		return sectionInfo;
	}

	/**
	 * Type code 1. tokens[3] is the totals line and data starts just after it, so tokens[3]=20
	 * gives totals 20 and data from 21 to tokens[2].
	 */
	private WmSpoolFileSectionInfo makeIndividualSection(int sectionIndex, String[] tokens) {
		WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionIndex, 1);
		sectionInfo.setHeaderStart(parseInt(tokens[1]));
		sectionInfo.setHeaderEnd(parseInt(tokens[4]));
		sectionInfo.setColHeadingStart(parseInt(tokens[5]));
		sectionInfo.setColHeadingEnd(parseInt(tokens[6]));
		sectionInfo.setDataStart(parseInt(tokens[3])+1);
		sectionInfo.setDataEnd(parseInt(tokens[2]));
		sectionInfo.setTotals(parseInt(tokens[3]));
		return sectionInfo;
	}

	/**
	 * Type code 2, with the same token layout and totals-before-data rule as individual sections.
	 */
	private WmSpoolFileSectionInfo makeSummarySection(int sectionIndex, String[] tokens) {
		WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(sectionIndex, 2);
		sectionInfo.setHeaderStart(parseInt(tokens[1]));
		sectionInfo.setHeaderEnd(parseInt(tokens[4]));
		sectionInfo.setColHeadingStart(parseInt(tokens[5]));
		sectionInfo.setColHeadingEnd(parseInt(tokens[6]));
		sectionInfo.setDataStart(parseInt(tokens[3])+1);
		sectionInfo.setDataEnd(parseInt(tokens[2]));
		sectionInfo.setTotals(parseInt(tokens[3]));
		return sectionInfo;
	}

	private WmSpoolFileSectionInfo makeUDRSection() {
		WmSpoolFileSectionInfo sectionInfo = new WmSpoolFileSectionInfo(0, 5);
		sectionInfo.setColHeadingStart(1);
		sectionInfo.setColHeadingEnd(2);
		sectionInfo.setDataStart(3);
		sectionInfo.setDataEnd(_lastNonEmptyLineNo>3 ? _lastNonEmptyLineNo : 3);
		return sectionInfo;
	}

	/**
	 * Always throws, so any call aborts the caller.
	 */
	private void checkXMLResponseHandled() throws IOException {
		throw new SpoolFileParseException("WmSpoolFileParser: cannot convert report");
	}

	private void checkMatrixHandled() throws IOException {
		throw new SpoolFileParseException("WmSpoolFileParser: cannot convert matrix reports");
	}

	/**
	 * The size of the column headings must be equal to the number of columns (indicated
	 * in the 'pace control information' section of the spool file).
	 * The cursor should be positioned at the beginning of the data section.
	 */
	private void parseColumnNames(WmSpoolFileCursor cursor, WmSpoolFileResultSetMetaData metaData) {
		long start = System.currentTimeMillis();
		String[] columnHeadingsLines1, columnHeadingsLines2;
		List columnHeadings;
		try {
			columnHeadings = cursor.getColumnHeadings();
			if (columnHeadings==null) return;

			// The array is sized from the cursor's column count. parseColumnHeadingsInformation
			// keeps ordinary heading lines at that length.
			String[] columnNames = new String[cursor.getColumnCount()];
			StringBuffer columnName;
			int startIndex = 0;
			int size = columnHeadings.size();
			String[] tokens;
			if (size>0) {
				tokens = (String[])columnHeadings.get(0);
				columnHeadingsLines1 = tokens;
				// A non-empty second heading line adds a bracketed qualifier, so "Calls" over
				// "Total" becomes "Calls [Total]".
				columnHeadingsLines2 = (size>1) ? (String[])columnHeadings.get(1) : null;

				columnName = new StringBuffer();
				// the first column holds the dimension
				if (!cursor.isUDR()) {
					// Slot 0 holds the dimension name taken from the header lines, not the heading
					// text, so heading loops start at 1.
					columnNames[0]=cursor.getDimensionName() ;
					startIndex++;
				}

				for (int iCol=startIndex; iCol<tokens.length; iCol++) {
					columnName.setLength(0);
					if (iCol==1 && cursor.isSingleSummary()) {
						// Entity column
						if ("ELEMENT".equals(cursor.getDimensionName())) {
							// treat NE as time
							columnName.append("T_HOUR");
							// NOTE: the time format is hard-coded !!
							metaData.setTimeFormat("T_HOUR", _dateHHMMSSParser.toPattern());
						}
						else {
							columnName.append("ELEMENT");
						}
					}
					else if (cursor.isNHigh()) {
						if (columnHeadingsLines1[iCol].equals("NE")) {
							columnName.append("ELEMENT");
						}
						else if (columnHeadingsLines1[iCol].equals("Date")) {
							// When "Date" follows "Order", the two names swap: headings [..,
							// Order, Date] become names [.., Date, Order]. A "Date" heading with
							// no "Order" before it gets an empty name.
							if (iCol>1 && columnHeadingsLines1[iCol-1].equals("Order")) {
								// We already added the "Order" column, rename it to Date
								columnNames[iCol-1]="Date";
								columnName.append("Order");
							}
						}
						else {
							columnName.append(columnHeadingsLines1[iCol]);
						}
					}
					else {
						columnName.append(columnHeadingsLines1[iCol]);
						if (columnHeadingsLines2!=null && columnHeadingsLines2[iCol]!=null && columnHeadingsLines2[iCol].length()>0) {
							columnName.append(" [").append(columnHeadingsLines2[iCol]).append("]");
						}
					}
					columnNames[iCol]=columnName.toString();
				}
			}

			// Confidence sections get fixed names at indexes 2 and 3, so they need at least four
			// columns.
			if(cursor.isConfidence()) {
				columnNames[2] = "File Type";
				columnNames[3] = "Available Data Pct";
			}

			print(">>> columnNames: ", columnNames);
			metaData.setColumnNames(columnNames);
		}
		finally {
			_tParseColNames += System.currentTimeMillis()-start;
		}
	}

	/**
	 * Returns only the bracketed second part; line1 is not appended, so ("A", "B") gives " [B]".
	 */
	private StringBuffer makeColumnName(String line1, String line2) {
		StringBuffer col = new StringBuffer();

		if (line2!=null && line2.length()>0) {
			col.append(" [").append(line2).append("]");
		}
		return col;
	}

	/**
	 * The size of the column types must be equal to the number of columns (indicated
	 * in the 'pace control information' section of the spool file).
	 */
	private void parseDataTypes(WmSpoolFileCursor cursor, WmSpoolFileResultSetMetaData metaData) throws IOException {
		String[] tokens;
		// Null means the cursor is not in its data section or the file has ended; then no types
		// are set and metaData keeps its defaults.
		tokens = peekFirstDataLine(cursor);
		if (tokens==null) return;

		//overwrite the value of the 'dimension' field
		if(!cursor.isUDR()) {
			// The dimension cell is replaced by the header value, so its type guess matches the
			// dimension rather than the row's text.
			tokens[0]=cursor.getDimensionValue();
		}
		print(">>> 1st dataLine", tokens);

		if (cursor.isNHigh()) {
			parseNHighDataTypes(cursor, metaData, tokens);
			return;
		}

		int numCols = cursor.getColumnCount();
		SQLType sqlType;
		//the dataTypes need to have as many items as the column names
		String[] dataTypeNames = new String[numCols];
		int[] dataTypes = new int[numCols];
		int[] precisions = new int[numCols];
		int[] scales = new int[numCols];

		boolean skipElementCol = "ELEMENT".equals(cursor.getDimensionName());

		for (int i=0; i<tokens.length && i<numCols; i++) {
			sqlType=null;
			if(cursor.isUDR())
				sqlType = new SQLType("VARCHAR2", Types.VARCHAR, (tokens[i]!=null ? tokens[i].length() : 0), 0);
			else
				sqlType = guessDataItemType(tokens[i]);

			// && binds tighter than ||, so this reads (i==0 && skipElementCol) || (i==1 && not a
			// date). Column 1 stays a date only when the first row's value parses as one.
			if ((i==0 && skipElementCol) || i==1 && sqlType.dateDimensionName==null) {
				// This column is used for TimeBy dimension or Dataitem field => treat as string
				sqlType = new SQLType("VARCHAR2", Types.VARCHAR, (tokens[i]!=null ? tokens[i].length() : 0), 0);
			}
			if (i==1 && sqlType.dateDimensionName!=null) {
				// this column is used for the Date or dateBy dimension
				// treat it as time
				// Note that the time is only guessed from the date found in the first data row
				// we may get dates in other rows that don't match this guessed time.
				metaData.setColumnName(1, sqlType.dateDimensionName);
				metaData.setTimeFormat(sqlType.dateDimensionName, sqlType.dateFormat);
			}
			dataTypeNames[i] = sqlType.typeName;
			dataTypes[i] = sqlType.typeId;
			precisions[i] = sqlType.precision;
			scales[i] = sqlType.scale;
		}
		// In confidence sections the last column is always typed DOUBLE, whatever the guess;
		// precision and scale keep their guessed values.
		if(cursor.isConfidence()) {
			dataTypeNames[numCols-1] = "DOUBLE";
			dataTypes[numCols-1] = java.sql.Types.DOUBLE;
		}

		print(">>> dataTypeNames: ", dataTypeNames);
		metaData.setColumnTypeNames(dataTypeNames);
		metaData.setColumnTypes(dataTypes);
		metaData.setColumnPrecisions(precisions);
		metaData.setColumnScales(scales);
	}

	/**
	 * The first data row maps onto five output columns: token 1 to column 0, token 3 to column 1
	 * (the date, which also renames that column), column 2 is the order as INTEGER with precision
	 * 3, token 4 goes to column 3, and column 4 is DOUBLE. The row needs at least five tokens; a
	 * non-date token 3 passes a null name and format on.
	 */
	private void parseNHighDataTypes(WmSpoolFileCursor cursor, WmSpoolFileResultSetMetaData metaData, String[] tokens) throws IOException {
		int numCols = cursor.getColumnCount();
		SQLType sqlType;
		//the dataTypes need to have as many items as the column names
		String[] dataTypeNames = new String[numCols];
		int[] dataTypes = new int[numCols];
		int[] precisions = new int[numCols];
		int[] scales = new int[numCols];

		sqlType = guessDataItemType(tokens[1]);
		dataTypeNames[0] = sqlType.typeName;
		dataTypes[0] = sqlType.typeId;
		precisions[0] = sqlType.precision;
		scales[0] = sqlType.scale;

		sqlType = guessDataItemType(tokens[3]);
		dataTypeNames[1] = sqlType.typeName;
		dataTypes[1] = sqlType.typeId;
		precisions[1] = sqlType.precision;
		scales[1] = sqlType.scale;

		// set the column name according to the day and hour
		metaData.setColumnName(1, sqlType.dateDimensionName);
		metaData.setTimeFormat(sqlType.dateDimensionName, sqlType.dateFormat);

		sqlType = new SQLType("INTEGER", Types.INTEGER, 3, 0); //NHigh order
		dataTypeNames[2] = sqlType.typeName;
		dataTypes[2] = sqlType.typeId;
		precisions[2] = sqlType.precision;
		scales[2] = sqlType.scale;

		sqlType = guessDataItemType(tokens[4]);
		dataTypeNames[3] = sqlType.typeName;
		dataTypes[3] = sqlType.typeId;
		precisions[3] = sqlType.precision;
		scales[3] = sqlType.scale;

		sqlType = SQLType.DOUBLE;
		dataTypeNames[4] = sqlType.typeName;
		dataTypes[4] = sqlType.typeId;
		precisions[4] = sqlType.precision;
		scales[4] = sqlType.scale;

		metaData.setColumnTypeNames(dataTypeNames);
		metaData.setColumnTypes(dataTypes);
		metaData.setColumnPrecisions(precisions);
		metaData.setColumnScales(scales);
	}

	/**
	 * Peeks at the first row of data in the data section.
	 * It is necessary to parse the first data line in order
	 * to guess the correct data types for the columns.
	 */
	private String[] peekFirstDataLine(WmSpoolFileCursor cursor) throws IOException {
		String line;
		String[] tokens = null;
		// Only reads when the cursor is already in its data section; otherwise tokens stays null.
		if (cursor.isInsideDataSection()) {
			if ((line = cursor.readLine())!=null) {
				tokens = line.split("\t", -1);
				print(">>> dataLine", tokens);

				if (tokens==null || tokens.length<2) {
					// this can happen if a data line is empty
					if (cursor.getDataStartLine()!=cursor.getDataEndLine()) {
						String errorMsg = "WmSpoolFileCursor: cannot parse spool file "+cursor.getSpoolFile().getAbsolutePath()+", "
								+ "error: no data at line: "+(cursor.getCurrentRow()-1)+" "
								+ "in section: "+cursor.getSectionInfo().getSectionNumber();
						if (cursor.isConfidence()) {
							errorMsg+=". This is likely due to a broken PACE CONTROL section in the confidence report.";
						}
						throw new SpoolFileParseException(errorMsg);
					}
					else {
						tokens = new String[cursor.getColumnCount()];
						for (int i=0; i<tokens.length; i++) {
							tokens[i]="";
						}
					}
				}
				// A TOTALS row takes column 1 and any empty cells from the line after it. For
				// example, [d, TOTALS, "", 5] with next line [d, NE1, 7, 6] gives [d, NE1, 7, 5].
				if (tokens[1].equalsIgnoreCase("TOTALS")) {
					if ((line = cursor.readLine())!=null) {
						cursor.undoReadLine();
						String[] missingItems = line.split("\t", -1);
						print(">>> missingItems", missingItems);
						tokens[1]=missingItems[1];
						for (int i=2; i<tokens.length && i<missingItems.length; i++) {
							if ((tokens[i]==null || tokens[i].length()==0) && missingItems[i]!=null && missingItems[i].length()>0) {
								tokens[i]=missingItems[i];
							}
						}
					}
				}
				// Undoing the read lets the cursor return the first data line again as ordinary
				// data.
				cursor.undoReadLine();
			}
		}
		return tokens;
	}

	private SQLType guessDataItemType(String value) {
		long start = System.currentTimeMillis();
		try {
			// Null or blank values give the shared VARCHAR2 with precision 0.
			if (value==null) return SQLType.VARCHAR2;
			value = value.trim();
			if (value.length()==0) return SQLType.VARCHAR2;
			long start_tmp;

			start_tmp = System.currentTimeMillis();
			// Numbers are checked first, so a purely numeric value is always typed DOUBLE and
			// never reaches the date checks.
			try {
				Double.parseDouble(value);
				return SQLType.DOUBLE;
			}
			catch (NumberFormatException nfe) {
				// value is not double, continue with date check
				_tParseDouble += System.currentTimeMillis()-start_tmp;
			}

			start_tmp = System.currentTimeMillis();
			// DateFormat.parse(String) ignores trailing text, so the order matters: a full
			// timestamp would also pass the day parser, and the most specific pattern must be
			// tried first. The week pattern comes last because it also accepts year-month text.
			synchronized (_dateHHMMSSParser) { // the date formats are shared by all parsers
			try {
				_dateHHMMSSParser.parse(value);
				return new SQLType("DATE", Types.DATE, "T_HOUR", _dateHHMMSSParser.toPattern());
			}
			catch (ParseException pe) {
				// value is no date, continue
			}
			try {
				_dateHHMMParser.parse(value);
				return new SQLType("DATE", Types.DATE, "T_HOUR", _dateHHMMParser.toPattern());
			}
			catch (ParseException pe) {
				// value is no date, continue
			}
			try {
				_dateHHParser.parse(value);
				return new SQLType("DATE", Types.DATE, "T_HOUR", _dateHHParser.toPattern());
			}
			catch (ParseException pe) {
				// value is no date, continue
			}
			try {
				_dateDayParser.parse(value);
				return new SQLType("DATE", Types.DATE, "T_DAY", _dateDayParser.toPattern());
			}
			catch (ParseException pe) {
				// value is no date, continue
			}
			try {
				_dateMonthParser.parse(value);
				return new SQLType("DATE", Types.DATE, "T_MONTH", _dateMonthParser.toPattern());
			}
			catch (ParseException pe) {
				// value is no date, continue
			}
			try {
				_dateWeekParser.parse(value);
				return new SQLType("DATE", Types.DATE, "T_WEEK", _dateWeekParser.toPattern());
			}
			catch (ParseException pe) {
				// value is no date, treat as string
				_tParseDate += System.currentTimeMillis()-start_tmp;
			}
			}
			// Strings get the trimmed length as precision: " abc " gives VARCHAR2(3).
			return new SQLType("VARCHAR2", Types.VARCHAR, value.length(), 0);
		}
		finally {
			_tGuessDataType += System.currentTimeMillis()-start;
		}
	}

	/**
	 * Trims before parsing; non-numeric text throws NumberFormatException.
	 */
	private static final int parseInt(String value) {
		return Integer.parseInt(value.trim());
	}

	private static void print(String msg, String[] items) {
	}

	private static void print(String msg) {
	}

	/**
	 * Prints the profiling totals only when debug logging is on; building the message is skipped
	 * otherwise.
	 */
	private void printProfilingInfo() {
		if (_logger.isDebugEnabled())
			_logger.debug( "makeCursorTime="+_tMakeCursor
					+" ms, guessDataType="+_tGuessDataType
					+" ms, parseDouble="+_tParseDouble
					+" ms, parseDate="+_tParseDate
					+ "ms, parseColHeadings="+_tParseColHeadings
					+ "ms, parseColNames="+_tParseColNames);
	}



	/**
	 * Holds one column's guessed type. Precision and scale stay -1 when not given, as for DOUBLE,
	 * and dateDimensionName and dateFormat are non-null only for date results.
	 */
	private static class SQLType {

		/**
		 * Shared instances; the code here only reads their fields, so one object can serve every
		 * column.
		 */
		public static final SQLType DOUBLE = new SQLType("DOUBLE", Types.DOUBLE);
		public static final SQLType VARCHAR2 = new SQLType("VARCHAR2", Types.VARCHAR, 0, 0);

		String typeName     = "VARCHAR2";
		int    typeId       = Types.VARCHAR;
		int    precision    = -1;
		int    scale        = -1;
		String dateDimensionName   = null;
		String dateFormat   = null;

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

		public SQLType(String typeName, int typeId, String dimensionName, String dateFormat) {
			this.typeName = typeName;
			this.typeId = typeId;
			this.dateDimensionName = dimensionName;
			this.dateFormat = dateFormat;
		}
	}

}
