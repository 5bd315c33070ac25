package com.jalnorex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

/**
 * FileUtil is a container for file related utilites.
 *
 */
public class FileUtil {

	/**
	 * Each transfer moves at most 32 MiB, 33554432 bytes, so large files are copied in several
	 * passes.
	 */
	private static final int MAX  = ( 1024 * 1024 * 32 );

	//
	// Utility to copy files
	//
    public static boolean copyFile( File source, File dest )
        throws java.io.IOException
    {
        //------------------------------------------------
        //
        // This code is source file agnostic
        // 
        //------------------------------------------------    	
        
        //------------------------------------------------
        //
        // Don't waste a file handle on a dummy file copy
        // 
        //------------------------------------------------    	
        if ( ( !source.exists() ) || !source.isFile() ) {
        	return false;
        }
        //------------------------------------------------
        //
        // Don't overwrite an existing file 
        // 
        //------------------------------------------------    	
    	if ( dest.exists() ) {
    		// Refusing an existing destination makes the delete inside the try below unreachable
    		// in ordinary use.
    		return false;
    	}
    	//------------------------------------------------
    	//
    	// Make sure we can create the directory
    	// 
    	//------------------------------------------------     	
    	File destDir = dest.getParentFile();
    	// getParentFile returns null for a bare file name, which needs no directory.
    	if ( destDir != null && !destDir.exists() ) {
    		ensureDirectory( destDir );
    	}
    	
        //
    	// Channel pointers 
    	//
        FileChannel src = null;
        FileChannel dst = null;
        
        long size = 0;
        long byteCount;
        long pos;

        //------------------------------------------------
        //
        // Make sure we will be closing things no matter 
        //    what we will do
        // 
        //------------------------------------------------       
        try {
            if ( dest.exists() ) {
                dest.delete ();
            }
            
            byteCount = 0;
            
            src = new FileInputStream (source).getChannel();
            dst = new FileOutputStream (dest).getChannel();
        
            //------------------------------------------------
            //
            // run the copy
            // 
            //------------------------------------------------                   
            size = src.size();
            pos =0;
            while ( pos < size ) {
            	// transferTo may move fewer bytes than asked, so the position advances by the
            	// actual count until the whole size is copied.
            	pos += src.transferTo(pos, MAX, dst );
            }
            
        } finally {
            //------------------------------------------------
            //
            // Clean up file handles
            // 
            //------------------------------------------------    
        	if ( src != null ) {
        		src.close();
        	}
        	if ( dst != null ) {
        		dst.close();
        	}
        }
        
        return true;
    }  	
 
    //
    // Simple utility to move files
    //
    public static boolean moveFile( File orig, File dest ) {
        //------------------------------------------------
        //
        // This code is source file agnostic
        // 
        //------------------------------------------------    	
        
        //------------------------------------------------
        //
        // Don't waste a file handle on a dummy file move
        // 
        //------------------------------------------------    	
        if ( ( !orig.exists() ) || !orig.isFile() ) {
        	return false;
        }
        //------------------------------------------------
        //
        // Don't overwrite an existing file 
        // 
        //------------------------------------------------    	
    	if ( dest.exists() ) {
    		return false;
    	}
    	//------------------------------------------------
    	//
    	// Make sure we can create the directory
    	// 
    	//------------------------------------------------     	
    	File destDir = dest.getParentFile();
    	if ( destDir != null && !destDir.exists() ) {
    		ensureDirectory( destDir );
    	}
    	
    	//------------------------------------------------
    	//
    	// Actually move the file 
    	// 
    	//------------------------------------------------     	
        return orig.renameTo( dest );
    }
    
    //
    // Simple utility to make sure a directory exists
    //
    public static boolean ensureDirectory( File directory ) {
    	
    	if ( !directory.exists() ) {
    		directory.mkdirs();
    	}
    	
    	// True also when the directory already existed; false when mkdirs failed or a plain file
    	// has that name.
    	return directory.isDirectory();
    }     
    
    public static String encodeFilename( String filename ) {
    	
    	// Removes colons, forward slashes and backslashes; "a:b/c\d" becomes "abcd".
    	return filename.replaceAll(":|/|\\\\", "");
    	
    }    
    
    public static String datePath( Calendar cal, String partSep ) {

    	return (  new StringBuffer().append( cal.get( Calendar.YEAR ) )
    			 .append( partSep ).append( cal.get( Calendar.MONTH ) + 1  )
    			 .append( partSep ).append( cal.get( Calendar.DAY_OF_MONTH ) )
    	       ).toString();
    }

    public static String datePath( Calendar cal ) {
    	return datePath( cal, File.separator );
    }
}
