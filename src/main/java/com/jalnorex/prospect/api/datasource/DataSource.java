/*
 * Holds the connection and configuration settings of one data source, identified by a DataSourceId
 * whose name alone decides equality, hashing and the string form. Apart from equals, hashCode,
 * toString and validation, the class is plain getters and setters that check nothing. Callers fill
 * the fields, then call validate() to get the first problem as a LocalizedMessage, or valid() to
 * have that problem thrown as a LocalizedException.
 */
package com.jalnorex.prospect.api.datasource;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class DataSource implements Serializable {

	/**
	 * The only identity of the instance: equals, hashCode and toString read just this id, so two
	 * data sources with different hosts or credentials but ids equal ignoring case count as equal.
	 */
	private DataSourceId id;
	private String description;

	private String hostName;
	private String fxDsPort;
	private String wmPmAdminPort;

	private String jdbcUrl;

	private String dbUser;
	private String dbPassword;

	private int timeZoneOffsetFromLocal;

	private boolean isActive;
	private boolean isDeleted;
	/**
	 * validate() requires exactly one of isLocalServer and isRemoteServer to be true.
	 */
	private boolean isLocalServer;
	private boolean isRemoteServer;

	private boolean isAssociatedWithLocalServer;

	private int maxAgents;
	private int maxTrafficAgentFetchHours;


	private boolean isGroupSecurity;

    public DataSourceId getId() {
        return id;
    }

    public void setId(DataSourceId id) {
        this.id = id;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFxDsPort() {
        return fxDsPort;
    }

    public void setFxDsPort(String fxDsPort) {
        this.fxDsPort = fxDsPort;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean active)
    {
        isActive = active;
    }


    public boolean isAssociatedWithLocalServer() {
        return isAssociatedWithLocalServer;
    }

    public void setAssociatedWithLocalServer(boolean associatedWithLocalServer) {
        isAssociatedWithLocalServer = associatedWithLocalServer;
    }

    public boolean isLocalServer() {
        return isLocalServer;
    }

    public void setLocalServer(boolean localServer) {
        isLocalServer = localServer;
    }

    public boolean isRemoteServer() {
        return isRemoteServer;
    }

    public void setRemoteServer(boolean remoteServer) {
        isRemoteServer = remoteServer;
    }

    public int getMaxAgents() {
        return maxAgents;
    }

    public void setMaxAgents(int maxAgents) {
        this.maxAgents = maxAgents;
    }

    public int getMaxTrafficAgentFetchHours() {
        return maxTrafficAgentFetchHours;
    }

    public void setMaxTrafficAgentFetchHours(int maxTrafficAgentFetchHours) {
        this.maxTrafficAgentFetchHours = maxTrafficAgentFetchHours;
    }

    public int getTimeZoneOffsetFromLocal() {
        return timeZoneOffsetFromLocal;
    }

    public void setTimeZoneOffsetFromLocal(int timeZoneOffsetFromLocal) {
        this.timeZoneOffsetFromLocal = timeZoneOffsetFromLocal;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getWmPmAdminPort() {
        return wmPmAdminPort;
    }

    public void setWmPmAdminPort(String wmPmAdminPort) {
        this.wmPmAdminPort = wmPmAdminPort;
    }


    public boolean isGroupSecurity() {
        return isGroupSecurity;
    }

    public void setGroupSecurity(boolean groupSecurity) {
        isGroupSecurity = groupSecurity;
    }

    /**
     * This takes a DataSource, not Object; collections compare through the Object overload below,
     * which delegates here. It needs a non-null id and a non-null argument.
     */
    public boolean equals(DataSource anotherOne) {
        // The instanceof test fails only for null, so a null argument returns false; otherwise the
        // ids decide, and because DataSourceId ignores case, ids "Prod" and "PROD" match.
        if (this != anotherOne && !(anotherOne instanceof DataSource)) {
            return false;
        }
        return this.getId().equals(anotherOne.getId());
    }

    @Override
    public boolean equals(Object anotherOne) {
        if (this == anotherOne) {
            return true;
        }
        // With a null id, every comparison except with itself is false, so the DataSource overload
        // is never reached with a null id from here.
        if (!(anotherOne instanceof DataSource) || id == null) {
            return false;
        }
        return equals((DataSource) anotherOne);
    }

    public int hashCode() {
        // Delegates to the id's case-insensitive hash so equal data sources hash alike; 31 is the
        // fixed hash for instances without an id.
        return id == null ? 31 : this.getId().hashCode();
    }

    public String toString() {
        // Gives the id's name, which is itself null when the id has no name; the empty string
        // appears only when there is no id.
        return id == null ? "" : id.toString();
    }

    public void valid() throws LocalizedException {
        LocalizedMessage message = validate();
        if (message != null) {
            throw new LocalizedException(message);
        }
    }

    public LocalizedMessage validate() {
        // Checks run in order and stop at the first failure: missing id, then the id's own name
        // check, then the local/remote flags.
        if ( id == null ) {
            return new LocalizedMessage( "ndk.datasource.invalid_id" );
        }
        LocalizedMessage message = id.validate();
        if ( message != null ) {
            return message;
        }
        // Rejects both flags set and both cleared; isLocalServer true with isRemoteServer false
        // passes, while two false flags yield invalid_local_remote with the id's name.
        if ((isLocalServer && isRemoteServer) || (!isLocalServer && !isRemoteServer)) {
            return new LocalizedMessage( "ndk.datasource.invalid_local_remote", id.getName());
        }

        // Here message is the null from id.validate(), meaning the data source is valid.
        return message;
    }

}
