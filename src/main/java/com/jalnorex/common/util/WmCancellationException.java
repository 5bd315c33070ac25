package com.jalnorex.common.util;

import com.jalnorex.common.exception.LocalizedRuntimeException;

/**
 * Generic cancellation exxception, thrown when a long operation is canceled.
 */
public class WmCancellationException extends LocalizedRuntimeException {

  /**
   * Constructor with only message key.
   * No extra arguments.
   * @param msgKey the string that in conjunction with ResourceBundle can
   * be used to retrieve the localized message.
   */
  public WmCancellationException(String msgKey) {
    // msgKey is a resource bundle key, not display text.
    super(msgKey);
  }

}
