package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base for data availability reports. A subclass fills _rowMap in prepareRows and builds the
 * report in getReport. The adapt methods spread one load record over the fixed-width segments of a
 * row.
 */
public abstract class DAReporter implements WmSqlResultProcessor
{
  private static final String ASC_TAG = "ASC";
  private static final String DSC_TAG = "DESC";
  protected static final int DAYS_IN_WEEK        = 7;
  protected static final int HOURS_IN_DAY        = 24;
  protected static final int HALF_HOURS_IN_DAY   = 48;
  protected static final int QTR_HOURS_IN_DAY    = 96;
  protected static final int TEN_MIN_IN_DAY      = 144;
  protected static final int SECONDS_IN_DAY      = 86400;
  protected static final int SECONDS_IN_WEEK     = 7*24*3600;
  protected static final int SECONDS_IN_HOUR     = 3600;
  protected static final int SECONDS_IN_HALF_HOUR= 1800;
  protected static final int SECONDS_IN_QTR_HOUR = 900;
  protected static final int SECONDS_IN_TEN_MIN  = 600;
  
  protected DataAvailabilityRequest       _request;
  protected String                        _order;
  protected DataAvailabilityRowBuilder    _rowBuilder;
  protected Map<String, DataAvailabilityRow> _rowMap;
  protected static final Logger _logger = LogHelper.getLogger(DataAvailabilityImpl.class);
  
  public DAReporter( DataAvailabilityRequest request )
  {
    _request = request;
    _rowBuilder = new DataAvailabilityRowBuilder(_request);
    // The order tag is fixed when the object is built. Later changes to the request do not change
    // getOrderString.
    _order = ((_request.isAscending())? ASC_TAG : DSC_TAG);
    _rowMap = new HashMap<String, DataAvailabilityRow>();
  }

  public abstract DataAvailabilityRow[] getReport(Connection conn) throws LocalizedException;
  
  protected abstract void prepareRows( Connection conn ) throws LocalizedException;
  
  /**
   * Maps a fraction to an availability tag: exactly 0 gives 0, exactly 1 gives 2, and anything
   * else, including values outside 0..1, gives 1. These are exact float comparisons, so 0.9999f
   * gives 1.
   */
  protected int mapAvailable( float available )
  {
    if( available == 0f )
      return 0;
    else if( available == 1f )
      return 2;
    
    return 1;
  }
  
  /**
   * Sort and extract the results<br/>
   * NOTE: the row map is a hashmap where the key represents the row and the value is the row data, hence the values
   * function that one can use to obtain a list of all rows<br/>
   * @return the sorted rows, or null when there are none
   */
  protected DataAvailabilityRow[] sortResults()
  {
    // Callers must handle null here, not an empty array.
    if( _rowMap.isEmpty() ) return null;
    
    Collection daRows = _rowMap.values();
    
    // A single row is returned as is, without passing through a comparator or Collections.sort.
    if( _rowMap.size() == 1 )
      return (DataAvailabilityRow[]) daRows.toArray(new DataAvailabilityRow[daRows.size()]);
    
    List daSortRows = new ArrayList();
    for(Iterator daRowIt = daRows.iterator(); daRowIt.hasNext();)
      daSortRows.add(daRowIt.next());
    
    // Order key 2 sorts by missing data. Every other key uses the natural ordering, so the rows
    // must be Comparable.
    switch( _request.getOrderKey() )
    {
    case 2:
      Collections.sort(daSortRows, new DARowMissingDataComparator());
      break;
    default: // Natural ordering of the rows
      Collections.sort(daSortRows);
    }
    
    // Descending requests are reversed, except for order key 0
    if( !_request.isAscending() && (_request.getOrderKey() != 0) )
      Collections.reverse(daSortRows);
    
    return (DataAvailabilityRow[]) daSortRows.toArray(new DataAvailabilityRow[daSortRows.size()]);
  }
  
  /**
   * When the request is restricted to rows with missing data, a row is kept only if some segment
   * has a tag other than 2, the tag mapAvailable gives for full availability. A row with no
   * segments is then dropped. Without the restriction every row is kept.
   */
  protected boolean shouldKeepRow( DataAvailabilityRow daRow )
  {
    if( _request.isRestrictedToRowsWithMissingData() )
    {
      DataAvailabilityRowSegment[] segments = daRow.getSegments();
      boolean keep = false;
      for (int i = 0; (!keep && (i < segments.length)); i++)
      {
        if( segments[i].getAvailability() != 2 )
          keep = true;
      }
      return keep; // Ok. We have a row where some missing data was found. We keep it to show it to the user.
    }
    else
    {
      return true ; // We want all rows to be kept
    }
  }
  
  protected String getOrderString()
  {
    return _order;
  }
  
  /**
   * Creates the segment's map on first use. Setting the same label again replaces the earlier
   * timestamp.
   */
  protected void setMetaInformation( DataAvailabilityRowSegment segment, String label, Timestamp tstamp )
  {
    Map metaInfo = segment.getMetaInformation();
    if( metaInfo == null )
    {
      metaInfo = new HashMap();
      segment.setMetaInformation(metaInfo);
    }
    metaInfo.put(label, tstamp);
  }

  /**
   * Paints a daily load over half hour segments. segments[0] starts at startInterval. Example:
   * startInterval 00:00, load at 01:10. Then loadIdx = 4200/1800 = 2 and idxHalfHour = 2. The
   * forward loop paints segments 2.. until idx reaches 48, which is the end of that day. The
   * backward loop paints segments 1 and 0, back to the start of the day. So the load covers the
   * whole calendar day of tstamp inside the window.
   */
  protected void adaptDailyFreqToHalfHourSegments(
      DataAvailabilityRowSegment[] segments,
      Timestamp tstamp,
      Timestamp startInterval,
      Timestamp endInterval,
      float avail, int tag )
  {
    // A load stamped exactly at endInterval paints nothing, whatever between would return for it.
    if( tstamp.equals(endInterval) ) return;

    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxHalfHour = -1;
    int segIdx = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between( tstamp, startInterval, endInterval) )
    {
      // The loop bounds below assume segments[0] lies on a half hour boundary of the same day grid
      // as tstamp. Otherwise loadIdx and idxHalfHour drift apart.
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_HALF_HOUR );
      idxHalfHour = (int)(WmTimeUtil.secondsSinceStartOfDay(tstamp) / SECONDS_IN_HALF_HOUR );
      // Clamps to the last slot so a value of 86400 seconds cannot start past the end of the day.
      if( idxHalfHour == HALF_HOURS_IN_DAY ) idxHalfHour--;
      
      //Forward Painting
      segIdx = loadIdx;
      int idx = idxHalfHour;
      while( (segIdx < nbrSegments) && (idx < HALF_HOURS_IN_DAY) )
      {
        segment = segments[segIdx];

        if( segIdx == loadIdx )
          setMetaInformation(segment, "data load date", tstamp);
        
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx++;
        idx++;
      }
      
      //Backward Painting
      segIdx = loadIdx-1;
      idx = idxHalfHour-1;
      while( (segIdx >= 0) && (idx >= 0) )
      {
        segment = segments[segIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx--;
        idx--;
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals... But if it falls on the same day as either end
      // of the interval then we tag the segments of that day which lie inside the interval
      Timestamp dayStartTStamp = WmTimeUtil.startOfDay(tstamp);

      // Load outside the window but on the first day: paints segments from index 0 up to the end
      // of that day.
      if( dayStartTStamp.equals(WmTimeUtil.startOfDay(startInterval)) )
      {
        idxHalfHour = (int)(WmTimeUtil.secondsSinceStartOfDay(startInterval) / SECONDS_IN_HALF_HOUR );
        if( idxHalfHour == HALF_HOURS_IN_DAY ) idxHalfHour--;
        
        //Forward Painting
        int idx = idxHalfHour;
        for( segIdx = 0; (segIdx < nbrSegments) && (idx < HALF_HOURS_IN_DAY); segIdx++ )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx++;
        }
      }
      else if( dayStartTStamp.equals(WmTimeUtil.startOfDay(endInterval)) )
      {
        idxHalfHour = (int)(WmTimeUtil.secondsSinceStartOfDay(endInterval) / SECONDS_IN_HALF_HOUR );
        if( idxHalfHour == HALF_HOURS_IN_DAY ) idxHalfHour--;

        //Backward Painting
        int idx = idxHalfHour;
        for( segIdx = nbrSegments-1; (segIdx >= 0) && (idx >= 0); segIdx-- )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx--;
        }
      }
    }
  }

  /**
   * Paints an hourly load onto the two half hour segments that share its hour. Example:
   * startInterval 00:00, load at 01:10. Then loadIdx = 2. The load is less than 1800 s past its
   * trunc(tstamp, 10) point, so the partner is 2 - 1 + 2 = 3. At 01:40 the partner would be 1.
   */
  protected void adaptHourlyFreqToHalfHourSegments(
      DataAvailabilityRowSegment[] segments,
      Timestamp tstamp,
      Timestamp startInterval,
      Timestamp endInterval,
      float avail,
      int tag )
  {
    if( tstamp.equals(endInterval) ) return;
        
    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxHour = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between(tstamp, startInterval, endInterval) )
    {
      // loadIdx is the index of the half hour segment holding the load; the other half hour of the same
      // hour is the following segment when the load is in the first half of the hour, else the preceding one
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_HALF_HOUR );
      // Assumes loadIdx < segments.length. A window shorter than the span up to tstamp would throw
      // here.
      segment = segments[loadIdx];
      setMetaInformation(segment, "data load date", tstamp);
      segment.setAvailability( tag );
      segment.setPercentDataAvailable( avail );
      idxHour = loadIdx-1;
      if( WmTimeUtil.diffSeconds(tstamp, WmTimeUtil.trunc(tstamp, 10)) < SECONDS_IN_HALF_HOUR )
        idxHour +=2;
      // The partner segment can fall outside the array at either edge of the window. It is skipped
      // there.
      if( (idxHour >= 0) && (idxHour < nbrSegments) )
      {
        segment = segments[idxHour];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals... But if it falls in the same hour as either end
      // of the interval then we tag the segment at that end
      Timestamp hourStartTStamp = WmTimeUtil.trunc(tstamp, 10);

      if( hourStartTStamp.equals(WmTimeUtil.trunc(startInterval, 10)) )
      {
        segment = segments[0];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }      
      else if( hourStartTStamp.equals(WmTimeUtil.trunc(endInterval, 10)) )
      {
        segment = segments[nbrSegments-1];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }      
    }
  }

  /**
   * Same scheme as the half hour version, with 96 quarter hours a day. Example: start 00:00, load
   * at 00:50 gives loadIdx = 3000/900 = 3. The load then paints its whole day within the window.
   */
  protected void adaptDailyFreqToQtrHourSegments(
      DataAvailabilityRowSegment[] segments, 
      Timestamp tstamp, 
      Timestamp startInterval, 
      Timestamp endInterval, 
      float avail, 
      int tag)
  {
    if( tstamp.equals(endInterval) ) return;

    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxQtrHour = -1;
    int segIdx = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between( tstamp, startInterval, endInterval) )
    {
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_QTR_HOUR );
      idxQtrHour = (int)(WmTimeUtil.secondsSinceStartOfDay(tstamp) / SECONDS_IN_QTR_HOUR );
      // Clamps a value of 86400 seconds to the last quarter hour.
      if( idxQtrHour == QTR_HOURS_IN_DAY ) idxQtrHour--;
      
      //Forward Painting
      segIdx = loadIdx;
      int idx = idxQtrHour;
      while( (segIdx < nbrSegments) && (idx < QTR_HOURS_IN_DAY) )
      {
        segment = segments[segIdx];

        if( segIdx == loadIdx )
          setMetaInformation(segment, "data load date", tstamp);
        
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx++;
        idx++;
      }
      
      //Backward Painting
      segIdx = loadIdx-1;
      idx = idxQtrHour-1;
      while( (segIdx >= 0) && (idx >= 0) )
      {
        segment = segments[segIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx--;
        idx--;
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals... But if it falls on the same day as either end
      // of the interval then we tag the segments of that day which lie inside the interval
      Timestamp dayStartTStamp = WmTimeUtil.startOfDay(tstamp);

      // Same edge handling as adaptDailyFreqToHalfHourSegments, counted in quarter hours.
      if( dayStartTStamp.equals(WmTimeUtil.startOfDay(startInterval)) )
      {
        idxQtrHour = (int)(WmTimeUtil.secondsSinceStartOfDay(startInterval) / SECONDS_IN_QTR_HOUR );
        if( idxQtrHour == QTR_HOURS_IN_DAY ) idxQtrHour--;
        
        //Forward Painting
        int idx = idxQtrHour;
        for( segIdx = 0; (segIdx < nbrSegments) && (idx < QTR_HOURS_IN_DAY); segIdx++ )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx++;
        }
      }
      else if( dayStartTStamp.equals(WmTimeUtil.startOfDay(endInterval)) )
      {
        idxQtrHour = (int)(WmTimeUtil.secondsSinceStartOfDay(endInterval) / SECONDS_IN_QTR_HOUR );
        if( idxQtrHour == QTR_HOURS_IN_DAY ) idxQtrHour--;

        //Backward Painting
        int idx = idxQtrHour;
        for( segIdx = nbrSegments-1; (segIdx >= 0) && (idx >= 0); segIdx-- )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx--;
        }
      }
    }
  }

  /**
   * Same scheme with 144 ten minute slots a day. Example: start 00:00, load at 00:25 gives loadIdx
   * = 1500/600 = 2.
   */
  protected void adaptDailyFreqToTenMinSegments(
      DataAvailabilityRowSegment[] segments, 
      Timestamp tstamp, 
      Timestamp startInterval, 
      Timestamp endInterval, 
      float avail, 
      int tag)
  {
    if( tstamp.equals(endInterval) ) return;

    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxTenMin = -1;
    int segIdx = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between( tstamp, startInterval, endInterval) )
    {
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_TEN_MIN );
      idxTenMin = (int)(WmTimeUtil.secondsSinceStartOfDay(tstamp) / SECONDS_IN_TEN_MIN );
      // Clamps a value of 86400 seconds to the last ten minute slot.
      if( idxTenMin == TEN_MIN_IN_DAY ) idxTenMin--;
      
      //Forward Painting
      segIdx = loadIdx;
      int idx = idxTenMin;
      while( (segIdx < nbrSegments) && (idx < TEN_MIN_IN_DAY) )
      {
        segment = segments[segIdx];

        if( segIdx == loadIdx )
          setMetaInformation(segment, "data load date", tstamp);
        
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx++;
        idx++;
      }
      
      //Backward Painting
      segIdx = loadIdx-1;
      idx = idxTenMin-1;
      while( (segIdx >= 0) && (idx >= 0) )
      {
        segment = segments[segIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx--;
        idx--;
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals... But if it falls on the same day as either end
      // of the interval then we tag the segments of that day which lie inside the interval
      Timestamp dayStartTStamp = WmTimeUtil.startOfDay(tstamp);

      // Same edge handling as the other daily adapters, counted in ten minute slots.
      if( dayStartTStamp.equals(WmTimeUtil.startOfDay(startInterval)) )
      {
        idxTenMin = (int)(WmTimeUtil.secondsSinceStartOfDay(startInterval) / SECONDS_IN_TEN_MIN );
        if( idxTenMin == TEN_MIN_IN_DAY ) idxTenMin--;
        
        //Forward Painting
        int idx = idxTenMin;
        for( segIdx = 0; (segIdx < nbrSegments) && (idx < TEN_MIN_IN_DAY); segIdx++ )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx++;
        }
      }
      else if( dayStartTStamp.equals(WmTimeUtil.startOfDay(endInterval)) )
      {
        idxTenMin = (int)(WmTimeUtil.secondsSinceStartOfDay(endInterval) / SECONDS_IN_TEN_MIN );
        if( idxTenMin == TEN_MIN_IN_DAY ) idxTenMin--;

        //Backward Painting
        int idx = idxTenMin;
        for( segIdx = nbrSegments-1; (segIdx >= 0) && (idx >= 0); segIdx-- )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx--;
        }
      }
    }
  }
  
  
  /**
   * Paints a half hour load onto its own quarter hour segment and one neighbour. The quarter of
   * the load after its trunc(tstamp, 10) point decides the neighbour: quarters 0 and 2 use the
   * next segment, and quarters 1 and 3 use the previous one.
   */
  protected void adaptHalfHourFreqToQtrHourSegments(
      DataAvailabilityRowSegment[] segments,
      Timestamp tstamp,
      Timestamp startInterval,
      Timestamp endInterval,
      float avail,
      int tag )
  {
    if( tstamp.equals(endInterval) ) return;
        
    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxQtrHour = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between(tstamp, startInterval, endInterval) )
    {
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_QTR_HOUR );
      // Assumes loadIdx lies inside the array, as in the hourly adapter.
      segment = segments[loadIdx];
      setMetaInformation(segment, "data load date", tstamp);
      segment.setAvailability( tag );
      segment.setPercentDataAvailable( avail );
      
      idxQtrHour = (int)(WmTimeUtil.diffSeconds(tstamp, WmTimeUtil.trunc(tstamp, 10)) / SECONDS_IN_QTR_HOUR );
      int neighbourIdx = -1;
      // idxQtrHour above 3 matches no case. neighbourIdx then stays -1, and only the load segment
      // is painted.
      switch( idxQtrHour )
      {
      case 0: // First quarter of Hour, trailing half hour segment
        neighbourIdx = loadIdx +1;
        break;
      case 1: // Second quarter of hour, leading half hour segment
        neighbourIdx = loadIdx -1;
        break;
      case 2: // Third quarter of hour, trailing half hour segment
        neighbourIdx = loadIdx +1;
        break;
      case 3: // Fourth quarter of hour, leading half hour segment
        neighbourIdx = loadIdx -1;
        break;
      }

      if( (neighbourIdx >= 0) && (neighbourIdx < nbrSegments) )
      {
        segment = segments[neighbourIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals...
      // But if it lies one quarter hour before the start or after the end of the interval then we tag the segment at that end
      if( WmTimeUtil.addSeconds(tstamp, SECONDS_IN_QTR_HOUR).equals(startInterval) )
      {
        segment = segments[0];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }
      else if( WmTimeUtil.addSeconds(endInterval, SECONDS_IN_QTR_HOUR).equals(tstamp) )
      {
        segment = segments[nbrSegments-1];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }
    }
  }

  /**
   * Each half hour holds 1800/600 = 3 ten minute slots. Example: start 00:00, load at 00:40. Then
   * loadIdx = 4, and the slot within the hour is 2400/600 = 4, and 4 % 3 = 1. The forward loop
   * paints segments 4 and 5, and the backward loop paints segment 3: the three slots of that half
   * hour.
   */
  protected void adaptHalfHourFreqToTenMinSegments(
      DataAvailabilityRowSegment[] segments,
      Timestamp tstamp,
      Timestamp startInterval,
      Timestamp endInterval,
      float avail,
      int tag )
  {
    _logger.debug("adaptHalfHourFreqToTenMinSegments");
    if( tstamp.equals(endInterval) ) return;
        
    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxTenMin = -1;
    int segIdx = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between(tstamp, startInterval, endInterval) )
    {
      _logger.debug("tstamp = " + tstamp.toString() + " between " + startInterval.toString() + " and " + endInterval.toString());
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_TEN_MIN );
      
      idxTenMin = (int)(WmTimeUtil.diffSeconds(tstamp, WmTimeUtil.trunc(tstamp, 10)) / SECONDS_IN_TEN_MIN );
      // The modulo turns the slot within the hour into the slot within the half hour (0..2). The
      // forward and backward loops then stop at half hour boundaries.
      idxTenMin = idxTenMin % (SECONDS_IN_HALF_HOUR / SECONDS_IN_TEN_MIN );
      _logger.debug("loadidx = " + loadIdx + ", idxTenMin = " + idxTenMin);
      //Forward Painting
      segIdx = loadIdx;
      int idx = idxTenMin;
      while( (segIdx < nbrSegments) && (idx < (SECONDS_IN_HALF_HOUR / SECONDS_IN_TEN_MIN)) )
      {
        _logger.debug("Forward Painting segment: " + segIdx);
        segment = segments[segIdx];

        if( segIdx == loadIdx )
          setMetaInformation(segment, "data load date", tstamp);
        
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx++;
        idx++;
      }
      
      //Backward Painting
      segIdx = loadIdx-1;
      idx = idxTenMin-1;
      while( (segIdx >= 0) && (idx >= 0) )
      {
        _logger.debug("Backward Painting segment: " + segIdx);
        segment = segments[segIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx--;
        idx--;
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals...
      // But if it lies ten or twenty minutes before the start of the interval then we tag the leading segments. The end of the interval is ignored when it comes to painting segments
      _logger.debug("tstamp = " + tstamp.toString() + " not between " + startInterval.toString() + " and " + endInterval.toString());
      // A load 600 s before startInterval covers up to two leading segments. One 1200 s before
      // covers only segments[0]. Loads after the window end are never painted here.
      if( WmTimeUtil.addSeconds(tstamp, SECONDS_IN_TEN_MIN).equals(startInterval) )
      {
        // A window with fewer than two segments paints only what exists.
        loadIdx =  (segments.length >= 2 )? 2 : segments.length;
        for( int i=0; i < loadIdx; i++ )
        {
          segment = segments[i];
          segment.setAvailability( tag );
          segment.setPercentDataAvailable( avail );
        }
      }
      else if( WmTimeUtil.addSeconds(tstamp, SECONDS_IN_TEN_MIN*2).equals(startInterval) )
      {
        segment = segments[0];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
      }
    }
  }

  /**
   * Paints an hourly load over the four quarter hour segments of its hour, using its offset from
   * trunc(tstamp, 10). Example: start 00:00, load at 01:20 gives loadIdx = 5 and idxQtrHour = 1.
   * This paints segments 5 to 7 forward and segment 4 backward.
   */
  protected void adaptHourlyFreqToQtrHourSegments(
      DataAvailabilityRowSegment[] segments,
      Timestamp tstamp,
      Timestamp startInterval,
      Timestamp endInterval,
      float avail,
      int tag )
  {
    if( tstamp.equals(endInterval) ) return;

    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxQtrHour = -1;
    int segIdx = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between(tstamp, startInterval, endInterval ) )
    {
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_QTR_HOUR );
      // Unlike the daily adapters, no clamp is applied here. The offset is assumed to stay below
      // 3600 s.
      idxQtrHour = (int)(WmTimeUtil.diffSeconds(tstamp, WmTimeUtil.trunc(tstamp, 10)) / SECONDS_IN_QTR_HOUR );
      
      //Forward Painting
      segIdx = loadIdx;
      int idx = idxQtrHour;
      while( (segIdx < nbrSegments) && (idx < (SECONDS_IN_HOUR / SECONDS_IN_QTR_HOUR)) )
      {
        segment = segments[segIdx];
        if( segIdx == loadIdx )
          setMetaInformation(segment, "data load date", tstamp);
        
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx++;
        idx++;
      }
      
      //Backward Painting
      segIdx = loadIdx-1;
      idx = idxQtrHour-1;
      while( (segIdx >= 0) && (idx >= 0) )
      {
        segment = segments[segIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx--;
        idx--;
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals... But if it falls in the same hour as either end
      // of the interval then we tag the segments of that hour which lie inside the interval
      Timestamp hourStartTStamp = WmTimeUtil.trunc(tstamp, 10);

      // Outside the window, these branches paint the part of the edge hour that lies inside the
      // window. The end branch paints idxQtrHour + 1 segments backward.
      if( hourStartTStamp.equals(WmTimeUtil.trunc(startInterval, 10)) )
      {
        idxQtrHour = (int)(WmTimeUtil.diffSeconds(startInterval, WmTimeUtil.trunc(startInterval, 10)) / SECONDS_IN_QTR_HOUR );
        
        //Forward Painting
        int idx = idxQtrHour;
        for( segIdx = 0; (segIdx < nbrSegments) && (idx < (SECONDS_IN_HOUR / SECONDS_IN_QTR_HOUR)); segIdx++ )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx++;
        }
      }
      else if( hourStartTStamp.equals(WmTimeUtil.trunc(endInterval, 10)) )
      {
        idxQtrHour = (int)(WmTimeUtil.diffSeconds(endInterval, WmTimeUtil.trunc(endInterval, 10)) / SECONDS_IN_QTR_HOUR );

        //Backward Painting
        int idx = idxQtrHour;
        for( segIdx = nbrSegments-1; (segIdx >= 0) && (idx >= 0); segIdx-- )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx--;
        }
      }
    }
  }
  
  /**
   * Same as adaptHourlyFreqToQtrHourSegments with six ten minute slots per hour. Example: start
   * 00:00, load at 01:20 gives loadIdx = 8 and idxTenMin = 2. This paints segments 8 to 11 and
   * then 7 and 6.
   */
  protected void adaptHourlyFreqToTenMinSegments(
      DataAvailabilityRowSegment[] segments,
      Timestamp tstamp,
      Timestamp startInterval,
      Timestamp endInterval,
      float avail,
      int tag )
  {
    if( tstamp.equals(endInterval) ) return;

    DataAvailabilityRowSegment segment = null;
    int loadIdx = -1;
    int idxTenMin = -1;
    int segIdx = -1;
    int nbrSegments = segments.length;
    
    if( WmTimeUtil.between(tstamp, startInterval, endInterval ) )
    {
      loadIdx = (int)(WmTimeUtil.diffSeconds(tstamp, startInterval) / SECONDS_IN_TEN_MIN );
      idxTenMin = (int)(WmTimeUtil.diffSeconds(tstamp, WmTimeUtil.trunc(tstamp, 10)) / SECONDS_IN_TEN_MIN );
      
      //Forward Painting
      segIdx = loadIdx;
      int idx = idxTenMin;
      while( (segIdx < nbrSegments) && (idx < (SECONDS_IN_HOUR / SECONDS_IN_TEN_MIN)) )
      {
        segment = segments[segIdx];
        if( segIdx == loadIdx )
          setMetaInformation(segment, "data load date", tstamp);
        
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx++;
        idx++;
      }
      
      //Backward Painting
      segIdx = loadIdx-1;
      idx = idxTenMin-1;
      while( (segIdx >= 0) && (idx >= 0) )
      {
        segment = segments[segIdx];
        segment.setAvailability( tag );
        segment.setPercentDataAvailable( avail );
        segIdx--;
        idx--;
      }
    }
    else
    {
      // The timestamp is not between the start and end intervals... But if it falls in the same hour as either end
      // of the interval then we tag the segments of that hour which lie inside the interval
      Timestamp hourStartTStamp = WmTimeUtil.trunc(tstamp, 10);

      // Same edge handling as the quarter hour version, counted in ten minute slots.
      if( hourStartTStamp.equals(WmTimeUtil.trunc(startInterval, 10)) )
      {
        idxTenMin = (int)(WmTimeUtil.diffSeconds(startInterval, WmTimeUtil.trunc(startInterval, 10)) / SECONDS_IN_TEN_MIN );
        
        //Forward Painting
        int idx = idxTenMin;
        for( segIdx = 0; (segIdx < nbrSegments) && (idx < (SECONDS_IN_HOUR / SECONDS_IN_TEN_MIN)); segIdx++ )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx++;
        }
      }
      else if( hourStartTStamp.equals(WmTimeUtil.trunc(endInterval, 10)) )
      {
        idxTenMin = (int)(WmTimeUtil.diffSeconds(endInterval, WmTimeUtil.trunc(endInterval, 10)) / SECONDS_IN_TEN_MIN );

        //Backward Painting
        int idx = idxTenMin;
        for( segIdx = nbrSegments-1; (segIdx >= 0) && (idx >= 0); segIdx-- )
        {
          segment = segments[segIdx];
          segment.setAvailability(tag);
          segment.setPercentDataAvailable(avail);
          idx--;
        }
      }
    }
  }}
