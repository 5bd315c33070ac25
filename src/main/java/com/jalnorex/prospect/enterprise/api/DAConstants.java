/*
 * String constants naming data sources (raw, statistics) and statistics types (interval,
 * percentile, both), which fill DataAvailability's allowed-value sets.
 */
package com.jalnorex.prospect.enterprise.api;

public interface DAConstants {
  public static final String RAW = "raw";
  public static final String STATS = "statistics";
  
  public static final String INTERVAL = "interval";
  public static final String PERCENTILE = "percentile";
  public static final String P_AND_I = "percentile and interval";
}
