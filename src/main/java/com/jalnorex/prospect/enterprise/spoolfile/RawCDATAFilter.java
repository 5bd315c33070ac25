package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output filter that forwards only the bytes between <![CDATA[ and ]]> markers, dropping
 * everything outside and the markers themselves. Matching state persists across write calls, so a
 * marker split over two buffers is still recognized.
 */
public class RawCDATAFilter extends FilterOutputStream {

   // passes through only the contents of <![CDATA[ ... ]]> sections, without the markers

   private static final byte[] BEGIN_CDATA = new byte[] {
                                 (byte)'<',(byte)'!',(byte)'[',
                                 (byte)'C',(byte)'D',(byte)'A',
                                 (byte)'T',(byte)'A',(byte)'['};

   private static final byte[] END_CDATA =   new byte[] {(byte)']',(byte)']',(byte)'>'};


   /**
    * States of the marker matcher. INSIDE_BEGIN and INSIDE_END mean a partial marker was seen at
    * the very end of the previous buffer.
    */
   private static final int OUTSIDE_CDATA = 0;
   private static final int INSIDE_CDATA = 1;
   private static final int INSIDE_BEGIN = 2;
   private static final int INSIDE_END = 3;

   /**
    * These two buffers are never read or written; progress through a partial marker is kept only
    * in _beginPos and _endPos.
    */
   private byte[] _beginBuf = new byte[BEGIN_CDATA.length];
   private byte[] _endBuf = new byte[END_CDATA.length];
   private int _beginPos = 0;
   private int _endPos = 0;
   private int _state = OUTSIDE_CDATA;
   /**
    * Kept separately from the inherited field so writeChunk can call the underlying stream's array
    * write directly.
    */
   private OutputStream _underlyingStream = null;


   public RawCDATAFilter(OutputStream outputStream) {
      super(outputStream);
      if (outputStream == null) {
         throw new NullPointerException("RawCDATAFilter: null underlying stream");
      }
      _underlyingStream = outputStream;
   }

   /**
    * Scans the buffer through the state machine and writes only CDATA content to the underlying
    * stream. A buffer ending in the middle of a marker returns early and leaves the state for the
    * next call to finish the match.
    */
   public void write(final byte[] buffer, final int buffOffset, final int buffLen) throws IOException {
      int remainingLen = buffLen;
      int chunkStart = buffOffset;
      int writeLen = 0;
      int offset = 0;
      int lookAhead = 0;
      boolean beginNdx = true;
      int endBufPos = buffOffset + buffLen;

      // whichByte may be advanced inside the switch past a matched marker; remainingLen is
      // recomputed from it at the bottom of each pass.
      for (int whichByte = buffOffset; remainingLen > 0; whichByte++) {

         switch (_state) {

            case OUTSIDE_CDATA: // searching for a begin pattern
               lookAhead = lookAhead(buffer, whichByte, remainingLen, BEGIN_CDATA, _beginPos);
               // A full match needs the bytes matched in earlier calls plus those matched here;
               // for example, _beginPos 4 plus lookAhead 5 equals the 9-byte begin marker.
               if (lookAhead + _beginPos == BEGIN_CDATA.length) {
                  // found it -- transition to INSIDE_CDATA
                  _state = INSIDE_CDATA;
                  // Skips to the last marker byte so that the loop increment lands on the first
                  // content byte.
                  whichByte += (lookAhead-1); // move ahead to the part where we should look for end
                  chunkStart = whichByte+1; // FIXME FIXME FIXME -- is this right?
                  _beginPos = 0;
               } else if (lookAhead == remainingLen) {
                  // have to wait for next chunk
                  _state = INSIDE_BEGIN;
                  _beginPos += lookAhead;
                  return; // must exit!
               }
               break;
            case INSIDE_CDATA: // searching for an end pattern
               lookAhead = lookAhead(buffer, whichByte, remainingLen, END_CDATA, _endPos);
               if (lookAhead + _endPos == END_CDATA.length) {
                  // found it
                  _state = OUTSIDE_CDATA;
                  whichByte += (lookAhead-1);
                  _endPos = 0;
                  // Content ends just before the three-byte end marker, which is excluded from the
                  // write.
                  writeChunk(buffer, chunkStart, (whichByte - (END_CDATA.length-1)) - chunkStart);
                  endBufPos = buffOffset + buffLen;
               } else if (lookAhead == remainingLen) {
                  // have to wait for next chunk
                  _state = INSIDE_END;
                  _endPos += lookAhead;
                  // Writes the content seen so far but holds back the partial end marker, since it
                  // may still turn out to be data.
                  writeChunk(buffer, chunkStart, whichByte - chunkStart);
                  return; // must exit!
               }
               break;
            case INSIDE_BEGIN: // searching for the rest of a begin pattern
               lookAhead = lookAhead(buffer, whichByte, remainingLen, BEGIN_CDATA, _beginPos);
               if (lookAhead + _beginPos == BEGIN_CDATA.length) {
                  // found it -- transition to INSIDE_CDATA
                  _state = INSIDE_CDATA;
                  // FIXME FIXME FIXME -- write a zero length chunk, to avoid padding?
                  
                  whichByte += (lookAhead-1);
                  chunkStart = whichByte+1; // FIXME FIXME FIXME -- is this right?
                  _beginPos = 0;
               } else if (lookAhead == remainingLen) {
                  // the begin pattern goes on into the next chunk
                  _beginPos += lookAhead;
                  return; // must exit!
               } else if (beginNdx) {
                  // the partial begin pattern did not continue: look at this byte again outside
                  _beginPos = 0;
                  _state = OUTSIDE_CDATA;
                  whichByte--;
               }
               break;
            case INSIDE_END: // searching for the rest of an end pattern
               lookAhead = lookAhead(buffer, whichByte, remainingLen, END_CDATA, _endPos);
               if (lookAhead + _endPos == END_CDATA.length) {
                  // found it
                  _state = OUTSIDE_CDATA;
                  whichByte += (lookAhead-1);
                  _endPos = 0;
                  endBufPos = whichByte - END_CDATA.length +2;
                  writeChunk(buffer, chunkStart, endBufPos - chunkStart);
                  endBufPos = buffOffset + buffLen;
               } else if (lookAhead == remainingLen) {
                  // have to wait for next chunk
                  _endPos += lookAhead;
                  return; // must exit!
               } else {
                  // the partial end pattern did not continue: the first held-back byte was data

                  // The first held-back "]" proved not to start the end marker, so it is emitted as
                  // content from the marker constant itself and the rest is matched again.
                  writeChunk(END_CDATA,0,1);
                  _endPos--;
                  if (_endPos == 0) {
                     _state = INSIDE_CDATA;
                  }
                  whichByte--; // recheck this byte
               }
               break;
            default:
               throw new IllegalStateException("RawCDATAFilter BUG: unknown state: " + _state);
         }
         beginNdx = false;
         remainingLen = buffOffset + buffLen - whichByte - 1;
      }
      // Flushes the content between chunkStart and the end of the buffer when the buffer ends
      // inside a section.
      if (_state == INSIDE_CDATA) {
         writeChunk(buffer, chunkStart, endBufPos - chunkStart);
      }
   }

   /**
    * Clears matching state so the next write starts outside any section; a partial marker that was
    * held back is discarded.
    */
   public void reset() {
      _beginPos = 0;
      _endPos = 0;
      _state = OUTSIDE_CDATA;
   }

   // =================================================================================
   // =================================================================================

   private void writeChunk(final byte[] buffer, final int offset, final int len) throws IOException {
      // Skips zero-length or negative writes, so a caller may pass a computed length without
      // checking it first.
      if (len > 0) {
         _underlyingStream.write(buffer, offset, len);
      }
   }
   // =================================================================================
   // =================================================================================

   public void write(byte[] b) throws IOException 
   {
      this.write(b, 0, b.length);
   }

   public void write(int b) throws IOException
   {
      this.write(new byte[] {(byte)b}, 0, 1);
   }

   // =================================================================================
   // =================================================================================

   private int lookAhead(final byte[] buff, final int buffOffset, final int buffLen, 
                         final byte[] matchString, final int matchPos) {
      int myMatchPos = matchPos;
      for (int i = buffOffset; 
         i < buffOffset + buffLen && myMatchPos < matchString.length && buff[i] == matchString[myMatchPos]; 
         i++,myMatchPos++
         )
         ;  // empty
      return (myMatchPos - matchPos);
   }

}
