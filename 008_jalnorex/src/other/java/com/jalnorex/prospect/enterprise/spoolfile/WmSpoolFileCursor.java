package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks one section of a spool file. _currentRow is the line number (counted from 1) of the next
 * row readLine() delivers, as placed by setCurrentRow(); it starts at -1 before that.
 */
public class WmSpoolFileCursor {
	
	private int _currentRow;
	private long _offset;
	private LineNumberReader _reader;
	private WmSpoolFileSectionInfo _sectionInfo;
	private String[] _currentRowContents;
	private List _columnHeadings; // array list of string
	private File _spoolFile;
	private String _dimensionName; // name of the pivoted field
	private String _dimensionValue; // value associated with _dimensionName in this cursor
	private LinkedList _undoLines; 
	private int _undoLevel;
	private boolean _isSingleCursor; // Indicates that this is the full version of a single summary
	private boolean _isConfidence; // UDR confidence spool files
	private String _confidenceFileType;
	
	/**
	 * The undo buffer keeps at most this many recent lines; undoReadLine() cannot step back
	 * further than this.
	 */
	private final int MAX_UNDO_LINES = 5;
	
	public WmSpoolFileCursor(WmSpoolFileSectionInfo sectionInfo, File spoolFile){
		_currentRow = -1;
		_reader = null;
		_sectionInfo = null;
		_currentRowContents = null;
		_columnHeadings = new ArrayList(2); 
		_dimensionName = "";
		_dimensionValue = "";
		_undoLines = new LinkedList();
		_undoLevel = 0;
		_isSingleCursor = false; // assume that it is a regular cursor
		_isConfidence = false;
		_confidenceFileType = null;
				
		_sectionInfo = sectionInfo;
		_spoolFile = spoolFile;
	}
	
	public void setReader(LineNumberReader reader) throws IOException {
		_reader = reader;
		// Re-syncs a new reader to just before the next line to deliver, counting lines still
		// waiting in the undo buffer. _currentRow is the next row to deliver, so row 10 read and
		// two lines undone gives _currentRow 9 and a target of 9 + 2 - 1 = 10 lines consumed.
		advanceToRow(_currentRow + _undoLevel - 1);
	}
	
	public void resetReader(){
		_reader = null;
	}
	
	public long getOffset() {
		return _offset;
	}
	
	public File getSpoolFile() {
		return _spoolFile;
	}				
	
	public WmSpoolFileSectionInfo getSectionInfo() {
		return _sectionInfo;
	}
	
	public boolean isInsideHeader(){
		return (_currentRow >= _sectionInfo.getHeaderStart()) &&
		(_currentRow <= _sectionInfo.getHeaderEnd());
	}
	
	public boolean isInsideDataSection(){
		int dataStart = _sectionInfo.getDataStart();
		int dataEnd = _sectionInfo.getDataEnd();
		
		
		if (isConfidence()){
			if (isSummary()){
				// Confidence summaries skip the first data row, so they start one row later.
				return  ((_currentRow >= (dataStart + 1)) &&
							(_currentRow <= dataEnd));			 
			}			
		}
		
		// The totals row counts as data even when it lies outside dataStart..dataEnd.
		return  isInsideTotalsLine() || 
				((_currentRow >= dataStart) &&
				(_currentRow <= dataEnd));
					
	}
		
	public boolean isInsideColumnHeadings(){
		return (_currentRow >= _sectionInfo.getColHeadingStart()) &&
		(_currentRow <= _sectionInfo.getColHeadingEnd());
	}
	
	public boolean isInsideTotalsLine(){
		return (_currentRow == _sectionInfo.getTotals());
	}
	
	public boolean isInsideGrandTotalsLine(){		
		return (_sectionInfo.isSummary() && isInsideTotalsLine());
	}
	
	public boolean isSummary(){
		return _sectionInfo.isSummary();			
	}
	
	public boolean isSingle(){
		return _isSingleCursor;
	}
	
	public void setSingle(boolean isSingle){
		_isSingleCursor = isSingle;
	}
	
	public boolean isSingleSummary(){
		return isSummary() && isSingle();
	}
	
	public boolean isNHigh(){
		return getSectionInfo().isNHigh();		
	}
	
	public boolean isUDR(){
		return getSectionInfo().isUDR();		
	}
	
	public boolean isConfidence(){
		return _isConfidence;
	}
	
	public void setConfidence(boolean isConfidence){
		_isConfidence = isConfidence;
	}
	
	public void setConfidenceFileType(String fileType){
		setConfidence(true);
		_confidenceFileType = fileType;
	}
	
	public String getConfidenceFileType(){
		return _confidenceFileType;
	}
	
	public int setColumnHeadings(String[] headings){		
		// Appends rather than replaces, so a cursor can collect several heading rows; the returned
		// size is how many are held.
		_columnHeadings.add(headings);
		return _columnHeadings.size();
	}
	
	public List getColumnHeadings(){
		return Collections.unmodifiableList(_columnHeadings);		
	}
	
	public String getDimensionValue(){
		return _dimensionValue;
	}
	
	public void setDimensionValue(String dimVal){
		_dimensionValue = dimVal ;
	}
	
	public String getDimensionName(){
		return _dimensionName;
	}
	
	public void setDimensionName(String dimName){
		_dimensionName = dimName ;
	}
		
	public String[] getCurrentRowContents() {
		return _currentRowContents;
	}
	
	public void setCurrentRowContents(String[] fieldValues){
		_currentRowContents = fieldValues;
	}
	
	/**
	 * Returns the number of columns in the spoolfile represented by this cursor
	 */
	public int getColumnCount(){
		int nCols = getSectionInfo().getNumCols();
		
		if (isUDR()){
			return nCols; // no totals line in UDR spoolfiles
		}
		
		// Confidence files add two columns beyond the section count, other non-UDR files add one
		// for the totals line.
		return isConfidence() ? nCols+2 : nCols + 1; // add one for totals line. 
	}
	
	public int getCurrentRow(){
		return _currentRow;
	}
	
	public int getDataStartLine(){
		return getSectionInfo().getDataStart();
	}
	
	public int getDataEndLine(){
		return getSectionInfo().getDataEnd();
	}
	
	public boolean setCurrentRow(int lineNo) throws IOException {				
		// Positions the reader so that its next readLine() returns lineNo, then records lineNo as
		// current even if end of file was hit first.
		boolean ok = advanceToRow(lineNo-1);
		_currentRow = lineNo;
		
		return ok;
		
	}	
	
	/**
	 * Brings the internal reader to the specified line. 
	 * If successful, the next call to _reader.readline() will return the contents of row. 
	 * 
	 * @param rowno the line that the reader should be brought in line with
	 * 
	 * @return true if successful, false if not
	 * @throws IOException 
	 * @throws SpoolFileParseException if the reader is already past the row
	 */
	private boolean advanceToRow(int rowno) throws IOException {
		
		// Zero or negative targets need no reading, which also covers the -1 start value.
		if (rowno <= 0 ){ // already there! 
			return true;
		}
		
		// LineNumberReader cannot move backwards, so a target already passed is a parse error
		// rather than a silent skip.
		if (_reader.getLineNumber() > rowno){			
			throw new SpoolFileParseException("WmSpoolFileCursor::advanceToRow(): reader was " +
					"already positioned at line " + _reader.getLineNumber() + ", which is past " +
					"required row " + rowno);			
		}
		
		String line = null;
		while (_reader.getLineNumber() < rowno){
			line = _reader.readLine();
			if (line == null){ // eof reached
				return false;
			}
		}
				
		return true;
	}
	
	public String readLine() throws IOException {
		String line = null;
		
		// Undone lines are replayed from the buffer before the reader is read again, so the replay
		// order matches the original order.
		if (_undoLevel > 0){
			line = peekUndoLine();
			_undoLevel--;
			_currentRow++;		
		}
		else {
			line = _reader.readLine();
			if (line != null){							
				// Only lines that really came from the reader enter the buffer; end of file (null)
				// leaves buffer and row unchanged.
				pushUndoLine(line);
				_currentRow++;						
			}	
		}			
			
		
		return line;
	}
	
	/**
	 * Steps the cursor back one line so that the next readLine() returns
	 * that line again from the undo buffer. At most MAX_UNDO_LINES steps
	 * can be undone.
	 * 
	 * @return true if the cursor was stepped back, false if the undo limit was reached
	 */
	public boolean undoReadLine(){
		
		// The limit is checked against the buffer size, which never exceeds MAX_UNDO_LINES, so
		// only lines that have been read can be undone.
		if (_undoLevel < _undoLines.size()){
			_undoLevel++;
			peekUndoLine();
			_currentRow--;
			return true;
		}
		
		return false;
	}
	
	private void pushUndoLine(String line){
		
		// Drops the oldest line so the buffer never exceeds MAX_UNDO_LINES.
		if (_undoLines.size() == MAX_UNDO_LINES){
			_undoLines.removeFirst();
		}
		
		_undoLines.addLast(line);			
	}
	
	private String popUndoLine(){
		String s = null;
		
		if (!_undoLines.isEmpty()){
			s = (String) _undoLines.removeLast();
		}
		
		return s;
	}
	
	/**
	 * Fetches the line at the current depth in the _undoLine stack
	 */
	private String peekUndoLine(){
		String s;
		
		if (_undoLines.isEmpty() || (_undoLevel <= 0)){
			return null;
		}
		
		// Undo level 1 gives the last line read, level 2 the one before it. Example: 5 buffered
		// lines at level 2 give index 3.
		int index = _undoLines.size() - _undoLevel;
		s = (String) _undoLines.get(index);
		
		return s;
		
	}			
	
	/**
	 * Returns a string indicating the type of cursor
	 * to assist clients in parsing spoolfiles without needing so many
	 * lower-level calls.  
	 */
	public String getCursorTypeAsString(){
		
		if (isConfidence()){
			return "confidence";
		}
		else if (isUDR()) {
			return "udr";
		}
		else if (isNHigh()) {
			return "n-high";
		}
		else if (isSingleSummary()){
			return "single-summary";
		}
		
		// otherwise....
		return getSectionInfo().getSectionTypeAsString();
	}
	
	/**
	 * Advances to the next data row in the spoolfile. 
	 * After a successful call to nextRow(), the client may call
	 * getCurrentRowContents() to retrieve the contents of the field values
	 * @return true if a row was read, false otherwise
	 * @throws IOException 
	 */
	public boolean nextRow() throws IOException {
		String rowContents[] = null;
		String line = null;
		
		if (getSectionInfo() == null || !isInsideDataSection()){
			return false;
		}
		
		// Multi-row summaries deliver only their totals line; only single summaries step through
		// every row.
		if (isSummary() && !isSingle() && !isInsideTotalsLine()){
			return false; // summary sections cannot be advanced unless they are single summaries
		}
		
		line = readLine();
		if (line != null){					
			// The -1 limit keeps trailing empty fields, so empty trailing columns keep their
			// positions.
			rowContents = line.split("\t", -1);
			
			if (isSingleSummary()){
				/**
				 * Don't return the value for the dimension name. We use it to populate the
				 * dimension value of this cursor
				 */				
				setDimensionValue( rowContents[1].equals("TOTALS") ? null : new String(rowContents[1]));
				// The dimension column is cleared so callers don't read it as a data value; a
				// "TOTALS" row sets the dimension value to null.
				rowContents[1] = null;
			}
			
			setCurrentRowContents(rowContents);
			return true; 
		}
		
		return false;
	}
	
	
}
