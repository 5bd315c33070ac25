package com.jalnorex.prospect.web.common.exception;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Exception for displaying user error messages, wrapping an underlying
 * {@link LocalizedException}.
 */
public class ForwardLocalizedException extends ForwardRuntimeException {

     /**
      * Constructor that takes a logging message, no localized message, and an
      * underlying {@link LocalizedException}.  Messages to the uesr will come
      * from the underlying {@link LocalizedException}.
      *
      * @param logMessage the message to show up in logs
      * @param cause the {@link LocalizedException} that is causing this exception
      */
     public ForwardLocalizedException(String logMessage,
                                      LocalizedException cause) {
          // Typing the cause as LocalizedException guarantees the cast in getLocalizedException
          // succeeds.
          super(logMessage, cause);
     }

     /**
      * Convenience method to access the underlying {@link LocalizedException}
      *
      * @return the LocalizedException that led to this exception
      */
     public LocalizedException getLocalizedException() {
          // The cast holds because the only constructor stores a LocalizedException as cause; a
          // later initCause cannot replace it.
          return (LocalizedException) getCause();
     }

}
