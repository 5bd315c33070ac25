package com.jalnorex.common.util;

import com.jalnorex.common.logging.LogHelper;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Static holder for report settings read from report.properties on the context class loader. Every
 * getter trims the value, and numeric getters throw NumberFormatException on text that does not
 * parse.
 */
public class ReportProps {

  /** Logger */
  private static final Logger _logger = LogHelper.getLogger(ReportProps.class);

  /** Name of the report property file.
   */
  private static final String PROPERTY_FILE = "report.properties";

  /** Property key for the JDBC connection URL.
   */
  private static final String JDBC_URL_KEY = "jdbcUrl";

  /** Property key for the JDBC connection user name.
   */
  private static final String JDBC_USER_KEY = "jdbcUser";

  /** Property key for the JDBC connection password.
   */
  private static final String JDBC_PASSWORD_KEY = "jdbcPasswd";

  /**
   * Property key for the work area size policy, returned as text with no check on its value.
   */
  private static final String WORK_AREA_SIZE_POLICY_KEY = "workAreaSizePolicy";

  private static final String WORK_AREA_SIZE_POLICY_DEFAULT = "manual";

  /**
   * Property key for the multi-block read count, parsed as an int.
   */
  private static final String DB_FILE_MULTI_BLOCK_READ_COUNT_KEY = "dbFileMultiBlockReadCount";

  private static final String DB_FILE_MULTI_BLOCK_READ_COUNT_DEFAULT = "64";

  /** Maximum hash bucket size or each table in a hash join.
  */
  private static final String HASH_AREA_SIZE_KEY = "hashAreaSize";

  /** Default max hash bucket size.
  * The default is 600 MB (megabytes).
  */
  private static final String HASH_AREA_SIZE_DEFAULT = "600";

  /**
   * Property key for the sort area size, given in megabytes in the file.
   */
  private static final String SORT_AREA_SIZE_KEY = "sortAreaSize";

  private static final String SORT_AREA_SIZE_DEFAULT = "600";

  /**
   * Multiplier that turns a megabyte count from the file into bytes, as a long so that large
   * values do not overflow int.
   */
  private static final long ONE_MEGABYTE = 1024L*1024L;

  /**
   * Property key for the sort area retained size, given in megabytes.
   */
  private static final String SORT_AREA_RETAINED_SIZE_KEY = "sortAreaRetainedSize";

  private static final String SORT_AREA_RETAINED_SIZE_DEFAULT = "500";

  /**
   * Property key for the group-by flag. Any value other than "true" (case-insensitive) reads as
   * false.
   */
  private static final String USE_GROUPBY_HINT_CURSOR_SHARING_EXACT = "useGroupByHintCursorSharingExact";

  private static final String USE_GROUPBY_HINT_CURSOR_SHARING_EXACT_DEFAULT = "true";

  /**
   * Property key for the report timeout in seconds, the statement query timeout of a report; 0
   * means no limit.
   */
  private static final String REPORT_TIMEOUT_KEY = "reportTimeout";

  private static final String REPORT_TIMEOUT_DEFAULT = "0";

  private static final String PARALLEL_DEGREE_KEY = "parallelDegree";

  private static final String PARALLEL_DEGREE_DEFAULT = "2";

  /**
   * Property key for the file-to-memory ratio, parsed as an int.
   */
  private static final String FILE_MEMORY_RATIO_KEY = "fileMemoryRatio.ReportViewer";

  private static final String FILE_MEMORY_RATIO_DEFAULT = "4";

  /**
   * Property key for reserved system memory, given in megabytes.
   */
  private static final String RESERVED_SYSTEM_MEMORY_KEY = "reservedSystemMemory";

  private static final String RESERVED_SYSTEM_MEMORY_DEFAULT = "256";

  /**
   * Property key for the cache share of memory, as a whole percentage.
   */
  private static final String REPORT_VIEWER_MAX_CACHE_SIZE_KEY = "maxCacheSizePercentage.ReportViewer";

  private static final String REPORT_VIEWER_MAX_CACHE_SIZE_DEFAULT = "30";

  /**
   * Property key for the report result share of memory, as a whole percentage.
   */
  private static final String REPORT_VIEWER_MAX_RESULT_SIZE_KEY = "maxReportSizePercentage.ReportViewer";

  private static final String REPORT_VIEWER_MAX_RESULT_SIZE_DEFAULT = "50";

  /** Loaded properties, null if the file could not be loaded. */
  private static Properties _properties = null;

  /**
   * Loads at class initialisation. If that fails, the first getProperty call tries the load again.
   */
  static
  {
    loadProperties();
  }

  /** get the JDBC conection URL as read from the property file.
   * @return JDBC connections string
   */
  public static String getJDBCUrl() {
    // Has no default, so a missing key or an unloaded file makes getProperty fail on trim of null.
    return getProperty(JDBC_URL_KEY);
  }

  /** get the JDBC conection user name as read from the property file.
   * @return JDBC connection user name
   */
  public static String getJDBCUser() {
    return getProperty(JDBC_USER_KEY);
  }

  /** get the JDBC conection password as read from the property file.
   * @return JDBC connection password
   */
  public static String getJDBCPassword() {
    return getProperty(JDBC_PASSWORD_KEY);
  }

  /** get the Work area size policy as read from the property file.
   * @return the work area size policy
   */
  public static String getWorkAreaSizePolicy() {
    return getProperty(WORK_AREA_SIZE_POLICY_KEY, WORK_AREA_SIZE_POLICY_DEFAULT);
  }

  /** get the dbFileMultiBlockReadCount value as read from the property file.
   * @return the dbFileMultiBlockReadCount value
   */
  public static int getDbFileMultiBlockReadCount() {
    // Default "64" gives 64. A blank value parses as "" and throws.
    return Integer.parseInt(getProperty(DB_FILE_MULTI_BLOCK_READ_COUNT_KEY, DB_FILE_MULTI_BLOCK_READ_COUNT_DEFAULT));
  }

  /** get the Hash area size as read from the property file.
   * @return maximum hash bucket size
   */
  public static long getHashAreaSize() {
    // Value is in megabytes: the default "600" gives 600 * 1048576 = 629145600 bytes.
    return Long.parseLong(getProperty(HASH_AREA_SIZE_KEY, HASH_AREA_SIZE_DEFAULT))*ONE_MEGABYTE;
  }

  /** get the sort area size as read from the property file.
   * @return maximum sort area size
   */
  public static long getSortAreaSize() {
    return Long.parseLong(getProperty(SORT_AREA_SIZE_KEY, SORT_AREA_SIZE_DEFAULT))*ONE_MEGABYTE;
  }

  /** get the sort area retained size as read from the property file.
   * @return sort area retained size
   */
  public static long getSortAreaRetainedSize() {
    // Default "500" gives 524288000 bytes.
    return Long.parseLong(getProperty(SORT_AREA_RETAINED_SIZE_KEY, SORT_AREA_RETAINED_SIZE_DEFAULT))*ONE_MEGABYTE;
  }

  /** get the useGroupByCursorSharingExact boolean as read from the property file.
   * @return if true, use group by cursor_sharing = exact if appropriate
   */
  public static boolean getUseGroupByHintCursorSharingExact() {
    // Boolean.valueOf never throws; "yes" or "1" read as false.
    return Boolean.valueOf(getProperty(USE_GROUPBY_HINT_CURSOR_SHARING_EXACT, USE_GROUPBY_HINT_CURSOR_SHARING_EXACT_DEFAULT));
  }

  /** get the parallel degree string as read from the property file.
   * @return parallel execution degree
   */
  public static int getReportTimeout() {
    return Integer.parseInt(getProperty(REPORT_TIMEOUT_KEY, REPORT_TIMEOUT_DEFAULT));
  }

  public static int getParallelDegree() {
    return Integer.parseInt(getProperty(PARALLEL_DEGREE_KEY, PARALLEL_DEGREE_DEFAULT));
  }

  /** get the file memory ratio as read from the property file.
   * @return memory to file ratio
   */
  public static int getFileMemoryRatio() {
    return Integer.parseInt(getProperty(FILE_MEMORY_RATIO_KEY, FILE_MEMORY_RATIO_DEFAULT));
  }

  /** get the maximum percentage of available memory to use for data caching as read from the property file.
   * @return maximum data cache size
   */
  public static int getMaxCacheSizePercentage() {
    return Integer.parseInt(getProperty(REPORT_VIEWER_MAX_CACHE_SIZE_KEY, REPORT_VIEWER_MAX_CACHE_SIZE_DEFAULT));
  }

  /** get the report maximum percentage of memory as read from the property file.
   * @return report maximum percentage of memory.
   */
  public static int getMaxReportResultPercentage() {
    return Integer.parseInt(getProperty(REPORT_VIEWER_MAX_RESULT_SIZE_KEY, REPORT_VIEWER_MAX_RESULT_SIZE_DEFAULT));
  }

  /** get the system reserved memory amount as read from the property file.
   * @return reserved system memory
   */
  public static long getReservedSystemMemory() {
    // Default "256" gives 268435456 bytes.
    return Long.parseLong(getProperty(RESERVED_SYSTEM_MEMORY_KEY, RESERVED_SYSTEM_MEMORY_DEFAULT))*ONE_MEGABYTE;
  }

  /** Get String property from the property file.
   * @param name - property name
   * @return property value
   */
  private static String getProperty(String name) {
    // Null default, so a missing key leads to trim of null in the two-argument form.
    return getProperty(name, null);
  }

  /** Get String property from the property file.
   * return the default value if the property is not specified in the
   * property file.
   * @param name - property name
   * @param defaultValue - property default value
   * @return property value
   */
  private static String getProperty(String name, String defaultValue) {
    // The default is kept as the result when the file cannot be loaded.
    String value = defaultValue; // default will be returned if problem occurs
    // Retries the load whenever an earlier load left _properties null, so every call retries until
    // a load succeeds.
    if (_properties == null) loadProperties();
    if (_properties != null){
      value = _properties.getProperty(name, defaultValue);
    }
    // Trims surrounding blanks so numeric parsing accepts values like " 64 ". A null value here
    // throws NullPointerException.
    return value.trim();
  }

  /** Load property file.
   */
  private static void loadProperties() {
    try {
      // Assigned before the load so a successful load leaves a usable object. Any failure is reset
      // to null below.
      _properties = new Properties();
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROPERTY_FILE);
      // A missing resource gives a null stream, and load then throws, which ends up in the catch
      // below.
      _properties.load(is);
    } catch (Exception e) {
      _logger.warn("Unable to load property file: " + e.getMessage());
      // Null marks the file as unloaded, so getters fall back to defaults and the next call tries
      // again.
      _properties = null;
    }
  }
}
