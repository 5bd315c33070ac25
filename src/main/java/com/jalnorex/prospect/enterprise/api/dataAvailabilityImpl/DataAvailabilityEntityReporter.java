package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.model.WmDateFormat;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.dao.GetTrafficMappedDatasourcesDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements data processing logic for the `Entity` level report.
 *
 * <p>Retrieves downloaded logs availability information from the pe_traffic_agent_status
 * table. Given a time range,
 * transforms the information from the database so it can be graphically displayed on a screen.
 */
public class DataAvailabilityEntityReporter implements WmSqlResultProcessor {
  private static final Logger _logger = LogHelper.getLogger(DataAvailabilityImpl.class);

  private DataAvailabilityRequest _request;
  private DataAvailabilityReportBuilder _builder;
  private WmCommonEntity _entity;
  private List _allDatasources;

  /**
   * Selects any log whose span overlaps the requested range: it starts inside it, ends inside it,
   * or covers it entirely. The 1/3600-day (one second) offsets keep logs that only touch a
   * boundary out of the result. Ordering by data_start is what updateRow relies on to move forward
   * only.
   */
  static private final String SQL =
    "SELECT ds.datasource_name,\n" +
    "       ta.data_start,\n" +
    "       ta.data_end,\n" +
    "       ta.data_state\n" +
    "  FROM pe_traffic_agent_status ta,\n" +
    "       pe_entity e,\n" +
    "       pe_datasource ds\n" +
    " WHERE ta.entity_id = e.entity_id\n" +
    "   AND UPPER(e.entity_name) = UPPER(@entity_name)\n" +
    "   AND ds.datasource_id = ta.datasource_id\n" +
    "   AND ((ta.data_start BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
    "                           AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/3600))\n" +
    "        OR\n" +
    "        (ta.data_end BETWEEN (TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS') + 1/3600)\n" +
    "                         AND TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS'))\n" +
    "        OR\n" +
    "        (ta.data_start < TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
    "         AND ta.data_end > TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS')))\n" +
    "ORDER BY ta.data_start, ta.entity_id ASC";

  // fields from result set
  static private final int DATASOURCE_NAME = 1;
  static private final int DATA_START = 2;
  static private final int DATA_END = 3;
  static private final int DATA_STATE = 4;

  /**
   * The builder's current entity is set to the request's entity, so the segments it creates carry
   * that entity.
   */
  public DataAvailabilityEntityReporter(DataAvailabilityRequest request) {
    _request = request;
    _entity = _request.getEntity();
    _builder = new DataAvailabilityReportBuilder(request);
    _builder.updateCurrentEntity(_entity);
  }

  /**
   * Runs the query from this report.
   */
  public DataAvailabilityRow[] getReport(Connection conn) throws LocalizedException {
    long startTime = System.currentTimeMillis();

    try {
      _allDatasources = GetTrafficMappedDatasourcesDAO.execute(_entity.getEntityName(), conn);

      // make sure entity has some datasources
      if (_allDatasources.isEmpty()) {
        _logger.warn("EntityReporter: entity " + _entity.getEntityName() + " is either not enabled or has no mapped traffic fields");
        throw new LocalizedException("availability.no_entity_info");
      }
    
      WmSqlQuery entityQry = new WmSqlQuery(SQL);

      entityQry.bind("entity_name", _entity.getEntityName());
      entityQry.bind("data_start", WmDateFormat.asString(_builder.getStartTime()));
      entityQry.bind("data_end", WmDateFormat.asString(_builder.getEndTime()));
    
      // processResult is the callback, so the returned value comes from getRows and may be null.
      return (DataAvailabilityRow[]) entityQry.execute(conn, this);
    } finally {
      long endTime = System.currentTimeMillis();

      _logger.info("EntityReporter: report generated in " + (endTime - startTime) + " ms.");
    }
  }
  
  
  /**
   * Returns an Object to the SQL Driver. The main purpose of this class is to
   * process the rows returned from the database and transform the data so it can be shown
   * graphically on screen.
   */
  public Object processResult(ResultSet rs) throws SQLException {
    String curDatasource = null;
    String newDatasource = null;
    Timestamp dataStart = null;
    Timestamp dataEnd = null;
    String dataState = null;

    // Loop over all the records
    while (rs.next()) {
      newDatasource = rs.getString(DataAvailabilityEntityReporter.DATASOURCE_NAME);
      dataStart = rs.getTimestamp(DataAvailabilityEntityReporter.DATA_START);
      dataEnd = rs.getTimestamp(DataAvailabilityEntityReporter.DATA_END);
      dataState = rs.getString(DataAvailabilityEntityReporter.DATA_STATE);

      // See if the next row of data is a new row...
      if (!newDatasource.equals(curDatasource)) {
	curDatasource = newDatasource;
      }

      // Make sure we are updating the correct row in the builder
      _builder.updateCurrentRow(curDatasource, null);

      // From current position, update availability for this segment
      _builder.updateRow(dataStart, dataEnd, dataState);
    }

    return getRows();
  }
  
  
  /**
   * Get an array of data availability rows from the data in the report builder.
   */
  private DataAvailabilityRow[] getRows() {
    long startTime = System.currentTimeMillis();
    DataAvailabilityRowSegment[] row = null;
    List list = new ArrayList();
    boolean restricted = _request.isRestrictedToRowsWithMissingData();
    Map map = _builder.getRowMap();
    // The rows follow the mapped data sources from the DAO, so data sources the query returns that
    // are not in this list are dropped.
    String[] keys = (String[])_allDatasources.toArray(new String[_allDatasources.size()]);
    
    for (int i = 0; i < keys.length; i++) {
      row = (DataAvailabilityRowSegment[])map.get(keys[i]);

      // The builder will not return segments for datasources that do not have downloaded logs
      if (row == null) {
        // A data source without logs gets a freshly built row whose segments all stay at state 0
        // (unknown).
        row = _builder.buildRow(keys[i], null);
      }
      
      DataAvailabilityRow r = null;

      if (restricted) {
        // if restricting the reported rows to those that are missing data, the keep the row only if
        // one or more of its segments indicates missing data
	if (shouldKeepRow(row)) {
	  r = new DataAvailabilityRow(keys[i], row);
	}
      } else {
	r = new DataAvailabilityRow(keys[i], row);
      }

      if (r != null) {
	list.add(r);
      }
    }
    
    // consider sorting by percent data available
    if (list.size() > 1) {
      // Order key 2 sorts by availability through DARowMissingDataComparator; every other key uses
      // the rows' natural ordering.
      switch (_request.getOrderKey()) {
	case 2:
	  Collections.sort(list, new DARowMissingDataComparator());
	  break;
	  
	default :
	  Collections.sort(list);
	  break;
      }
      
      // Order key 0 is never reversed, whatever the ascending flag says.
      if (!_request.isAscending() && _request.getOrderKey() != 0) {
        Collections.reverse(list);
      }
    }
      
    // An empty list yields null, not an empty array.
    DataAvailabilityRow[] result = list.isEmpty() ? null : (DataAvailabilityRow[]) list.toArray(new DataAvailabilityRow[list.size()]);
    int numRows = list.size(), segSize = 0;
    
    if (numRows > 0) {
      // The segment count is logged from the last row only; every row is built from the same range
      // and interval.
      segSize = ((DataAvailabilityRow) list.get(numRows - 1)).getSegments().length;
    }
    
    _logger.info("EntityReporter: returning " + numRows + " rows of length " + segSize +
      " in " + (System.currentTimeMillis() - startTime) + " ms.");
    
    return result;
  }
  
  
  /**
   * Returns true if the row contains at least one segment that indicates missing data.
   */
  boolean shouldKeepRow(DataAvailabilityRowSegment[] segments) {
    boolean result = false;

    for (int j = 0; !result && j < segments.length; j++) {
      // 2 = all data available
      if (segments[j].getAvailability() != 2) {
	// one missing segment is all we need
	result = true;
      }
    }

    return result;
  }
}
