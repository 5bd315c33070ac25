package com.jalnorex.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A subclass of BufferedReader that does not allow its close() method to be called.
 * This is useful in cases where the original Reader, used to create the
 * BufferedReader, needs to be managed externally.
 * @see #close()
 */
public class NoCloseBufferedReader extends BufferedReader {
  /**
   * Constructor.
   *
   * @param reader The Reader that should be buffered for speed.
   */
  public NoCloseBufferedReader(Reader reader) {
    super(reader);
  }

  /**
   * As this is a wrapper around a Reader, which should be maintained
   * or cleaned up elsewhere, we do not want this wrapper closing the
   * original Reader.
   */
  public void close() {
    // Do not actually close -- we do not own the stream
  }

  /**
   * Reads characters into a portion of an array. This method will block
   * until some input is available, an I/O error occurs, or the end of
   * the stream is reached.
   *
   * <p>Filters all nulls out of the result.
   *
   * @param cbuf   Destination buffer
   * @param off    Offset at which to begin storing characters
   * @param len    Maximum number of characters to read
   * @return  The number of characters read, or -1 if the end of the
   *          stream has been reached
   * @see  Reader#read(char[],int,int)
   */
  public int read(char[] cbuf, int off, int len) throws IOException {
    int nullCount = 0;
    int count;

    // Nulls are squeezed out in place: reading a,\0,b gives a,b and a count of 2.
    count = super.read(cbuf,off, len);

    if (count >= 0) {
      for(int i = off; i < off +count; i++) {
        if(cbuf[i] == '\0') {
          nullCount += 1;
        } else if(nullCount > 0) {
          cbuf[i-nullCount] = cbuf[i];
        }
      }
    }
    // If the whole chunk was nulls this returns 0 rather than -1, so callers must not take 0 to
    // mean end of stream.
    return count- nullCount;
  }
}
