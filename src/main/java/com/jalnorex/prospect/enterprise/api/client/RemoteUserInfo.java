package com.jalnorex.prospect.enterprise.api.client;

/**
 * User information of a remote data source, as returned by
 * ReportFileAccessApiBase.getRemoteUserInfo; implemented by RemoteUserInfoImpl.
 */
public interface RemoteUserInfo extends java.io.Serializable, Comparable
{
    /**
     * RemoteUserInfoImpl returns true here only when the user is valid and its type is 'S'.
     */
    public boolean isAdministrator();

    public boolean isValid();

    public String getDataSourceName();

    public int getUserId();

    public String getUserName();

    public char getUserType();

    public String getEncryptedPassword();
}
