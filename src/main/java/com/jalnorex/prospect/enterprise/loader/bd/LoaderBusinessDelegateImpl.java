/*
 * Implements the loader delegate by forwarding each call to one staging-area session that is
 * obtained when the object is built. Most methods pass the node name set through setNodeName as
 * the first argument, so setNodeName should be called before them; until then null is sent.
 * generateFileSuffix and getFileConfigurations send no node name. A failure to get the session
 * surfaces from the constructor as an unchecked exception, while each delegated call's
 * LocalizedException reaches the caller unchanged.
 */
package com.jalnorex.prospect.enterprise.loader.bd;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.common.SessionManager;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaSessionLocal;
import com.jalnorex.prospect.enterprise.stagingarea.api.StoredProcResult;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class LoaderBusinessDelegateImpl implements LoaderBusinessDelegate
{
   /**
    * Set once in the constructor and reused by every delegated call.
    */
   private StagingAreaSessionLocal _stagingAreaSession;
   /**
    * Scopes each node-specific call; stays null until setNodeName runs.
    */
   private String _nodeName;

   public LoaderBusinessDelegateImpl()
   {
      try
      {
         // SessionManager keeps the home from its first JNDI lookup in a static field, so later
         // delegates skip the lookup and only call create on it.
         _stagingAreaSession = SessionManager.getStagingAreaSession();
      }
      catch (LocalizedException e)
      {
         // The constructor declares no checked exception, so the key and arguments of the
         // LocalizedException are passed on in an unchecked LocalizedRuntimeException.
         throw new LocalizedRuntimeException(e.getKey(), e.getArguments());
      }
   }

   /**
    * {@inheritDoc}
    */
   public void setNodeName(String nodeName)
   {
      // Stored without any check, so a null or empty name is sent as is with later calls.
      _nodeName = nodeName;
   }

   /**
    * {@inheritDoc}
    */
   public StoredProcResult executeLoaderStoredProcedure(String storedProcedureName,
                                                        long estimatedBytes,
                                                        long estimatedRows,
                                                        String loaderName,
                                                        String connectionRef)
      throws LocalizedException
   {
      // loaderName is passed separately from _nodeName, so the two values need not match.
      return _stagingAreaSession.executeLoaderStoredProcedure(_nodeName,
                                                              storedProcedureName,
                                                              estimatedBytes,
                                                              estimatedRows,
                                                              loaderName,
                                                              connectionRef);
   }

   /**
    * {@inheritDoc}
    */
   public String generateFileSuffix() throws LocalizedException
   {
      // Takes no node name, so the result does not depend on setNodeName.
      return _stagingAreaSession.generateFileSuffix();
   }

   /**
    * {@inheritDoc}
    */
   public FileDetails getFileDetails(long fileId)
      throws LocalizedException
   {
      return _stagingAreaSession.getFileDetails(_nodeName, fileId);
   }

   /**
    * {@inheritDoc}
    */
   public Collection getFileDetailsForGroup(long fileGroupId)
      throws LocalizedException
   {
      return _stagingAreaSession.getFileDetailsForGroup(_nodeName, fileGroupId);
   }

   /**
    * {@inheritDoc}
    */
   public Set getChildFileDetails(long parentFileId)
      throws LocalizedException
   {
      return _stagingAreaSession.getChildFileDetails(_nodeName, parentFileId);
   }

   /**
    * {@inheritDoc}
    */
   public Set getCurrentlyMonitoredFileDetails() throws LocalizedException
   {
      return _stagingAreaSession.getCurrentlyMonitoredFileDetails(_nodeName);
   }

   /**
    * {@inheritDoc}
    */
   public Set getFileConfigurations() throws LocalizedException
   {
      // Sends null in place of the node name, unlike the other lookups in this class.
      return _stagingAreaSession.getFileConfigurations(null);
   }

   /**
    * {@inheritDoc}
    */
   public List getTasks() throws LocalizedException
   {
      // The tasks are the loader actions the session returns for this node.
      return _stagingAreaSession.getLoaderActions(_nodeName);
   }

   /**
    * {@inheritDoc}
    */
   public FileDetails registerChildFile(FileDetails details)
      throws LocalizedException
   {
      return _stagingAreaSession.registerChildFile(_nodeName, details);
   }

   /**
    * {@inheritDoc}
    */
   public void registerNewFiles(Collection newFiles, boolean startMonitors)
            throws LocalizedException
   {
      // startMonitors goes through unchanged, together with the whole collection, in a single
      // session call.
      _stagingAreaSession.registerNewFiles(_nodeName, newFiles, startMonitors);
   }

   /**
    * {@inheritDoc}
    */
   public void signalLoaderStartup() throws LocalizedException
   {
      _stagingAreaSession.signalLoaderStartup(_nodeName);
   }

   /**
    * {@inheritDoc}
    */
   public FileStatus signalFileFailure(long fileId, String errorText)
      throws LocalizedException
   {
      // This method and the three other signal methods return the file status that the session
      // gives back after it records the event.
      return _stagingAreaSession.signalFileFailure(_nodeName, fileId, errorText);
   }

   /**
    * {@inheritDoc}
    */
   public FileStatus signalFileCompletion(long fileId, String logRefer)
      throws LocalizedException
   {
      return _stagingAreaSession.signalFileCompletion(_nodeName, fileId, logRefer);
   }

   /**
    * {@inheritDoc}
    */
   public FileStatus signalFatalTaskFailure(long fileId, long taskId, String errorText)
      throws LocalizedException
   {
      return _stagingAreaSession.signalFatalTaskFailure(_nodeName, fileId, taskId, errorText);
   }

   /**
    * {@inheritDoc}
    */
   public FileStatus signalTaskFailure(long fileId, long taskId, String errorText)
      throws LocalizedException
   {
      return _stagingAreaSession.signalTaskFailure(_nodeName, fileId, taskId, errorText);
   }

   /**
    * {@inheritDoc}
    */
   public FileStatus signalTaskSuccess(long fileId, long taskId, String logRefer)
      throws LocalizedException
   {
      return _stagingAreaSession.signalTaskSuccess(_nodeName, fileId, taskId, logRefer);
   }

   /**
    * {@inheritDoc}
    */
   public void updateFileSweepStatus(List sweepTasks)
      throws LocalizedException
   {
      // The whole list is sent in one call, scoped by the node name.
      _stagingAreaSession.updateFileSweepStatus(_nodeName, sweepTasks);
   }
}
