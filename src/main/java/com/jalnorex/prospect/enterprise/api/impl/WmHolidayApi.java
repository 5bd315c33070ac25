/*
 * Stores and reads holiday dates in the pm_holidays table, passing them to and from callers as
 * yyyy-MM-dd strings. Adding and removing parse each string with a shared formatter, bind it as a
 * Timestamp and send all rows as one JDBC batch. Reading formats each stored timestamp back into
 * that string form. SQL failures are logged and rethrown as LocalizedSQLException. A string that
 * cannot be parsed ends the call with the holiday.illegal_date key before the batch is sent.
 */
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

public class WmHolidayApi {
    
    /**
     * The logger is created per instance from the runtime class, so a subclass logs under its own
     * name.
     */
    private final Logger _logger = LogHelper.getLogger(this.getClass());
    /**
     * SimpleDateFormat is not thread-safe. This shared static instance is only used while
     * synchronized on it.
     */
    private static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Each string is parsed in the default time zone at the start of that day. Every entry is
     * parsed before executeBatch, so one bad string means nothing from this call is inserted. The
     * statement is closed in finally on every path.
     */
    public void addHolidays(String[] holidays, Connection dbConnection) throws LocalizedException {
        final String mn = "addHolidays: ";
        long start = System.currentTimeMillis();
        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement("INSERT INTO pm_holidays(holiday) VALUES(?)");
            for( int i=0; i<holidays.length; i++ ) {
                Date date;
                synchronized (WmHolidayApi._dateFormat) {
                    // DateFormat.parse reads from the start of the text and may leave trailing
                    // characters unused.
                    date = WmHolidayApi._dateFormat.parse(holidays[i]);
                }
                stmt.setTimestamp(1, new Timestamp(date.getTime()));
                stmt.addBatch();
                _logger.debug(mn + "Processing \"" + holidays[i] + "\"");
            }
            
            stmt.executeBatch();
            
        } catch( ParseException pe ) {
            _logger.error(mn + "Illegal date format");
            throw new LocalizedException("holiday.illegal_date");
            
        } catch(SQLException sqle) {
            _logger.error(mn + sqle.getMessage(), sqle);
            throw new LocalizedSQLException(sqle);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
        long elapsed = System.currentTimeMillis() - start;
        _logger.debug(mn + " completed in: " + elapsed + "ms.");

    }

    /**
     * Rows come back in whatever order the database returns them, since the query has no ORDER BY.
     * An empty table gives an empty array.
     */
    public String[] getHolidays(Connection dbConnection) throws LocalizedException {
        final String mn = "getHolidays: ";
        long start = System.currentTimeMillis();     
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<String> holidays = null;
        try {
            stmt = dbConnection.prepareStatement("SELECT holiday FROM pm_holidays");
            rs = stmt.executeQuery();
            holidays = new ArrayList<String>();

            while(rs.next()) {
                Timestamp date = rs.getTimestamp(1);
                synchronized (WmHolidayApi._dateFormat) {
                    holidays.add(WmHolidayApi._dateFormat.format(date));
                }
            }
            
        } catch(SQLException sqle) {
            _logger.error(mn + sqle.getMessage(), sqle);
            throw new LocalizedSQLException(sqle);
        
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        long elapsed = System.currentTimeMillis() - start;
        // This line is reached only when the query succeeded, so holidays has been created.
        _logger.debug(mn + "completed in: " + elapsed + "ms. List size: " + holidays.size());
        String[] results = new String[holidays.size()];
        holidays.toArray(results);
        return results;
    }

    /**
     * Rows are matched by exact timestamp equality. A string therefore deletes only rows stored at
     * the instant that addHolidays would have written for the same string in the same default time
     * zone.
     */
    public void removeHolidays(String[] holidays, Connection dbConnection) throws LocalizedException {
        final String mn = "removeHolidays: ";
        long start = System.currentTimeMillis();
        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement("DELETE FROM pm_holidays WHERE holiday = ?");
            
            for( int i=0; i<holidays.length; i++ ) {
                Date date;
                synchronized (WmHolidayApi._dateFormat) {
                    date = WmHolidayApi._dateFormat.parse(holidays[i]);
                }
                stmt.setTimestamp(1, new Timestamp(date.getTime()));
                stmt.addBatch();
                _logger.debug(mn + "Processing \"" + holidays[i] + "\"");
            }
            
            // The deletes run together only after every string has parsed.
            stmt.executeBatch();
            
        } catch( ParseException pe ) {
            _logger.error(mn + "Illegal date format");
            throw new LocalizedException("holiday.illegal_date");
            
        } catch(SQLException sqle) {
            _logger.error(mn + sqle.getMessage(), sqle);
            throw new LocalizedSQLException(sqle);

        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
        
        long elapsed = System.currentTimeMillis() - start;
        _logger.debug(mn + " completed in: " + elapsed + "ms.");  
    }


}
