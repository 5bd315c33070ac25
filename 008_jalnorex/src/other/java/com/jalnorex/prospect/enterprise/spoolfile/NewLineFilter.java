/*
 * Output filter that writes every LF byte as the pair CR LF, passing all other bytes through
 * unchanged and in order.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts '\n' to '\r\n'.
 * 
 */
public class NewLineFilter extends FilterOutputStream {

    public static final byte LF = '\n';
    public static final byte CR = '\r';
    public static final byte[] CRLF = { CR, LF };

    private OutputStream _underlyingStream = null;

    /**
     * @param underlyingStream
     *            underlying stream to write to.
     * @throws NullPointerException
     * 
     */
    public NewLineFilter(OutputStream underlyingStream) {

        super(underlyingStream);

        // Checked after super() because the superclass constructor must run first; a null target
        // is rejected here rather than on the first write.
        if (underlyingStream == null) {
            throw new NullPointerException("NewLineFilter: null underlying stream");
        }

        _underlyingStream = underlyingStream;
    }

    // @see java.io.FilterOutputStream#write(byte[], int, int)
    @Override
    public void write(byte[] b, int off, int len) throws IOException {

        int chunkStart = off;
        int chunkEnd = off + len;

        // Each run of bytes before an LF goes out in one write, e.g. "a\nb" becomes writes of "a",
        // then CR LF, then "b".
        for (int i = off; i < chunkEnd; i++) {
            if (b[i] == LF) {
                _underlyingStream.write(b, chunkStart, i - chunkStart);
                _underlyingStream.write(CRLF, 0, CRLF.length);
                chunkStart = i + 1;
            }
        }

        // Writes the tail after the last LF, or the whole range when there was none; the length is
        // zero when the range ends in LF.
        _underlyingStream.write(b, chunkStart, chunkEnd - chunkStart);
    }

    /**
     * Delegates to write(byte[], int, int).
     */
    @Override
    public void write(byte[] b) throws IOException {

        write(b, 0, b.length);
    }
}
