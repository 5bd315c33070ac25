package com.jalnorex.common.logging;

import org.apache.log4j.Level;

/**
 * Class to work with levels known to JALNOREX logging mechanism
 * The aim is to allow arbitrary level range
 * passed on the wire be correctly interpreted here locally
 *
 * Names longer than 5 characters are also tried by their first 4 characters
 */
public class LogLevel
{
  /**
   * index must not be null. A result equal to defaultLevel counts as a miss. Names longer than 5
   * chars retry on 4, so "WARNING" becomes "WARN".
   */
  public static Level toLevel ( String index, Level defaultLevel )
  { index = index.toUpperCase();
    // try straight forward
    Level result = Level.toLevel
      ( index
      , defaultLevel
      );
    if ( result != defaultLevel )
    { return result;
    }
    // try toLevel for first 4 symbols
    if ( 5 < index.length() )
    { result = Level.toLevel
        ( index.substring( 0, 4 )
        , defaultLevel
        );
      if ( result != defaultLevel )
      { return result;
      }
    }
    return defaultLevel;
  }
}
