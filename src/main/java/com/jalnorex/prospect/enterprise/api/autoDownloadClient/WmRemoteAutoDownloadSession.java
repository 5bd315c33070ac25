package com.jalnorex.prospect.enterprise.api.autoDownloadClient;

/**
 * Remote interface of the remote auto-download session bean: the business methods of WmRemoteAutoDownloadApi.
 */
public interface WmRemoteAutoDownloadSession extends javax.ejb.EJBObject, WmRemoteAutoDownloadApi {
}
