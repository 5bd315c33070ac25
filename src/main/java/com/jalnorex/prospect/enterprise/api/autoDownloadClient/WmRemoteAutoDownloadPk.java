package com.jalnorex.prospect.enterprise.api.autoDownloadClient;

/**
 * Key of a remote auto-download setting; implemented by WmRemoteAutoDownloadPkImpl.
 */
public interface WmRemoteAutoDownloadPk extends java.io.Serializable {

	/**
	 * The key extends Serializable so it can be passed through remote calls.
	 */
	public int getId();
}
