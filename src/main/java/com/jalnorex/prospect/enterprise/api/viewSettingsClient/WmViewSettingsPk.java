package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

/**
 * Key of a view settings record; implemented by WmViewSettingsPkImpl.
 */
public interface WmViewSettingsPk extends java.io.Serializable {

	/**
	 * Bound as view_setting_id in every select and procedure call of the DAO.
	 */
	public int getId();
}
