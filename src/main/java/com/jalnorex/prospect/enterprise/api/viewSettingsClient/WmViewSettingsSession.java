package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

/**
 * Remote interface of the view settings session bean: the business methods of WmViewSettingsApi.
 */
public interface WmViewSettingsSession extends javax.ejb.EJBObject, WmViewSettingsApi {
}
