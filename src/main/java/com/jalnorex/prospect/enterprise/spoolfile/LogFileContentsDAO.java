package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  <P> Special RemoteFileContentsDAO handles log file formatting.  This
 *      class creates an output stream that writes each newline
 *      character as CR LF. </P>
 *
 */
public class LogFileContentsDAO extends RemoteFileContentsDAO
{    
    /**
     * Constructor.
     */
    public LogFileContentsDAO( WmDataSourceValue info )
    {
        // Behaves like its parent except for how the local copy is written.
        super( info );
    }
    
    /**
     * Return a new output stream appropriate to copy file to local directory.
     *
     * @param localFile the local version of this file.
     */
    protected OutputStream makeOutputStream( File localFile ) throws FileNotFoundException, IOException
    {
        // Wraps the parent's stream, so every byte array written to the local copy gets CR LF line
        // ends.
        return new NewLineFilter( super.makeOutputStream( localFile ) );
    }
}
