/*
 * Downloads spool files through the same login, query, temporary-file and rename steps as
 * RemoteFileContentsDAO. The only difference is the output stream: the file is opened through
 * LockedFileOutputStream, placed between the FileOutputStream and the buffer, while the reply is
 * still reduced to its CDATA contents.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.util.LockedFileOutputStream;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpoolFileContentsDAO extends RemoteFileContentsDAO 
{
   
   public SpoolFileContentsDAO(WmDataSourceValue dataSource)
   {
      super(dataSource);
   }

   /**
    * Declaring Exception makes callers catch broadly, even though the parent method throws only
    * the specific exceptions it lists.
    */
   public File getSpoolFileContents(String spoolFileName, String destination) 
   throws Exception
   {
      return super.getFileContents(spoolFileName, destination);
   }

   protected OutputStream makeOutputStream(File outFile) throws FileNotFoundException, IOException
   {
      return new RawCDATAFilter(new BufferedOutputStream(new LockedFileOutputStream(new FileOutputStream(outFile))));
   }

}
