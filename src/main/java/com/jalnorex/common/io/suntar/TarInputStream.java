/*
 * Reads tar archives; when an entry is an 'X' extended header, its text is scanned for a line
 * containing " path=", and the entry that follows is returned in its place, renamed to that path.
 */
package com.jalnorex.common.io.suntar;

import com.ice.tar.TarEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TarInputStream extends com.ice.tar.TarInputStream {

    public static String FILENAME_KEY = " path=";
    public static int FILENAME_KEY_LENGHT = 6;

	public TarInputStream(InputStream is)
	{
		super(is);
	}

	public TarEntry getNextEntry() throws IOException
	{
    	TarEntry entry = super.getNextEntry();

        if ((entry != null) && 
        	(entry.getHeader().linkFlag == TarExtendedHeader.LF_EXTENDED_HEADER)) 
        {
            BufferedReader r = new BufferedReader(new InputStreamReader(this));
            String s = null;
            int result = -1;
            // Stops at the first line holding the key or when readLine returns null; with no
            // match, the header entry itself is returned.
            while ((((s = r.readLine()) != null) && // EOF not reached
                    (result = s.indexOf(FILENAME_KEY)) == -1))
            {
            }
            if (result != -1) 
            {
                // Example: the line "30 path=dir/a.txt" gives result 2, so substring(8) yields
                // "dir/a.txt".
                String filename = s.substring(result+FILENAME_KEY_LENGHT);
                // Get the actual entry.
                entry = super.getNextEntry();
                entry.setName(filename);
            }
        }

		return entry;
	}

}
