package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileConfiguration;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileConfigurationMatcher;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Loader pipeline item which performs a gnu unzip.
 * 
 */
public class UnGzipPipeLineItem extends LoaderPipeLineItem
{
   /**
    * Logger.
    */
   private static final Logger _logger =
      LogHelper.getLogger(UnGzipPipeLineItem.class);

   private static final String FILE_SEPARATOR =
      System.getProperty("file.separator");

   /**
    * Attempts to un-gz the file specified in the file tasks. The unzipped file
    * will be named after the input file without the .gz extension and with a
    * generated suffix appended. The network time is also set on the details
    * of the output file. The unzipped file is then registered with the loader
    * business delegate.
    * 
    * @see com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItem#doEvaluate(com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate, com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks)
    */
   protected void doEvaluate(
      LoaderBusinessDelegate delegate,
      FileTasks tasks)
   throws LocalizedException
   {
      // The raw name must contain ".gz"; if it does not, lastIndexOf returns -1 and substring
      // throws. For example "data.csv.gz" becomes "data.csv".
      String filename = tasks.getRawFileName();
      // remove .gz
      String unzippedFilename = filename.substring(
         0, tasks.getRawFileName().lastIndexOf(".gz"));

      // Configurations are matched against the uncompressed name, not the .gz name.
      FileConfiguration configuration =
         FileConfigurationMatcher.matchFileName(
            delegate.getFileConfigurations(),
            unzippedFilename);
      if (null != configuration)
      {
         unzipFile(delegate, tasks, unzippedFilename, configuration);
      }
      else
      {
         // no configuration match, so do nothing
         if (_logger.isDebugEnabled())
         {
            _logger.debug(
               "The file '"
                  + unzippedFilename
                  + "' didn't match with any file configurations,"
                  + " skipping...");
         }
      }

      // Success is signalled even when no configuration matched and nothing was extracted.
      setStatus(LoaderPipeLineItemStatus.SUCCEEDED);
      delegate.signalTaskSuccess(tasks.getFileId(), getTaskId(), null);
   }

   /**
    * Uncompresses the file specified in the file tasks. The details of the
    * uncompressed file are then registered with the loader business delegate.
    * 
    * @param delegate LoaderBusinessDelegate
    * @param tasks FileTasks
    * @param unzippedFilename name of the uncompressed file
    * @param config FileConfiguration
    *
    * @throws LocalizedException
    *            if the file cannot be uncompressed.
    */
   private void unzipFile(
      LoaderBusinessDelegate delegate,
      FileTasks tasks,
      String unzippedFilename,
      FileConfiguration config)
   throws LocalizedException
   {
      final String tarFilename = tasks.getFileName();
      // Tokens in the directory are expanded for file access, while the unexpanded directory is
      // the one stored on the new FileDetails below.
      final String directory = StagingAreaUtils.parseSystemPropertyReplacementTokens(tasks.getDirectory());
      final String fileSuffix = delegate.generateFileSuffix();

      // The input path is built from getFileName while the output name comes from getRawFileName,
      // so the two names may differ.
      String tarFile = new StringBuffer(directory.length() + tarFilename.length() + 1)
         .append(directory)
         .append(FILE_SEPARATOR)
         .append(tarFilename)
         .toString();

      String unzipFile = new StringBuffer(directory.length() + unzippedFilename.length() + 1)
         .append(directory)
         .append(FILE_SEPARATOR)
         .append(unzippedFilename)
         .toString();

      if (_logger.isDebugEnabled())
      {
         StringBuffer buf = new StringBuffer(128);
         buf.append("Extracting '").append(tarFilename);
         buf.append("' to '").append(unzippedFilename);
         buf.append(fileSuffix);
         buf.append("' in directory: ").append(directory);
         _logger.debug(buf.toString());
      }

      int bytesRead;

      GZIPInputStream gzin = null;
      FileOutputStream out = null;

      try
      {
         gzin = new GZIPInputStream(new FileInputStream(tarFile));
         // The suffix is appended to the output name, for example "data.csv" with suffix "_7" is
         // written as "data.csv_7", so repeated files in the same directory get different names.
         out = new FileOutputStream(unzipFile + fileSuffix);
         byte[] buffer = new byte[256 * 1024];
         // read returns -1 at end of stream; a zero-byte read is written harmlessly and the loop
         // continues.
         while ((bytesRead = gzin.read(buffer, 0, buffer.length)) >= 0)
         {
            out.write(buffer, 0, bytesRead);
         }
      }
      catch (IOException e)
      {
         LocalizedMessage lm =
            new LocalizedMessage("loader.bad_zip_file", tarFile);

         if (_logger.isEnabledFor(Priority.ERROR))
         {
            StringBuffer buf = new StringBuffer(128);
            buf.append("unzipFile: ").append(lm.getMessage());
            buf.append(": ").append(e.getMessage());
            _logger.error(buf.toString());
         }

         // A partially written output file is left on disk when the stream fails.
         throw new LocalizedException(e, lm);
      }
      finally
      {
         // Both streams are closed whether or not the copy succeeded; close is passed null if the
         // open failed.
         WmIoUtil.close(gzin);
         WmIoUtil.close(out);
      }

      FileDetails newFile = new FileDetails();
      newFile.setDirectory(tasks.getDirectory());
      // Links the new file back to the compressed file it came from.
      newFile.setParentId(new Long(tasks.getFileId()));
      newFile.setConfigId(new Long(config.getId()));
      newFile.setName(unzippedFilename);
      newFile.setFileSuffix(fileSuffix);
      File unzippedJavaFile = new File(new StringBuffer(unzipFile).append(fileSuffix).toString());
      // Read from the file after the streams are closed, so the time reflects the finished write.
      newFile.setLastModifiedTime(unzippedJavaFile.lastModified());

      // The path passed here omits the suffix, unlike the file actually written.
      StagingAreaUtils.setNetworkTime(
         unzipFile, unzippedJavaFile.lastModified(), newFile, config);

      // Registration happens only after a complete write, so a failed unzip registers nothing.
      delegate.registerChildFile(newFile);

      if (_logger.isInfoEnabled())
      {
         StringBuffer buf = new StringBuffer(128);
         buf.append("Unzipped file '").append(unzippedFilename);
         buf.append(fileSuffix).append("' from '").append(tarFilename);
         buf.append("' in directory '").append(directory).append("'.");
         _logger.info(buf.toString());
      }
   }
}
