/*
 * Tracks a position within one section of a tab-delimited spool file and reads that section's
 * rows. The line ranges come from WmSpoolFileSectionInfo, and _currentRow is compared against them
 * to decide whether the cursor is in the header, the column headings, the data or the totals line.
 * All reads go through readLine, which keeps the last five lines so undoReadLine can step back.
 * nextRow reads one data line, splits it on tabs and stores the fields. A reader must be attached
 * with setReader before reading; it can be detached with resetReader and later reattached, and the
 * new reader is skipped forward to the same place.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *  A Cursor points to a particular spool file and section.  
 */
public class WmSpoolFileCursor 
{
   /**
    * Only returned by getOffset; nothing in this class assigns it.
    */
   private long _offset;
   
   private File _spoolFile;
   /**
    * After a setCurrentRow call this holds the number of the line the next readLine returns; each
    * read adds one and each undo subtracts one.
    */
   private int _currentRow = -1;
   private LineNumberReader _reader = null;
   private WmSpoolFileSectionInfo _sectionInfo = null;
   private String[] _currentRowContents = null;
   private List _columnHeadings = new ArrayList(2);
   private String _dimensionName = "";
   private String _dimensionValue = "";
   
   /**
    * Holds the most recently read lines, oldest first; _undoLevel counts how many of the newest
    * ones are waiting to be replayed.
    */
   private LinkedList _undoLines = new LinkedList();
   private final int MAX_UNDO_LINES = 5;
   private int _undoLevel = 0;
   private boolean _isSingleCursor = false;
   private boolean _isConfidence = false;
   private String _confidenceFileType = null;

   public WmSpoolFileCursor(WmSpoolFileSectionInfo sectionInfo, File aSpoolFile)
   {
      _sectionInfo = sectionInfo;
      _spoolFile = aSpoolFile;
   }

   public void setReader(LineNumberReader reader) throws IOException
   {
      _reader = reader;
      // skip to where we left off last time
      advanceToRow(_currentRow + _undoLevel - 1);
   }

   public void resetReader()
   {
      _reader = null;
   }

   public long getOffset()
   {
      return _offset;
   }

   public File getSpoolFile() 
   {
      return _spoolFile;
   }

   public WmSpoolFileSectionInfo getSectionInfo() 
   {
      return _sectionInfo;
   }

   public boolean isInsideHeader()
   {
      return ((_currentRow >= _sectionInfo.getHeaderStart()) && (_currentRow <= _sectionInfo.getHeaderEnd()));
   }

   public boolean isInsideDataSection()
   {
      final int dataStart = _sectionInfo.getDataStart();
      final int dataEnd = _sectionInfo.getDataEnd();
      // For a confidence summary, the first data line is excluded. In every other case, the totals
      // line counts as data even when it lies outside the data range.
      if (isConfidence() && isSummary()) {
         return (_currentRow >= (dataStart + 1)) && ((_currentRow <= dataEnd));
      }
      return isInsideTotalsLine() || ((_currentRow >= dataStart) && (_currentRow <= dataEnd));
   }

   public boolean isInsideColumnHeadings()
   {
     return ((_currentRow >= _sectionInfo.getColHeadingStart()) && (_currentRow <= _sectionInfo.getColHeadingEnd()));
   }

   public boolean isInsideTotalsLine()
   {
      return _currentRow == _sectionInfo.getTotals();
   }

   public boolean isInsideGrandTotalsLine()
   {
      return _sectionInfo.isSummary() && isInsideTotalsLine();
   }

   public boolean isSummary()
   {
      return _sectionInfo.isSummary();
   }

   public boolean isSingle()
   {
      return _isSingleCursor;
   }

   public void setSingle(boolean isSingleCursor)
   {
      _isSingleCursor = isSingleCursor;
   }

   public boolean isSingleSummary()
   {
      return isSummary() && isSingle();
   }

   public boolean isNHigh()
   {
      return getSectionInfo().isNHigh();
   }

   public boolean isUDR()
   {
      return getSectionInfo().isUDR();
   }

   public boolean isConfidence()
   {
      return _isConfidence;
   }

   public void setConfidence(boolean isConfidence)
   {
      _isConfidence = isConfidence;
   }

   public void setConfidenceFileType(String confidenceFileType)
   {
      setConfidence(true);
      _confidenceFileType = confidenceFileType;
   }

   public String getConfidenceFileType()
   {
      return _confidenceFileType;
   }

   /**
    * Appends instead of replacing, so a multi-line heading builds up one row per call; the return
    * value is the number of heading rows held so far.
    */
   public int setColumnHeadings(String[] columnHeadings)
   {
      _columnHeadings.add(columnHeadings);
      return _columnHeadings.size();
   }

   public List getColumnHeadings()
   {
      return Collections.unmodifiableList(_columnHeadings);
   }

   public String getDimensionValue() 
   {
      return _dimensionValue;
   }

   public void setDimensionValue(String dimensionValue) 
   {
      _dimensionValue = dimensionValue;
   }

   public String getDimensionName() 
   {
      return _dimensionName;
   }

   public void setDimensionName(String dimensionName) 
   {
      _dimensionName = dimensionName;
   }

   public String[] getCurrentRowContents() 
   {
      return _currentRowContents;
   }

   public void setCurrentRowContents(String[] currentRowContents) 
   {
      _currentRowContents = currentRowContents;
   }

   /**
    * The column count depends on the cursor type: with 4 section columns, a UDR cursor reports 4,
    * a confidence cursor 6, and any other cursor 5.
    */
   public int getColumnCount()
   {
      final int baseColCount = getSectionInfo().getNumCols();
      if (isUDR()) {
         return baseColCount;
      }
      if (isConfidence()) {
         return baseColCount + 2;
      }
      else {
         return baseColCount + 1;
      }
   }

   /**
    * Gets the cursor's current row - relative to the beginning of the spoolfile (line 1)
    */
   public int getCurrentRow() 
   {
      return _currentRow;
   }

   /**
    * Returns the starting line of the data section represented by the current cursor.
    */
   public int getDataStartLine()
   {
      return getSectionInfo().getDataStart();
   }

   /**
    * Returns the ending line of the data section represented by the current cursor.
    */
   public int getDataEndLine()
   {
      return getSectionInfo().getDataEnd();
   }

   /**
    * Sets the current row - absolute
    * 
    * @returns whether the row is a valid one we can go to.
    */
   public boolean setCurrentRow(int newRow) throws IOException 
   {
      // _currentRow is updated even when the file ends before the requested row; in that case the
      // method returns false.
      boolean ret = advanceToRow(newRow - 1);
      _currentRow = newRow;
      return ret;
   }

   private boolean advanceToRow(int newRow) throws IOException 
   {
      if (newRow <= 0) {
         return true;
      }
      else if (_reader.getLineNumber() > newRow) {
         throw new SpoolFileParseException("WmSpoolFileCursor::advanceToRow()"
                                           + ": reader was already positioned at line "
                                           + _reader.getLineNumber()
                                           + ", which is past required row "
                                           + newRow);
      }
      // advance to the next row - dumb, but will work
      String tmp = null;
      while ((_reader.getLineNumber() < newRow))
      {
         tmp = _reader.readLine();
         if (tmp == null) {
            return false;
         }
      }
      return true;
   }

   public String readLine() throws IOException 
   {
      String line = null;
      // Lines stepped back over are replayed from the buffer and not pushed again, so the buffer
      // stays unchanged during replay.
      if (_undoLevel > 0) {
         line = peekUndoLine();
         _undoLevel--;
         _currentRow++;
      }
      else {
         line = _reader.readLine();
         if (line != null) {
            pushUndoLine(line);
            _currentRow++;
         }
      }
      return line;
   }

   /**
    * Allows at most as many steps back as lines are held (never more than MAX_UNDO_LINES); beyond
    * that, false is returned and nothing changes.
    */
   public boolean undoReadLine()
   {
      // _currentRow is decremented so the range checks match the line the next read returns.
      if (_undoLevel < _undoLines.size()) {
         _undoLevel++;
         String line = peekUndoLine(); // just to be sure
         _currentRow--;
      }
      else {
         return false;
      }
      return true;
   }

   private void pushUndoLine(String line)
   {
      // Dropping the oldest line keeps the buffer at five entries, which is the limit on steps
      // back.
      if (_undoLines.size() == MAX_UNDO_LINES) {
         _undoLines.removeFirst();
      }
      _undoLines.addLast(line);
   }

   private String popUndoLine()
   {
      if (!_undoLines.isEmpty()) {
         return (String)_undoLines.removeLast();
      }
      return null;
   }

   private String peekUndoLine()
   {
      if (!_undoLines.isEmpty()  && (_undoLevel > 0)) {
         // Counts back from the newest entry: with [L3, L4, L5] held and _undoLevel 2, index 1
         // gives L4, and after one replay _undoLevel 1 gives L5.
         int from = _undoLines.size() - _undoLevel;
         return (String)_undoLines.get(from);
      }
      return null;
   }

   /**
    * The order of the checks sets precedence: a confidence cursor reports "confidence" even when
    * its section is also UDR or n-high.
    */
   public String getCursorTypeAsString()
   {
      if (this.isConfidence()) {
         return "confidence";
      }
      if (this.isUDR()) {
         return "udr";
      }
      if (this.isNHigh()) {
         return "n-high";
      }
      if (this.isSingleSummary()) {
         return "single-summary";
      }
      return this.getSectionInfo().getSectionTypeAsString();
   }

   /**
    * Populates the current cursor row's contents by advancing the reader to the next line, reading
    * it, and parsing.
    * 
    * @returns true if data is indeed read; false if EOF
    */
   public boolean nextRow() throws IOException
   {
      // The range is checked before reading, so it applies to the line about to be returned.
      if ((getSectionInfo() == null) || (!isInsideDataSection())) {
         return false;
      }
      // A summary cursor that is not single returns only its totals line.
      if (isSummary() && (!isSingle()) && (!isInsideTotalsLine())) {
         return false;
      }
      String readLine = readLine();
      if (readLine != null) {
         // The -1 limit keeps trailing empty fields, so "a\tb\t" gives three fields. A single
         // summary line needs at least two fields, because index 1 is read next.
         String[] parsedFields = readLine.split("\t",-1);
         if (isSingleSummary()) {
            // munge to get rid of the word "TOTALS" and adjust accordingly
            setDimensionValue(parsedFields[1].equals("TOTALS") ? null : new String(parsedFields[1]));
            parsedFields[1] = null;
         }
         setCurrentRowContents(parsedFields);
         return true;
      }
      else {
         return false;
      }
   }
}
