/*
 * Keeps only the bytes between <![CDATA[ and ]]> markers and drops everything else, the markers
 * included. A four-state machine persists across write calls, so a marker split between two writes
 * is still recognised: progress on a begin marker is kept in _beginPos, and a partial end marker
 * is held back in _endPos until the next call shows whether it was a marker or data. Every write
 * overload funnels into write(byte[], int, int).
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RawCDATAFilter extends FilterOutputStream {

  private static final byte[] BEGIN_CDATA = new byte[] { '<', '!', '[', 'C', 'D', 'A', 'T', 'A', '[' };
  private static final byte[] END_CDATA = new byte[] { ']', ']', '>' };

  /**
   * The states are: outside any block, inside a block's data, partway through a begin marker, or
   * holding back a partial end marker from the previous write.
   */
  private static final int OUTSIDE_CDATA = 0;
  private static final int INSIDE_CDATA = 1;
  private static final int INSIDE_BEGIN = 2;
  private static final int INSIDE_END = 3;

  private byte[] _beginBuf = new byte[BEGIN_CDATA.length];
  private byte[] _endBuf = new byte[END_CDATA.length];
  /**
   * Counts of marker bytes already matched in earlier writes; each is non-zero only in
   * INSIDE_BEGIN and INSIDE_END respectively.
   */
  private int _beginPos = 0;
  private int _endPos = 0;
  private int _state = OUTSIDE_CDATA;

  private OutputStream _underlyingStream = null;


  public RawCDATAFilter(OutputStream underlyingStream)
  {

    super(underlyingStream);

    if (underlyingStream == null) {
      throw new NullPointerException("RawCDATAFilter: null underlying stream");
    }

    _underlyingStream = underlyingStream;
  }


  // @see java.io.FilterOutputStream#write(byte[], int, int)
  /**
   * Parses the buffer, and writes only the characters which are within CDATA < ![CDATA[ ... ]]> blocks; everything
   * outside these blocks, and the CDATA markers themselves, is dropped.
   */
  @Override
  public void write(byte[] b, int off, int len) throws IOException
  {

    int chunkStart = off;
    int chunkEnd = off + len;

    int remaining = len;
    int matchLen = 0;
    boolean firstPass = true;
    boolean haveMatch = false;

    for (int i = off; remaining > 0;) {

      switch (_state) {

      case OUTSIDE_CDATA: {

        matchLen = lookAhead(b, i, remaining, BEGIN_CDATA, _beginPos);
        haveMatch = (matchLen + _beginPos == BEGIN_CDATA.length);

        if (haveMatch) {
          _state = INSIDE_CDATA;
          i += (matchLen - 1);
          chunkStart = i + 1; // + strlen(BEGIN_CDATA)
          _beginPos = 0;
        } else if (matchLen == remaining) {
          // The buffer ends inside a possible begin marker; the progress is kept so the next write
          // can finish the match.
          _state = INSIDE_BEGIN;
          _beginPos += matchLen;
          return;
        }
      }
        break;

      case INSIDE_CDATA: {

        matchLen = lookAhead(b, i, remaining, END_CDATA, _endPos);
        haveMatch = (matchLen + _endPos == END_CDATA.length);

        if (haveMatch) {
          // write PRIOR characters.
          _state = OUTSIDE_CDATA;
          i += (matchLen - 1);
          _endPos = 0;
          // Points at the first ']' of the end marker, e.g. a marker at 6..8 gives 6, so the data
          // from chunkStart up to that byte is written.
          chunkEnd = i - END_CDATA.length + 1;

          writeChunk(b, chunkStart, chunkEnd - chunkStart);

          chunkEnd = off + len; // reset chunk end.

        } else if (matchLen == remaining) {
          _state = INSIDE_END;
          _endPos += matchLen;
          // Data before the partial end marker is written now; the marker bytes stay in _endPos
          // until the next write decides.
          chunkEnd = i; // exclude possible partial end.
          writeChunk(b, chunkStart, chunkEnd - chunkStart);
          return;
        }
      }
        break;

      case INSIDE_BEGIN: {

        matchLen = lookAhead(b, i, remaining, BEGIN_CDATA, _beginPos);
        haveMatch = (matchLen + _beginPos == BEGIN_CDATA.length);

        if (haveMatch) {
          _state = INSIDE_CDATA;
          i += (matchLen - 1); // rest of begin tag matched
          chunkStart = i + 1; // + strlen(BEGIN_CDATA)
          _beginPos = 0;
        } else if (matchLen == remaining) {
          _beginPos += matchLen;
          return;
        } else if (firstPass) {
          // no match from first character. reset and look at this byte again outside CDATA
          _beginPos = 0;
          _state = OUTSIDE_CDATA;
          // Stepping back one makes the loop footer revisit this byte in OUTSIDE_CDATA, because it
          // may itself start a new marker.
          i--;
        }
      }
        break;

      case INSIDE_END: {

        matchLen = lookAhead(b, i, remaining, END_CDATA, _endPos);
        haveMatch = (matchLen + _endPos == END_CDATA.length);

        if (haveMatch) {
          _state = OUTSIDE_CDATA;
          i += (matchLen - 1);
          _endPos = 0;
          // chunkStart is still off here, so the length is 0 or -1 and writeChunk writes nothing;
          // earlier data was already written.
          chunkEnd = i - END_CDATA.length + 2; // inclusive length.
          writeChunk(b, chunkStart, chunkEnd - chunkStart);
          chunkEnd = off + len; // reset chunk end.
        } else if (matchLen == remaining) {
          _endPos += matchLen;
          return;
        } else { // partial end tag not completed.
          // The first held-back byte was data: write it and look at this byte again.
          writeChunk(END_CDATA, 0, 1);
          _endPos--;
          if (_endPos == 0) {
            _state = INSIDE_CDATA;
          }
          i--;
        }
      }
        break;

      default:
        throw new IllegalStateException("RawCDATAFilter BUG: unknown state: " + _state);
      } // switch()

      firstPass = false;
      remaining = off + len - i - 1;
      i = i + 1;
    }

    // When the buffer ends still inside a block, the data from chunkStart to the end of the range
    // is written now.
    if (_state == INSIDE_CDATA) {
      writeChunk(b, chunkStart, chunkEnd - chunkStart);
    }
  }


  /**
   * Drops any partial marker and returns to OUTSIDE_CDATA, so the next write starts a fresh parse.
   */
  public void reset()
  {

    _beginPos = 0;
    _endPos = 0;
    _state = OUTSIDE_CDATA;
  }


  private void writeChunk(byte[] b, int off, int len) throws IOException
  {

    if (len > 0) {
      _underlyingStream.write(b, off, len);
    }
  }


  /**
   * Delegates to write(byte[], int, int).
   */
  @Override
  public void write(byte[] b)throws IOException
  {

    write(b, 0, b.length);
  }


  @Override
  public void write(int b) throws IOException
  {

    write(new byte[] { (byte) b }, 0, 1);
  }


  /**
   * @return number of matched characters between buf and targetBuf.
   */
  private int lookAhead(byte[] buf, int off, int len, byte[] targetBuf, int targetOff)
  {

    // Counts consecutive equal bytes from buf[off] and targetBuf[targetOff], stopping at a
    // mismatch or at either end; e.g. "<![x" against BEGIN_CDATA from 0 gives 3.
    int tPos = targetOff;

    for (int bPos = off; bPos < off + len && tPos < targetBuf.length;) {
      if (buf[bPos] != targetBuf[tPos]) {
        break;
      }
      bPos++;
      tPos++;
    }

    return tPos - targetOff;
  }
}
