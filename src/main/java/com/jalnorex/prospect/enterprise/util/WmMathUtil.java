package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Enterprise Custom mathematical utilities for report results formatting
 */

public class WmMathUtil {
  private static final Logger log = Logger.getLogger(WmMathUtil.class);
  /**
   * Configured data precision
   */
  private static int _decimalPrecision = -1;
  /**
   * Format generator
   */
  private static DecimalFormat _decimalRounder = null;
  /**
   * Name of the system value holding the configured decimal precision
   */
  private static final String  _precisionVarName = "ReportResultsDecimalRounding";
  /**
   * Database query to retrieve configured decimal precision
   */
  private static final String _precisionQuery = "SELECT value FROM wm_system_values_v WHERE name=?";

  static {
    // Runs once at class load; any failure leaves precision at -1 and rounding turned off.
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      conn = WmDataSourceUtil.getConnection();
      pstmt = conn.prepareStatement(_precisionQuery);
      pstmt.setString(1, _precisionVarName);
      final ResultSet results = pstmt.executeQuery();
      // An empty result makes getString throw, and that is caught below as "no rounding".
      results.next();
      _decimalPrecision = Integer.valueOf(results.getString(1));
      if (_decimalPrecision > -1) {
        // For a precision of 2 the pattern is "##############0.00", so 3.14159 formats as "3.14".
        StringBuffer pattern = new StringBuffer("##############0");
        for (int i = 0; i < _decimalPrecision; i++) {
          // The decimal point goes in only before the first fraction digit, so a precision of 0
          // gives whole numbers.
          if (i == 0) { pattern.append("."); }
          pattern.append("0");
        }
        _decimalRounder = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US));
        if (log.isDebugEnabled()) {
          log.debug("Applying rounding of [" + _decimalPrecision +
              "] decimal places to report results data values");
        }
      } else {
        log.warn("Invalid decimal precision value found, no decimal rounding will be applied");
      }
    } catch (Throwable t) {
      log.warn("Error retrieving decimal precision value (\"" + t.getMessage() + "\"), no decimal rounding will be applied");
    } finally {
      // clean up
      WmSqlUtil.close(pstmt);
      WmSqlUtil.closeConnection(conn);
    }
  }

  /**
   * Round value to configured decimal precision
   *
   * @param value the value to round
   * @return the rounded value, or the value itself if no precision is configured
   */
  public static Double applyDecimalRounding(final Double value) {
    Double retVal;
    // The formatter exists only when precision is 0 or more, so this check guards its use.
    if (_decimalPrecision > -1) {
      // US symbols give the decimal point that Double.valueOf reads.
      synchronized (_decimalRounder) {
        retVal = Double.valueOf(_decimalRounder.format(value));
      }
    } else {
      retVal = value;
    }
    return retVal;
  }
}
