package com.jalnorex.common.util;

import com.jalnorex.common.logging.LogHelper;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Static holder for the tuning settings (cache switches such as useFieldCache and
 * useDimensionFieldValueCache) read from tuning.properties on the context class loader.
 */
public class TuningProperties {

  /** Logger */
  private static final Logger _logger = LogHelper.getLogger(TuningProperties.class);

  /** Name of the tuning property file.
   */
  private static final String PROPERTY_FILE = "tuning.properties";

  /** Loaded properties, null if the file could not be loaded. */
  private static Properties _properties = null;

  /**
   * The tuning properties; null if the file cannot be loaded, in which case the next call
   * tries again.
   */
  public static synchronized Properties getProperties() {
    // The class lock lets only one thread load. All callers then share the same Properties object.
    if (_properties == null) loadProperties();
    return _properties;
  }

  /** Load property file.
   */
  private static void loadProperties() {
    InputStream is = null;
    try {
      is = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROPERTY_FILE);
      if (is == null) {
        _logger.warn("Unable to load property file: " + PROPERTY_FILE + " not found");
        return;
      }
      Properties props = new Properties();
      props.load(is);
      // Assigned only after load finishes, so a read error never leaves partly loaded properties
      // visible, and the next call tries again.
      _properties = props;
    } catch (Exception e) {
      _logger.warn("Unable to load property file: " + e.getMessage());
    } finally {
      // Runs on every path, including the not-found return.
      WmIoUtil.close(is);
    }
  }
}
