package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Loader pipeline item which performs a untar.
 */
public class UnTarPipeLineItem extends LoaderPipeLineItem
{
   /**
    * Logger.
    */
   private static final Logger _logger =
      LogHelper.getLogger(UnTarPipeLineItem.class);

   private static final String FILE_SEPARATOR =
      System.getProperty("file.separator");

   /*
    * parameter name of the group files flag
    */
   private static final String GROUP_FILES_KEY = "groupFiles";

   /**
    * Defaults to false; init leaves it unchanged when no groupFiles parameter is set, so a value
    * set by setGroupFiles survives.
    */
   private boolean _groupFiles;

   /**
    * Constructor which calls the super class default constructor.
    */
   public UnTarPipeLineItem()
   {
      super();
   }

   /**
    * Attempts to look up each file in tar file specified in the file tasks.
    * One or more files inside the tar file will be processed. For each file
    * within the tar file, the network time is also looked up and set if found.
    * Each extracted file is also added to the list of FileDetails that will be
    * registered with the loader business delegate. If the groups files
    * parameter is set to true, the loader business delegate will give all of
    * these files the same group identifier.
    * 
    * @see com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItem#doEvaluate(com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate,com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks)
    */
   protected void doEvaluate(
      LoaderBusinessDelegate delegate,
      FileTasks fileTasks)
   throws LocalizedException
   {
      // Called on each evaluation so the parameter value overrides any earlier setting.
      init();

      String baseFileName = fileTasks.getFileName();
      // The expanded directory is used for file access and the unexpanded one is stored on each
      // FileDetails.
      String directory = StagingAreaUtils.parseSystemPropertyReplacementTokens(fileTasks.getDirectory());
      String tarFile =
         new StringBuffer(128)
            .append(directory)
            .append(FILE_SEPARATOR)
            .append(baseFileName)
            .toString();

      if (_logger.isDebugEnabled())
      {
         StringBuffer buf = new StringBuffer(128);
         buf.append("Attempting to un-tar file '").append(baseFileName);
         buf.append("' in directory: ").append(directory);
         _logger.debug(buf.toString());
      }

      List newFiles = new ArrayList();

      TarInputStream tin = null;

      try
      {
         tin = new TarInputStream(new FileInputStream(tarFile));
         TarEntry tarEntry = null;

         while ((tarEntry = tin.getNextEntry()) != null)
         {
            // Entries with no matching configuration are skipped; their contents are passed over
            // when the next entry is read.
            FileConfiguration config =
               FileConfigurationMatcher.matchFileName(
                  delegate.getFileConfigurations(),
                  tarEntry.getName());
            if (null != config)
            {
               String filename = tarEntry.getName();
               // A new suffix is taken for each extracted entry so that entries do not overwrite
               // each other.
               String fileSuffix = delegate.generateFileSuffix();

               FileDetails newFile = new FileDetails();
               newFile.setDirectory(fileTasks.getDirectory());
               newFile.setName(filename);
               newFile.setParentId(new Long(fileTasks.getFileId()));
               newFile.setConfigId(new Long(config.getId()));
               newFile.setFileSuffix(fileSuffix);

               String newFilePath = 
                  new StringBuffer(directory.length() + newFile.getName().length() + 1)
                     .append(directory)
                     .append(FILE_SEPARATOR)
                     .append(newFile.getName())
                     .append(fileSuffix)
                     .toString();

               // An entry name such as "../x" would otherwise write outside the staging directory;
               // this is thrown as an IOException, so the whole tar is reported as bad.
               if (!isInsideDirectory(directory, newFilePath))
               {
                  throw new IOException(
                     "Tar entry '" + filename
                        + "' resolves outside directory: " + directory);
               }

               // A copy failure throws LocalizedException, which is not caught below, so it skips
               // the bad_tar_file handling and leaves the files already extracted unregistered.
               copyEntry(tin, newFilePath);
               
               File file = new File(newFilePath);
               newFile.setLastModifiedTime(file.lastModified());
               StagingAreaUtils.setNetworkTime(
                  newFilePath, file.lastModified(), newFile, config);

               // Files are collected and registered together only after the whole archive has been
               // read, so an error partway through registers none of them.
               newFiles.add(newFile);

               if (_logger.isInfoEnabled())
               {
                  StringBuffer buf = new StringBuffer(128);
                  buf.append("Extracted file '").append(tarEntry.getName());
                  buf.append(fileSuffix);
                  buf.append("' from tar file '").append(baseFileName);
                  buf.append("' in directory: ").append(directory);
                  _logger.info(buf.toString());
               }
            }
            else
            {
               // no configuration match, so do nothing
               if (_logger.isDebugEnabled())
               {
                  _logger.debug(
                     "The file '"
                        + tarEntry.getName()
                        + "' didn't match with any file configurations,"
                        + " skipping...");
               }
            }
         }
      }
      catch (IOException e)
      {
         LocalizedMessage lm =
            new LocalizedMessage("loader.bad_tar_file", tarFile);

         if (_logger.isEnabledFor(Priority.ERROR))
         {
            StringBuffer buf = new StringBuffer(128);
            buf.append("doEvaluate: ").append(lm.getMessage());
            buf.append(": ").append(e.getMessage());
            _logger.error(buf.toString());
         }

         throw new LocalizedException(e, lm);
      }
      finally
      {
         WmIoUtil.close(tin);
      }

      // The delegate is called only when at least one entry matched; success is signalled either
      // way.
      if (!newFiles.isEmpty())
      {
         delegate.registerNewFiles(newFiles, _groupFiles);
      }

      setStatus(LoaderPipeLineItemStatus.SUCCEEDED);
      delegate.signalTaskSuccess(fileTasks.getFileId(), getTaskId(), null);
   }

   /**
    * Copies the contents of one file entry in the tar file to the output file.
    * Throws a LocalizedException if an error occurs.
    * 
    * @param tin TarInputStream
    * @param newFile String
    *
    * @throws LocalizedException if the entry cannot be copied
    */
   private void copyEntry(TarInputStream tin, String newFile)
   throws LocalizedException
   {
      FileOutputStream fos = null;

      try
      {
         fos = new FileOutputStream(newFile);
         // Copies only the current entry's bytes, leaving the stream positioned for getNextEntry.
         tin.copyEntryContents(fos);
      }
      catch (IOException e)
      {
         LocalizedMessage lm =
            new LocalizedMessage("loader.copyfile_failed", newFile);

         if (_logger.isEnabledFor(Priority.ERROR))
         {
            StringBuffer buf = new StringBuffer(128);
            buf.append("copyEntry: ").append(lm.getMessage());
            buf.append(": ").append(e.getMessage());
            _logger.error(buf.toString());
         }

         throw new LocalizedException(e, lm);
      }
      finally
      {
         WmIoUtil.close(fos);
      }
   }

   /**
    * Determines whether the given path resolves to a location within the
    * given directory.
    * 
    * @param directory String
    * @param path String
    * @return boolean true if the path lies within the directory
    *
    * @throws IOException if a canonical path cannot be determined
    */
   private static boolean isInsideDirectory(String directory, String path)
   throws IOException
   {
      // The separator is appended so the base resolves as a directory, and forcing a trailing
      // separator stops a sibling such as "/data2" from matching the base "/data".
      String base = new File(directory + FILE_SEPARATOR).getCanonicalPath();
      if (!base.endsWith(File.separator))
      {
         base = base + File.separator;
      }
      // Canonical paths resolve ".." and symbolic links before the prefix test.
      return new File(path).getCanonicalPath().startsWith(base);
   }

   /**
    * Accessor returns the groups files flag.
    * 
    * @return boolean true if grouping files, false otherwise.
    */
   public boolean isGroupFiles()
   {
      return _groupFiles;
   }
 
   /**
    * Mutator sets the boolean flag indicating whether the pipeline items
    * should group files or not.
    * 
    * @param groupFiles boolean
    */
   public void setGroupFiles(boolean groupFiles)
   {
      _groupFiles = groupFiles;
   }

   /**
    * Sets the groups member field specifying whether the pipeline items should
    * group files by sourcing it from the pipeline item parameters. The 
    * flag is left unchanged if the groupFiles parameter is not specified.
    */
   private void init()
   {
      String groupFiles = getParameter(GROUP_FILES_KEY);
      if (null != groupFiles)
      {
         // Any value other than a case-insensitive "true" sets the flag to false.
         setGroupFiles(Boolean.valueOf(groupFiles).booleanValue());
      }
   }
}
