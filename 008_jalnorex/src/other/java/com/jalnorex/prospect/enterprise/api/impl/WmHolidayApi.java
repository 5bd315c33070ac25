package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Provides all persistence level functionality for holidays.
 */
public class WmHolidayApi {
	private final Logger _logger = LogHelper.getLogger(getClass());
	/**
	 * Shared by every instance, so parsing and formatting go through one object; the pattern also
	 * fixes the stored string form, e.g. "2024-03-09".
	 */
	private static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	
	public WmHolidayApi() {
	}

   /**
    * Adds the holidays identified in the string array to the data store.  The method
    * assumes that the strings are formatted as date strings with the "yyyy-MM-dd".
    * @param dates array of date strings to add.
    * @param conn open connection to use to persist the dates.
    * @throws LocalizedException
    */
	public void addHolidays(String[] dates, Connection conn)
		throws LocalizedException  {
		final String _PROC = "addHolidays: ";
		final long start = System.currentTimeMillis();
		
		PreparedStatement stmt = null;
		
		try  {
			String sql = "INSERT INTO pm_holidays(holiday) VALUES(?)";

			stmt = conn.prepareStatement(sql);
			
			for (int i = 0; i < dates.length; i++) {
				// Any string the format cannot read aborts the whole call before the batch runs,
				// so no date of the array is inserted.
				Date d;
				synchronized (_dateFormat) {
					d = _dateFormat.parse(dates[i]);
				}
				
				// The date is stored as midnight of that day in the JVM's default time zone.
				stmt.setTimestamp(1, new Timestamp(d.getTime()));
				// One row per array entry; an empty array leaves the batch empty, and the same
				// date given twice is queued twice.
				stmt.addBatch();
				
				if (_logger.isDebugEnabled()) {
					_logger.debug(_PROC + "Processing \"" + dates[i] + "\"");
				}//if ()
			}//for ()
			
			// The rows are written only here; whether a failed batch leaves earlier rows depends
			// on the connection's commit mode.
			stmt.executeBatch();
		} catch (ParseException e) {
			_logger.error(_PROC + "Illegal date format");
			// Only a message key reaches the caller, and the bad string is not logged.
			throw new LocalizedException("holiday.illegal_date");
		} catch (SQLException sqle)  {
			_logger.error(_PROC + sqle.getMessage(), sqle);
			throw new LocalizedSQLException(sqle);
		} finally  {
			WmSqlUtil.closeStatement(stmt);
		}//finally
		
		if (_logger.isDebugEnabled()) {
			final long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + " completed in: " + delta + "ms.");
		}//if ()
		
		return;
	}//addHolidays()

   /**
    * Returns a string array of the date values that correspond to the holidays
    * currenltly stored.  This value will be the empty set if no values have been
    * defined.  The method extracts the date of entries only from the database, 
    * ignoring any time values in the stored timestamps.
    * @param conn open connection to use to retrieve the dates.
    * @return <code>String[]</code> object with the date value strings.
    * String formatting will be "yyyy-MM-dd".
    * @throws LocalizedException
    */
	public String[] getHolidays(Connection conn) throws LocalizedException  {
		final String _PROC = "getHolidays: ";
		final long start = System.currentTimeMillis();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List list = null;
		
		try  {
			String sql = "SELECT holiday FROM pm_holidays";
			
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			
			list = new ArrayList();
			while(rs.next())  {
				Timestamp ts = rs.getTimestamp(1);
	         // Only the date part is kept, so two timestamps on the same day both come back as the
	         // same string.
	         String date;
	         synchronized (_dateFormat) {
	            date = _dateFormat.format(ts);
	         }
				
	         list.add(date);
			}//while ()
		} catch (SQLException sqle)  {
			_logger.error(_PROC + sqle.getMessage(), sqle);
			throw new LocalizedSQLException(sqle);
		} finally {
			// Closes the statement and result set even when reading fails part way.
			WmSqlUtil.closeObjects(stmt, rs);
		}//finally
		
		if (_logger.isDebugEnabled()) {
			final long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "completed in: " + delta + "ms." + " List size: " + list.size());
		}//if ()
		
		// With no rows the list is empty, so an empty array is returned rather than null.
		String[] holidays = new String[list.size()];
		list.toArray(holidays);
		
		return holidays;
	}//getHolidays()

   /**
    * Removes the holidays identified in the string array to the data store.  The 
    * method assumes that the strings are formatted as date strings with the 
    * "yyyy-MM-dd".
    * @param dates array of date strings to remove.
    * @param conn open connection to use to persist the dates.
    * @throws LocalizedException
    */
	public void removeHolidays(String[] dates, Connection conn)
		throws LocalizedException  {
		final String _PROC = "removeHolidays: ";
		final long start = System.currentTimeMillis();
		
		PreparedStatement stmt = null;
		
		try  {
			String sql = "DELETE FROM pm_holidays WHERE holiday = ?";

			stmt = conn.prepareStatement(sql);
			
			for (int i = 0; i < dates.length; i++) {
				// Matching is by exact timestamp, so a row stored with a time later than midnight
				// is not removed by its date string.
				Date d;
				synchronized (_dateFormat) {
					d = _dateFormat.parse(dates[i]);
				}
				
				stmt.setTimestamp(1, new Timestamp(d.getTime()));
				stmt.addBatch();
				
				if (_logger.isDebugEnabled()) {
					_logger.debug(_PROC + "Processing \"" + dates[i] + "\"");
				}//if ()
			}//for ()
			
			// Dates with no stored row simply match nothing and raise no error.
			stmt.executeBatch();
		} catch (ParseException e) {
			_logger.error(_PROC + "Illegal date format");
			throw new LocalizedException("holiday.illegal_date");
		} catch (SQLException sqle)  {
			_logger.error(_PROC + sqle.getMessage(), sqle);
			throw new LocalizedSQLException(sqle);
		} finally  {
			WmSqlUtil.closeStatement(stmt);
		}//finally
		
		if (_logger.isDebugEnabled()) {
			final long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + " completed in: " + delta + "ms.");
		}//if ()
		
		return;
	}//removeHolidays()
}//class WmHolidayApi
