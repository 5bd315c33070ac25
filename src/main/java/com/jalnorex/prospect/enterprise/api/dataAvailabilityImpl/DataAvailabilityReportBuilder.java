package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Internal helper class for assisting in creating a report.
 *
 * <p>A data availability row consists of a certain number of segments to represent a period of time, of a specific 
 * duration. For example a request for an entity report over several days at a `Daily` level results in one row per
 * tracked name, each with one segment per day of the requested range. The availability of each segment is computed
 * from the set of downloaded logs for this reporting level.
 */
public class DataAvailabilityReportBuilder {
  /**
   * Not thread-safe: the current row and index are mutable state that a single result pass walks
   * through.
   */
  private static final Logger _logger = LogHelper.getLogger(DataAvailabilityReportBuilder.class);
  
  private Timestamp _dataStart;
  private Timestamp _dataEnd;
  private int _interval;
  private Map _rowMap = new HashMap();
  private Map _indexMap = new HashMap();
  private String _currentRowName;
  private WmCommonEntity _currentEntity;
  private DataAvailabilityRowSegment[] _currentRow;
  private Integer _currentIndex;
  private int _defaultAvailabilityState = 0;
  
  
  /**
   * Copies the request dates so later changes to the request do not move this builder's range.
   */
  public DataAvailabilityReportBuilder(DataAvailabilityRequest request) {
    _dataStart = new Timestamp(request.getStartDate().getTime());
    _dataEnd = new Timestamp(request.getEndDate().getTime());
    _interval = request.getReportingInterval();
    _currentEntity = request.getEntity();
  }
  
  public Timestamp getStartTime() {
    return new Timestamp(_dataStart.getTime());
  }
  
  public Timestamp getEndTime() {
    return new Timestamp(_dataEnd.getTime());
  }
  
  public Map getRowMap() {
    return Collections.unmodifiableMap(_rowMap);
  }
  
  /**
   * Updates the builder to a different row. If the row does not yet exist, it will be added to the map and made the current 
   * row.
   *
   * @param rowName - name of the row to which the update position should be moved to.
   */
  public void updateCurrentRow(String rowName, String label) {
    // at this point, the state of the current index must have already been saved.
    
    // assign the current row:
    _currentRowName = rowName;
    _currentRow = (DataAvailabilityRowSegment[]) _rowMap.get(_currentRowName);
    
    if (_currentRow == null) {
      // row does not yet exist, create it
      _currentRow = buildRow(rowName, label);
      _currentIndex = new Integer(0);
      _rowMap.put(_currentRowName, _currentRow);
      _indexMap.put(_currentRowName, _currentIndex);
    } else {
      // row already exists in the map, reuse the index
      _currentIndex = (Integer) _indexMap.get(_currentRowName);
    }
  }
  
  public void updateCurrentEntity(WmCommonEntity e) {
    _currentEntity = e;
  }
  
  /**
   * Stores states 0 to 4 only; buildRow still creates every segment with availability 0.
   */
  public void updateDefaultAvailabilityState(int availabilityState) {
    switch (availabilityState) {
      case 0 :
      case 1 :
      case 2 :
      case 3 :
      case 4 :
        _defaultAvailabilityState = availabilityState;
        break;
      default :
        throw new IllegalArgumentException("unknown availability state");
    }
  }
  
  /**
   * The row length is the whole number of intervals in the range, so a partial last interval is
   * dropped. For example, 2.5 hours at interval 4 (half hour) gives 9000 / 1800 = 5 segments,
   * while at interval 3 it gives 9000 / 3600 = 2 segments and the last 30 minutes are not covered.
   */
  public DataAvailabilityRowSegment[] buildRow(String name, String label) {
    DataAvailabilityRowSegment[] result = null;    
    int segmentCount = 0;
    int calendarField = 1;
    int stepAmount = 13;
    String segColText = "unknown";
    
    switch (_interval) {
      case 0:
	segmentCount = WmTimeUtil.diffMonths(_dataEnd, _dataStart);
	calendarField = Calendar.MONTH;
	stepAmount = 1;
	segColText = "MONTH";
	break;
        
      case 1:
        segmentCount = WmTimeUtil.diffWeeks(_dataEnd, _dataStart);
        calendarField = Calendar.WEEK_OF_YEAR;
	stepAmount = 1;
	segColText = "WEEK";
        break;
        
      case 2:
        segmentCount = WmTimeUtil.diffCalendarDays(_dataEnd, _dataStart);
        calendarField = Calendar.DAY_OF_YEAR;
	stepAmount = 1;
	segColText = "DAY";
        break;
        
      case 3:
        // Truncating the seconds difference to int overflows for ranges longer than about 68
        // years.
        segmentCount = (int) WmTimeUtil.diffSeconds(_dataEnd, _dataStart);
        segmentCount /= 3600;
        calendarField = Calendar.SECOND;
	stepAmount = 3600;
	segColText = "HOUR";
        break;
        
      case 4:
        segmentCount = (int) WmTimeUtil.diffSeconds(_dataEnd, _dataStart);
        segmentCount /= 1800;
        calendarField = Calendar.SECOND;
	stepAmount = 1800;
	segColText = "HALF_HOUR";
        break;
        
      case 5:
        segmentCount = (int) WmTimeUtil.diffSeconds(_dataEnd, _dataStart);
        segmentCount /= 900;
        calendarField = Calendar.SECOND;
	stepAmount = 900;
	segColText = "QUARTER_HOUR";
        break;
        
      case 6 :
        segmentCount = (int) WmTimeUtil.diffSeconds(_dataEnd, _dataStart);
        segmentCount /= 600;
        calendarField = Calendar.SECOND;
	stepAmount = 600;
	segColText = "TEN_MIN";
        break;
        
      default :
        throw new IllegalArgumentException("unknown reporting interval " + _interval);
    }
    
    // An end before the start gives a negative count and is rejected; equal times give an empty
    // row.
    if (segmentCount < 0) {
      throw new IllegalArgumentException("start time is after end time");
    }
    
    // setup the row length
    result = new DataAvailabilityRowSegment[segmentCount];

    // if this is a zero length row, we can return it now...
    if (result.length == 0) {
      return result;
    }
    
    // build the segments
    Calendar temp = new GregorianCalendar();
    Date prevDate = null;
    Date nextDate = null;
    
    temp.setTime(_dataStart);
    
    for (int i = 0; i < segmentCount; i++) {
      prevDate = temp.getTime();
      // Month, week and day intervals step by one calendar unit; the sub-daily intervals step by a
      // number of seconds.
      temp.add(calendarField, stepAmount);
      nextDate = temp.getTime();
      
      result[i] = new DataAvailabilityRowSegment(prevDate, nextDate, _currentEntity, 
	null, label, 0);
    }
    
    if (temp.getTime().before(_dataEnd)) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("ReportBuilder.buildRow: WARNING: time interval(" + _dataStart + ", " + _dataEnd + ") did not divide the reporting interval (" + segColText + ") evenly");
      }
    }
    
    return result;
  }
  
  /**
   * Update the row to indicate the specified data interval.
   *
   * @param dataFrom - beginning time of the period
   * @param dataTo - ending time of the period
   * @param dataState - state of the upload
   */
  public void updateRow(Timestamp dataFrom, Timestamp dataTo, String dataState) {
    // nothing to update in an empty row
    if (_currentRow.length == 0) {
      return;
    }
    
    int dbDataState = mapDataState(dataState);
    
    DataAvailabilityRowSegment currentSegment = getCurrentSegment();
    
    // check that this segment does not preceed the row's current segments
    if (currentSegment.getBegin().compareTo(dataTo) >= 0) {
      // logging: currentSegment begins after the dataTo value
      _logger.debug("updateRow: WARNING: database data does not seem to be ordered by data_start ASC," +
      	    	    " check SQL query ORDER BY. Current segment begins at: " + currentSegment.getBegin() +
		    " and the data from the query ends at: " + dataTo);
      return;
    }
    
    // advance the position to the proper row segment
    while (!WmTimeUtil.overlap(currentSegment.getBegin(), currentSegment.getEnd(), dataFrom, dataTo)) {
      currentSegment = advanceToNextSegment();

      // if we see a null segment, then this dataFrom row must have not been
      // supplied by the builder's buildRow method.
      if (currentSegment == null) {
        _logger.debug("updateRow: WARNING: timestamp falls outside the row limits, check SQL query for BETWEEN errors.");
        return;
      }
    }
    
    int curIndex = getCurrentIndex();
    
    // current segment now overlaps with entry, change status of each overlapping segment:
    while (WmTimeUtil.overlap(currentSegment.getBegin(), currentSegment.getEnd(), dataFrom, dataTo)) {
      changeSegmentStatus(currentSegment, dataFrom, dataTo, dbDataState);
      
      // prepare for next loop, if it happens:
      curIndex++;
      
      // make sure we are not processing beyond the end, just because the data extends beyond the end
      if (curIndex == _currentRow.length) {
        return;
      }
      
      currentSegment = _currentRow[curIndex];
    }
  }
  
  private int getCurrentIndex() {
    return _currentIndex.intValue();
  }
  
  private DataAvailabilityRowSegment getCurrentSegment() {
    return _currentRow[getCurrentIndex()];
  }
  
  /**
   * Returns the next segment in the row.
   */
  private DataAvailabilityRowSegment advanceToNextSegment() {
    int nextIndex = getCurrentIndex() + 1;
    
    if (nextIndex >= _currentRow.length) {
      return null;
    }
    
    _currentIndex = new Integer(nextIndex);
    _indexMap.put(_currentRowName, _currentIndex);
    
    return _currentRow[nextIndex];
  }
  
  /**
   * Map a data state text (`NONE`, `SOME`, `ALL`, `FAILED`) from the database to an availability state.
   */
  static public int mapDataState(String dbDataState) {
    if (dbDataState.equals("NONE")) {
      return 4;
    }
    
    if (dbDataState.equals("SOME")) {
      return 1;
    }
    
    if (dbDataState.equals("ALL")) {
      return 2;
    }
    
    if (dbDataState.equals("FAILED")) {
      return 4;
    }
    
    String msg = "ReportBuilder.mapDataState: unknown data state " + dbDataState;
    _logger.error(msg);
    throw new IllegalArgumentException(msg);
  }
  
  /**
   * Combines the segment's current state with the log state. Once a segment is partial (1) it
   * stays 1. Full data (2) only counts on an unknown segment if the span covers the whole segment;
   * otherwise it becomes 1.
   */
  private int changeSegmentStatus(DataAvailabilityRowSegment currentSegment, Date dataBegin, Date dataEnd, int logsState) {
    Date segBegin = currentSegment.getBegin();
    Date segEnd = currentSegment.getEnd();
    int curSegState = currentSegment.getAvailability();
    
    // A span that starts at or after the segment end does not change it.
    if (!dataBegin.before(segEnd)) {
      return curSegState;
    }
    
    int newSegState = curSegState;
    boolean entireSegmentCovered = (segBegin.compareTo(dataBegin) >= 0) && (segEnd.compareTo(dataEnd) <= 0);
    
    // states: 0 = unknown, 1 = data missing, 2 = data available, 4 = data not available
    switch (currentSegment.getAvailability()) {
      case 2 :
        switch (logsState) {
          case 2 :
            newSegState = 2;
            break;
          case 1 :
            newSegState = 1;
            break;
          case 4 :
            newSegState = 1;
            break;
        }
        break;
        
      case 1 :
        switch (logsState) {
          case 1 :
            newSegState = 1;
            break;
          case 4 :
            newSegState = 1;
            break;
        }
        break;
        
      case 0 :
        switch (logsState) {
          case 2 :
            if (entireSegmentCovered) {
              newSegState = 2;
            } else {
              newSegState = 1;
            }
            
            break;
            
          case 1 :
            newSegState = 1;
            break;
            
          case 4 :
            newSegState = 4;
            break;
        }
        break;
        
      case 4 :
        switch (logsState) {
          case 1 :
            newSegState = 1;
            break;
          case 2 :
            newSegState = 1;
            break;
        }
        break;
    }

    currentSegment.setAvailability(newSegState);

    // set the percent data available. Only AVAILABLE or MISSING operators are supported at this time.
    switch (newSegState) {
      case 2 :
	currentSegment.setPercentDataAvailable(1.0F);
        break;
      case 1 :
        currentSegment.setPercentDataAvailable(0.5F);
        break;
      default :
        currentSegment.setPercentDataAvailable(0);
    }

    return newSegState;
  }
  
  private void printPos() {
    printPos("");
  }
  
  private void printPos(String extra) {
    DataAvailabilityRowSegment seg = _currentRow[_currentIndex.intValue()];
    
    System.out.println("\n" + extra + " >> current position: entity=" + _currentRowName + ", index=" + _currentIndex +
    ", segment=(" + new Timestamp(seg.getBegin().getTime()) + ", " + new Timestamp(seg.getEnd().getTime()) + ")");
  }
  
  /**
   * Reset all row indexes back to zero.
   */
  public void reset() {
    String[] keys = (String[]) _indexMap.keySet().toArray(new String[_indexMap.size()]);
    
    for (int i = 0; i < keys.length; i++) {
      _indexMap.put(keys[i], new Integer(0));
    }
  }
  
}
