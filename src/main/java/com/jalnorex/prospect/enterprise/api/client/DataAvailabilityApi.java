/*
 * Client contract for data-availability queries. A caller gets a request from
 * createDataAvailabilityRequest, fills it in and passes it to dataAvailability, which returns rows
 * of availability segments. getRemoteFileTypes lists the file types of one data source. The int
 * constants are the codes that requests and segments carry.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.rmi.RemoteException;

public interface DataAvailabilityApi
{
  /**
   * Availability codes held by a segment; DataAvailabilityRowSegment.setAvailability accepts all
   * of these except STALE_DATA.
   */
  public final static int NO_DATA = 0;
  public final static int PARTIAL_DATA = 1;
  public final static int FULL_DATA = 2;
  public final static int STALE_DATA = 3;
  public final static int MISSING_DATA = 4;

  /**
   * Reporting interval codes, from month at 0 down to ten minutes at 6; 0 is also the value a new
   * request starts with.
   */
  public final static int MONTH_REPORTING_INTERVAL = 0;
  public final static int WEEK_REPORTING_INTERVAL = 1;
  public final static int DAY_REPORTING_INTERVAL = 2;
  public final static int HOUR_REPORTING_INTERVAL = 3;
  public final static int HALF_HOUR_REPORTING_INTERVAL = 4;
  public final static int QUARTER_HOUR_REPORTING_INTERVAL = 5;
  public final static int TEN_MIN_REPORTING_INTERVAL = 6;

  /**
   * Reporting level codes; remote levels start at 10, apart from the local levels 0 to 2.
   */
  public final static int SUMMARY_REPORTING_LEVEL = 0;
  public final static int ENTITY_REPORTING_LEVEL  = 1;
  public final static int INSTANCE_REPORTING_LEVEL  = 2;
  public final static int REMOTE_SUMMARY_REPORTING_LEVEL = 10;
  public final static int REMOTE_INSTANCE_REPORTING_LEVEL = 12;
  public final static int REMOTE_MISSING_DATA_REPORTING_LEVEL = 13;


  /**
   * Sort keys for a request's order key; a new request holds 0, unordered.
   */
  public final static int UNORDERED_ORDER_KEY = 0;
  public final static int ROW_DESCRIPTION_ORDER_KEY = 1;
  public final static int DATA_COMPLETENESS_ORDER_KEY = 2;

  public final static String DATA_LOAD_DATE_KEY = "data load date";
  /**
   * Initial page size of every new DataAvailabilityRequest.
   */
  public final static int DEFAULT_ROWS_PER_PAGE = 20;

  public DataAvailabilityRequest createDataAvailabilityRequest() throws LocalizedException, RemoteException;
  public DataAvailabilityRow[] dataAvailability(DataAvailabilityRequest request) throws LocalizedException, RemoteException;
  public WmFileType[] getRemoteFileTypes(WmDataSourcePk _dataSource) throws LocalizedException, RemoteException;
}
