package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

/**
 * Key of an enterprise task whose view settings are read; implemented by WmTaskPkImpl.
 */
public interface WmTaskPk extends java.io.Serializable {

	/**
	 * Bound as task_id or remote_task_id when the report results key is looked up.
	 */
	public int getId();
}
