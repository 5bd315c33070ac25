package com.jalnorex.prospect.api.availability;

import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.io.Serializable;

/**
 * AvailabilityCallerPermission Class
 * <p/>
 * <br>Contains the permissions a logged in user has to do a data availability check
 * <br>for a particular DataSource and whether or not that DataSource is an
 * <br>Enterprise or Remote DataSource
 * <p/>
 * <br><br>  <b>DEPENDENCIES</b>
 *  <p/>
 * <br>    {@link com.jalnorex.prospect.api.datasource.DataSourceId DataSourceId}
 * <br>    {@link com.jalnorex.prospect.api.availability.AvailabilityRequest AvailabilityRequest}
 */
public class AvailabilityCallerPermission implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read or set them without
     * the accessors.
     */
    boolean _isEnterprise;
    boolean _entDAPrivilege;
    boolean _remoteDAPrivilege;
    DataSourceId _dataSourceId;

/* ==================================================
 *
 * AvailabilityCallerPermission Constructor
 *
 */

    /**
     * AvailabilityCallerPermission Constructor (default).
     *
     * @result Returns an instance of AvailabilityCallerPermission
     * @postconditions AvailabilityCallerPermission is instantiated
     * and attributes are initialized in this class.
     */
    public AvailabilityCallerPermission() {
        // Both privileges default to false, so a caller holds no data availability rights until a
        // setter grants them.
        _entDAPrivilege = false;
        _remoteDAPrivilege = false;
        _isEnterprise = false;
    }

/* ==================================================
 *
 * AvailabilityCallerPermission Constructor
 *
 */

    /**
     * AvailabilityCallerPermission Constructor.
     *
     * @param id {DataSourceId} The DataSourceId which is the object rep-
     *        resentation of the primary key for a particular DataSource.
     * @param isEnterprise {boolean} whether or not the DataSource is an Enterprise Type
     * @result Returns an instance of AvailabilityCallerPermission
     * @postconditions AvailabilityCallerPermission is instantiated
     * and the DataSourceId and boolean isEnterprise is set in this
     * class by setting the attribute.
     * @see com.jalnorex.prospect.api.datasource.DataSourceId DataSourceId
     */
    public AvailabilityCallerPermission(DataSourceId id, boolean isEnterprise) {
        // The id is stored as given; a null id is accepted and getDataSourceId then returns null.
        _dataSourceId = id;
        _entDAPrivilege = false;
        _remoteDAPrivilege = false;
        // Only the enterprise flag comes from the caller; both privileges still start as false and
        // must be granted separately.
        _isEnterprise = isEnterprise;
    }

/* ==================================================
 *
 * setEnterprise
 *
 */

    /**
     * setEnterprise
     *
     * @param enterprise {boolean} determines whether or not DataSource is
     *        an Enterprise Type
     * @result sets private data isEnterprise to the value passed in
     * @postconditions isEnterprise attribute is set.
     */
    public void setEnterprise(boolean enterprise) {
        _isEnterprise = enterprise;
    }

/* ==================================================
 *
 * isEnterprise
 *
 */

    /**
     * isEnterprise
     *
     * @result returns  a boolean representation as to whether or not the
     * DataSource is an Entreprise
     */
    public boolean isEnterprise() {
        return _isEnterprise;
    }

/* ==================================================
 *
 * getDataSourceId
 *
 */

    /**
     * getDataSourceId
     *
     * @result Returns a DataSourceId containing the specified information
     * for this datasource
     */
    public DataSourceId getDataSourceId() {
        return _dataSourceId;
    }

/* ==================================================
 *
 * setDataSourceId
 *
 */

    /**
     * Sets the DataSourceId for this DataSource
     *
     * @param id {DataSourceId} id The datasource id
     * @result Sets the DataSourceId for this DataSource
     * @postconditions DataSourceId will be set
     */
    public void setDataSourceId(DataSourceId id) {
        _dataSourceId = id;
    }

/* ==================================================
 *
 * isUserAbleToQueryEnterpriseDataAvailability
 *
 */

    /**
     * Returns a boolean value concerning whether or not the user is able to query
     * enterprise data availablity.
     *
     * @result Returns whether or not the user is able to query data availability
     * of the enterprise information.
     */
    public boolean isUserAbleToQueryEnterpriseDataAvailability() {
        // This flag is stored separately from _isEnterprise; the class never links a privilege to
        // the data source type, so callers must check both.
        return _entDAPrivilege;
    }

/* ==================================================
 *
 * setUserAbleToQueryEnterpriseDataAvailability
 *
 */

    /**
     * Sets the value privilege of the user caller to the value passed in.
     *
     * @param enterpriseDA {boolean} The value to assign to the query privilege of
     *        the Caller
     * @result Sets the value privilege of the user caller to the value passed in.
     * @postconditions Enterprise Data Availability Privilege is set.
     */
    public void setUserAbleToQueryEnterpriseDataAvailability(boolean enterpriseDA) {
        _entDAPrivilege = enterpriseDA;
    }

/* ==================================================
 *
 * isUserAbleToQueryRemoteDataAvailability
 *
 */

    /**
     * Returns a boolean value concerning whether or not the user is able to query
     * remote data availablity.
     *
     * @result Returns a boolean value concerning whether or not the user is able to query
     * remote data availablity.
     */
    public boolean isUserAbleToQueryRemoteDataAvailability() {
        // No check here that the data source is remote; the flag is returned exactly as last set.
        return _remoteDAPrivilege;
    }

/* ==================================================
 *
 * setUserAbleToQueryRemoteDataAvailability
 *
 */

    /**
     * Sets the value privilege of the user caller to the value passed in.
     *
     * @param remoteDA {boolean} The value to assign to the query privilege of
     *        the Caller
     * @result Sets the value privilege of the user caller to the value passed in.
     * @postconditions Remote Data Availability Privilege is set.
     */
    public void setUserAbleToQueryRemoteDataAvailability(boolean remoteDA) {
        _remoteDAPrivilege = remoteDA;
    }
}
