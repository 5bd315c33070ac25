/*
 * Converts line endings as data is written out. Each array write is split at every LF byte: the
 * run before the LF passes through unchanged, and CR LF is written in place of the LF. Single-byte
 * writes are not overridden here.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  <p>Output stream filter that writes each LF in a byte array as CR LF.</p>
 */
public class NewLineFilter extends FilterOutputStream
{
    public static final byte LF = (byte)'\n';
    public static final byte CR = (byte)'\r';
    public static final byte[] CRLF = new byte[] { CR, LF };
    
    private OutputStream _underlyingStream = null;

    public NewLineFilter( OutputStream out )
    {
        super( out );

        // FilterOutputStream accepts null, so this check makes a missing stream fail when the
        // filter is built rather than at the first write.
        if( out == null )
        {
            throw new NullPointerException( "NewLineFilter: null underlying stream" );
        }
        
        _underlyingStream = out;
    }
    
    public void write( byte[] bytes, int initialOffset, int length ) throws IOException
    {
        int start = initialOffset;

        int end = initialOffset + length;

        // For "ab\nc" at offset 0 with length 4, this writes "ab", then CR LF, and moves start to
        // 3.
        for( int index = initialOffset; index < end; ++index )
        {
            if( bytes[index] == LF )
            {
                _underlyingStream.write( bytes, start, index - start );

                _underlyingStream.write( CRLF, 0, CRLF.length );

                start = index + 1;
            }
        }

        // Writes the tail after the last LF, such as "c" above; the tail is empty when the data
        // ends with LF.
        _underlyingStream.write( bytes, start, end - start );
    }

    public void write( byte [] bytes ) throws IOException
    {
        write( bytes, 0, bytes.length );
    }
    
}
