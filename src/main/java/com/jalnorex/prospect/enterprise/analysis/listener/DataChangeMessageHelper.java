/*
 * Static helpers that read a SERIALIZED_DATA_CHANGE_MESSAGE while tolerating nulls.
 * messageAsString builds a one-line log description that includes only the fields that are set.
 * The getters return -1 for a missing instance number and "" for a missing string, whether the
 * message itself or just the field is null.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.logging.LogHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Message handling utilities
 */
public class DataChangeMessageHelper {
  /**
   * Shared by messageAsString to format timestamps to whole seconds, so milliseconds do not appear
   * in log output.
   */
  protected static final DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private static Logger _logger = LogHelper.getLogger(com.jalnorex.prospect.enterprise.analysis.listener.DataChangeMessageHelper.class);

  /**
   * Provide a text representation for log purposes
   *
   * @param message
   * @return
   */
  public static String messageAsString(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    // A null message yields an empty string rather than a description.
    String ans = "";
    if (null != message) {
      // Example: a message with only origin X and eventId 7 set gives "Event
      // (type=SERIALIZED_DATA_CHANGE_MESSAGE,origin=X,eventId=7)".
      ans = "Event (type=SERIALIZED_DATA_CHANGE_MESSAGE";
      if (null != message.getOrigin()) {
        ans += ",origin=" + message.getOrigin();
      }
      if (null != message.getEventId()) {
        ans += ",eventId=" + message.getEventId();
      }
      if (null != message.getEventTime()) {
        // Each timestamp field goes through getTime() into a Date before formatting, the same way
        // as handledTstamp, dataStart and dataEnd.
        ans += ",eventTime=" + DF.format(new Date(message.getEventTime().getTime()));
      }
      if (null != message.getEventTypeId())
        ans += ",eventTypeId=" + message.getEventTypeId();
      if (null != message.getHandledTstamp()) {
        ans += ",handledTstamp=" + DF.format(new Date(message.getHandledTstamp().getTime()));
      }
      if (null != message.getInstanceId())
        ans += ",instanceId=" + message.getInstanceId();
      if (null != message.getEntityId())
        ans += ",entityId=" + message.getEntityId();
      if (null != message.getFileTypeId())
        ans += ",fileTypeId=" + message.getFileTypeId();
      if (null != message.getProcessOutputId())
        ans += ",processOutputId=" + message.getProcessOutputId();
      if (null != message.getTableId())
        ans += ",tableId=" + message.getTableId();
      if (null != message.getDataStart())
        ans += ",dataStart=" + DF.format(new Date(message.getDataStart().getTime()));
      if (null != message.getDataEnd())
        ans += ",dataEnd=" + DF.format(new Date(message.getDataEnd().getTime()));
      if (null != message.getKeyStart())
        ans += ",keyStart=" + message.getKeyStart();
      if (null != message.getKeyEnd())
        ans += ",keyEnd=" + message.getKeyEnd();
      if (null != message.getInstanceStart())
        ans += ",instanceStart=" + message.getInstanceStart();
      if (null != message.getInstanceEnd())
        ans += ",instanceEnd=" + message.getInstanceEnd();
      ans += ")";
    }
    return ans;
  }

  /**
   * Returns the start instance ID of the message, or -1 if it has none.
   *
   * @param message
   * @return
   */
  public static int getInstanceStart(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    // -1 is the value for "no start instance", so callers cannot tell a missing value from a
    // stored -1.
    int ans = -1;
    if (null != message) {
      if (null != message.getInstanceStart()) {
        final Integer temp = message.getInstanceStart();
        if (null != temp) {
          ans = temp.intValue();
        }
      }
    }
    return ans;
  }

  /**
   * Uses the same -1 convention as getInstanceStart, applied to the end instance.
   */
  public static int getInstanceEnd(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    int ans = -1;
    if (null != message) {
      if (null != message.getInstanceEnd()) {
        final Integer temp = message.getInstanceEnd();
        if (null != temp) {
          ans = temp.intValue();
        }
      }
    }
    return ans;
  }

  /**
   * Package-private, and returns -1 when the message or its instance ID is null.
   */
  static int getInstanceId(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    int ans = -1;
    if (null != message) {
      if (null != message.getInstanceId()) {
        final Integer temp = message.getInstanceId();
        if (null != temp) {
          ans = temp.intValue();
        }
      }
    }
    return ans;
  }

  public static String getKeyStart(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    // "" stands for "no start key"; a stored empty key looks the same as a missing one.
    String ans = "";
    if (null != message) {
      if (null != message.getKeyStart()) {
        final String temp = message.getKeyStart();
        if (null != temp) {
          ans = temp;
        }
      }
    }
    return ans;
  }

  /**
   * Package-private; returns "" when the message or its end key is null.
   */
  static String getKeyEnd(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    String ans = "";
    if (null != message) {
      if (null != message.getKeyEnd()) {
        final String temp = message.getKeyEnd();
        if (null != temp) {
          ans = temp;
        }
      }
    }
    return ans;
  }


  /**
   * Returns "" when the message or its origin is null, so callers can compare or concatenate the
   * result without a null check.
   */
  public static String getOrigin(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    String ans = "";
    if (null != message) {
      final String temp = message.getOrigin();
      if (null != temp) {
        ans = temp;
      }
    }
    return ans;
  }
}
