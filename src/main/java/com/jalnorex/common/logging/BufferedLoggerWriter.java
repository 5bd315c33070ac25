/*
 * Collects written text in a StringWriter and sends it to a log4j Logger at a fixed priority in
 * batches. A batch goes out once the counted lines reach flushAt, or on flush and close. The
 * buffer always starts with a newline, so each logged batch begins on a fresh line, and
 * purgeBuffer holds back any text after the last newline for the next batch.
 */
package com.jalnorex.common.logging;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Priority;

/**
 * Provides means to output to Logger in buffered mode
 * This class is <B>not synchronized</B>, it is caller responsibility to
 * obtain proper locks and to flush or close writer
 * when operation is complete
 */
public class BufferedLoggerWriter extends Writer
{ public static final int MAXBUFFER = 8192
                        ,MINBUFFER = 512
                        ;
  org.apache.log4j.Logger _logger;
  Priority _priority;
  StringWriter _buffer;
  int _flush;
  int _lines;

  public BufferedLoggerWriter ( org.apache.log4j.Logger logger, int flushAt, Priority priority )
  { super ();
    _logger = logger;
    _priority = priority;
    _flush = flushAt;
    if ( _flush < 1 )
    { _flush = 1;
    }
    // Allows about 80 chars per line, then clamps: flushAt 100 gives 8000, 3 gives 512, 200 gives
    // 8192, and an overflowed product also lands in range.
    int bufferSize = _flush * 80;
    if ( bufferSize > MAXBUFFER )
    { bufferSize = MAXBUFFER;
    }
    if ( bufferSize < MINBUFFER )
    { bufferSize = MINBUFFER;
    }
    _buffer = new StringWriter( bufferSize );
    _buffer.write( '\n' );
  }
  public BufferedLoggerWriter ( org.apache.log4j.Logger logger, int flushAt )
  { this( logger, flushAt, Priority.DEBUG );
  }
  public BufferedLoggerWriter ( org.apache.log4j.Logger logger )
  { this( logger, 100, Priority.DEBUG );
  }

  private void purgeBuffer()
  { StringBuffer buffer = _buffer.getBuffer();
    // if there is anything to write out ?
    if ( 1 < buffer.length() )
    { String endData = "";
      int lastEol = buffer.lastIndexOf( "\n");
      // For example, "\nabc\nde" logs "\nabc" and keeps "de", while "\nabc\n" ends in its newline
      // and is logged whole; with no newline past the first character, the whole buffer goes out.
      if ( lastEol <= 1 || (lastEol + 1) >= buffer.length() )
      { lastEol = buffer.length();
      }
      else
      { endData = buffer.substring( lastEol + 1 );
      }
      _logger.log( _priority, buffer.substring( 0, lastEol ) );
      // clear buffer
      buffer.setLength( 0 );
      _lines = 0;
      // preserve end data
      buffer.append( '\n' );
      buffer.append( endData );
    }
  }

  public void close() throws IOException
  { purgeBuffer();
  }

  public void flush () throws IOException
  { _buffer.flush();
    purgeBuffer();
  }

  public void write ( String str, int off, int len)
         throws IOException
  { if ( str.lastIndexOf( '\n', off + len ) >= off )
    { ++_lines;
    }
    super.write( str, off, len );
  }
  public void write ( char[] cbuf, int off, int len)
         throws IOException
  {
    _buffer.write
      ( cbuf, off, len
      )
     ;
    if ( _lines >= _flush )
    { purgeBuffer();
    }
  }
}
