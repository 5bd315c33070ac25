/*
 * Declares the calls that WmRemoteAutoDownloadSession adds to an EJBObject for managing
 * RemoteAutoDownload settings, singly or as arrays. Every method can fail with LocalizedException,
 * or with RemoteException when called through the remote interface.
 */
package com.jalnorex.prospect.enterprise.api.autoDownloadClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Business methods of the remote auto-download session bean.
 */
public interface WmRemoteAutoDownloadApi {

   public boolean createAutoDownloadSettings(RemoteAutoDownload autoDownloadSettings)
      throws LocalizedException, RemoteException;

   /**
    * Unlike create and update, delete takes the data source key separately from the settings
    * object.
    */
   public boolean deleteAutoDownloadSettings(WmDataSourcePk systemId, RemoteAutoDownload autoDownloadSettings)
      throws LocalizedException, RemoteException;

   /**
    * Returns a raw List, so callers cast each element; this signature does not fix the element
    * type.
    */
   public List getAutoDownloadSettings(WmDataSourcePk systemId)
      throws LocalizedException, RemoteException;

   public boolean updateAutoDownloadSettings(RemoteAutoDownload autoDownloadSettings)
      throws LocalizedException, RemoteException;

   public RemoteAutoDownload[] getAllSettings()
      throws LocalizedException, RemoteException;

   /**
    * Takes the same array type that getAllSettings returns, so settings read by one call can be
    * passed straight to the other.
    */
   public int importSettings(RemoteAutoDownload[] remoteConfigs)
      throws LocalizedException, RemoteException;
}
