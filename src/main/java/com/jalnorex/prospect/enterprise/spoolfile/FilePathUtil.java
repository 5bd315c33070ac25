package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 *  <P> Contains some static utility methods for managing the paths we
 *      use for the remote interface to obtain files. </P>
 *
 */
public class FilePathUtil
{
    /**
     * This is the path separator.
     */
    public static final String SLASH = System.getProperty( "file.separator" );
    /**
     * Relative path of the spool folder below the base folder, built with the platform separator.
     */
    public static final String RG_SPOOL = "rg"+SLASH+"spool";

    /**
     * The standard buffer size for file copies.  The shared buffer is
     * used under synchronization.
     */
    public static final int BUF_SIZE = 32768;
    /**
     * One shared buffer for all copies. Every read and write on it must hold its lock.
     */
    private static final byte[] buffer = new byte[BUF_SIZE];

    
    /**
     * A standard log object.
     */
    private static final Logger _logger = LogHelper.getLogger( FilePathUtil.class );

    /**
     * Forces path to be absolute 
     *
     * @param prefix A prefix to use for the spool file name
     * @param fileName The relative path to make absolute
     * @param extension The extension to append (without the dot)
     *
     * @return The absolute path
     *
     * @throws IllegalArgumentException If the file name is null
     * @throws IOException If we were not able to find information about the spool
     *                     file directory (e.g. folder we spool report files to).
     */
    public static String makeLocalSpoolFileName( String prefix, String fileName, String extension ) throws IOException
    {
        if( fileName == null )
        {
            // A null extension or prefix is allowed, but a null name is not.
            throw new IllegalArgumentException( "FilePathUtil: null report file name" );
        }

        // Get our Extension
        //
        String ext = "";
        if( extension != null && extension.length() > 0 )
        {
            ext = "."+extension;
        }
        
        // Absolute names skip the spool directory and only get the extension. "/tmp/r" with "xml"
        // gives "/tmp/r.xml".
        if( isAbsolutePath( fileName ) == true )
        {
            return fileName+ext;
        }
        
        // Get our spool directory information
        //
        String spoolDirName = getLocalSpoolDirName();
        // The directory must already exist, because it is never created here.
        if( checkForExistence( spoolDirName ) == false )
        {
            throw new IOException( "could not find spool file directory with path: "
                                   +spoolDirName );
        }

        // For example, prefix "p", name "r" and extension "xml" give "spool/p_r.xml". A null
        // prefix adds no underscore.
        return spoolDirName+SLASH+ (( prefix == null ) ? "" : ( prefix+"_" )) +fileName+ext;
    }

    /**
     * Changes the extension for an xml file name.
     *
     * Simply delegates to @see changeSpoolFileExtension
     */
    public static String getXMLSpoolFileName( String spoolFileName )
    {
        return changeSpoolFileExtension( spoolFileName, "xml" );
    }

    /**
     * Get the name of the log spool file.
     *
     * Simply delegates to @see changeSpoolFileExtension
     */
    public static String getLogSpoolFileName( String spoolFileName )
    {
        return changeSpoolFileExtension( spoolFileName, "log.txt" );
    }
    
    /**
     * Changes the extension for a csv file name.  The one we use changes
     * '.xml' to '.csv'.
     *
     * Simply delegates to @see changeSpoolFileExtension
     */
    public static String getCSVSpoolFileName( String spoolFileName )
    {
        return changeSpoolFileExtension( spoolFileName, "csv" );
    }

    /**
     * Changes the extension for an excel file name.  The one we use changes
     * '.xml' to '.xls'.
     *
     * Simply delegates to @see changeSpoolFileExtension
     */
    public static String getExcelSpoolFileName( String spoolFileName )
    {
        return changeSpoolFileExtension( spoolFileName, "xls" );
    }
    
    /**
     * Replaces the filename's extension for the given name.
     *
     * @param spoolFileName The absolute file name
     * @param ext The new extension without the dot (i.e. 'xml', 'xls')
     *
     * @return The fully qualified file name with the new extension based on input
     *
     * @throws IllegalArgumentException If the file name was null
     */
    public static String changeSpoolFileExtension( String spoolFileName, String ext )
    {
        if( spoolFileName == null )
        {
            throw new IllegalArgumentException( "FilePathUtil::changeSpoolFileExtension: null spoolFileName" );
        }

        // Get our Extension
        //
        String e = "";
        // A null or empty extension leaves the base without a dot.
        if( ext != null && ext.length() > 0 )
        {
            e = "."+ext;
        }
        
        // Strip the current extension
        //
        String base = stripEnterpriseExtension( spoolFileName );

        return base+e;
    }

    // Determine if a file actually exists
    //
    public static boolean checkForExistence( String fileName )
    {
        File file = new File( fileName );
        // A directory also counts as existing.
        return file.exists();
    }
    
    // Determine if a full path name is absolute or not.
    //
    public static boolean isAbsolutePath( String fileName )
    {
        File file = new File( fileName );
        return file.isAbsolute();
    }

    /**
     * Get the path to the spool directory on this server
     * 
     * @return The spool directory reports are written to.
     *
     * @throws IOException if there was a problem determining the spool file
     *                     directory
     */
    public static String getLocalSpoolDirName() throws IOException
    {
        // An explicit non-empty property wins over every derived path.
        String spoolDirName = System.getProperty( "rg.spool.dir" );        
        if( spoolDirName != null && spoolDirName.length() > 0 )
        {
            return spoolDirName;
        }

        String prospectHome = System.getProperty( "prospectj.home.dir" );
        String slash = SLASH;

        // Strip off the base report generator folder
        //
        if( prospectHome == null )
        {
            
            // Without a home property, the spool folder is resolved under the working directory.
            prospectHome = System.getProperty( "user.dir" );
        }
        else
        {
            // Climbs two levels up from home, e.g. "/a/b/c" gives "/a/b/c/../../rg/spool".
            prospectHome += slash+".."+slash+".."; // this is the rg folder
        }
        
        return prospectHome+SLASH+RG_SPOOL;
    }
    
    /**
     * Gets the local name of the spool file from any path.
     *
     * @param path The potential path to get the name from
     * @return The local spool file name.
     */
    public static String getFileName( String path )
    {
        if( path == null )
        {
            throw new IllegalArgumentException( "FilePathUtil::getFileName: null filePath" );
        }
        
        // Both slash kinds are checked whatever the platform, so "a\\b/c.xml" gives "c.xml". A
        // name with no slash is returned whole.
        for( int i = path.length() - 1; i >= 0; i-- )
        {
            char ch = path.charAt( i );
            if( ch == '/' || ch == '\\' )
            {
                return path.substring( i + 1 );
            }
        }

        return path;
    }

    /**
     * Strip enterprise extension off the local report file name.
     */
    public static String stripEnterpriseExtension( String spoolFileName )
    {
        // Names of four characters or fewer are returned as is, so ".xml" alone is kept.
        if( spoolFileName == null || spoolFileName.length() <= 4 )
        {
            return spoolFileName;
        }
        
        // Known extensions are 4 characters long (.xml, .csv, .xls, ...);
        // simply strip off these extensions.
        //
        int end = spoolFileName.length();
                
        // Checked before ".txt" so both parts go. "r.log.txt" gives "r", not "r.log".
        if( spoolFileName.endsWith( ".log.txt" ) ) // special case to handle
        {
            return (end > 8) ? spoolFileName.substring( 0, end - 8 ) : spoolFileName;
        }
        else if( spoolFileName.endsWith( ".xml" ) ||
                 spoolFileName.endsWith( ".log" ) ||                 
                 spoolFileName.endsWith( ".txt" ) ||                 
                 spoolFileName.endsWith( ".xls" ) ||                 
                 spoolFileName.endsWith( ".csv" ) ||   
                 spoolFileName.endsWith( ".zip" ) ||
                 spoolFileName.endsWith( ".ZIP" ) )                   
            
        {
                return spoolFileName.substring( 0, end - 4 );
        }

        return spoolFileName; // the default
    }
    
    
    /**
     * Strips off the extension on the filename, if it exists.
     *
     * @return the resulting string whether or not the file includes a
     *         file extension.
     */
    public static String stripExtension( String spoolFileName )
    {
        if( spoolFileName == null )
        {
            throw new IllegalArgumentException( "FilePathUtil::stripExtension: null filePath" );
        }

        // Only the platform separator counts as a slash here, unlike getFileName.
        int lastSlashIdx = spoolFileName.lastIndexOf( SLASH );
        int lastDotIdx = spoolFileName.lastIndexOf( '.' );
        boolean isnameDotBased = lastDotIdx >= 0 && lastDotIdx >= lastSlashIdx;
        
        // A leading dot marks a hidden name, not an extension, so "dir/.profile" is unchanged.
        boolean isFirstDot = lastDotIdx == 0 || lastDotIdx == lastSlashIdx + 1;

        // A trailing dot, as in "a.", is kept. "a.b.c" gives "a.b".
        boolean isLastDot = (lastDotIdx == (spoolFileName.length() - 1));
        
        if( isnameDotBased == false || isFirstDot || isLastDot )
        {
            return spoolFileName;
        }
        
        return spoolFileName.substring( 0, lastDotIdx );
    }

    /**
     * Removes a local report file.
     *
     * @param reportFileName The absolute path of the report file that
     *                       we are removing.  It is based on the
     *                       result of makeLocalSpoolFileName.
     *
     * @return Returns a truth value indicating the file was removed.
     *         If it couldn't be, then something prohibited it.
     */
    public static boolean deleteReportFile( String reportFileName )
    {
        // Get an EXCEL spool file to clean up.
        //
        WmIoUtil.deleteFile( FilePathUtil.getExcelSpoolFileName( reportFileName ) );

        // Now the core.
        //
        return WmIoUtil.deleteFile( reportFileName );
    }

    /**
     * Simply copies one file of data to another.  Note that it synchronizes on
     * the buffer, so as a safeguard, the output should be placed in another spot,
     * the spool directory.
     */
    public static void copyFile( final String inputName, final String outputName ) throws IOException
    {
        // Opening the output would truncate the input if both names were the same, so an identical
        // name returns at once. Different spellings of one path are not caught.
        if( inputName.equals( outputName ) ) return;
        
        long startTime = System.currentTimeMillis();
        InputStream is = null;
        OutputStream os = null;

        try
        {
            is = new FileInputStream( inputName );
            os = new FileOutputStream( outputName );

            for( int numRead; true; )
            {
                // synchronize on the byte[] buffer
                //
                synchronized( buffer )
                {
                    numRead = is.read( buffer, 0, BUF_SIZE );

                    if( numRead == -1 )
                    {
                        break;
                    }

                    os.write( buffer, 0, numRead );
                }
            }
        }
        finally
        {
            WmIoUtil.close( is );
            WmIoUtil.close( os );
        }

        long completed = System.currentTimeMillis() - startTime;
        _logger.debug( "FilePathUtil::copyFile("+inputName +", "+outputName+") - time: "+completed+" ms." );
    }
}
