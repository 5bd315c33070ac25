package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

/**
 * Represents metadata of a <code>DataSource</code> that can be used for report definitions.
 */
public class WmReportableDataSource implements java.io.Serializable {
    /**
     * Identity of this object: equals and hashCode use only this key and ignore every permission
     * flag.
     */
    private WmDataSourcePk _dataSourceKey;

    /**
     * All permission flags start false, so a permission is denied until a setter turns it on.
     */
    private boolean _userAbleToEditEnterpriseReports = false;
    private boolean _userAbleToReadEnterpriseReports = false;
    private boolean _userAbleToRunEnterpriseReports = false;
    private boolean _userAbleToReadRemoteReports = false;
    private boolean _userAbleToRunRemoteReports = false;
    private boolean _userAbleToEditWebReports = false;
    private boolean _userAbleToReadWebReports = false;
    private boolean _userAbleToRunWebReports = false;
    private boolean _userAbleToReadReportTemplates = false;
    private boolean _userAbleToEditReportTemplates = false;

    /**
     * Whether the server can use a variable start of week.
     * <p/>
     * Default is false.
     */
    private boolean _serverAbleToUseVariableStartOfWeek = false;

    /**
     * Whether the server can use time zone scheduling.
     * <p/>
     * Default is false.
     */
    private boolean _serverAbleToUseTimeZoneScheduling = false;

    /**
     * Wraps the id in a new key; the key itself is checked only when validate runs.
     */
    public WmReportableDataSource(String dataSourceId) {
        _dataSourceKey = new WmDataSourcePk(dataSourceId);
    }

    public WmReportableDataSource(WmDataSourcePk dataSourceKey) {
        _dataSourceKey = dataSourceKey;
    }

    /**
     * Leaves the key null, which validate reports as an error.
     */
    public WmReportableDataSource() {
        _dataSourceKey = null;
    }

    public WmDataSourcePk getDataSourcePk() {
        return _dataSourceKey;
    }

    public void setDataSourcePk(WmDataSourcePk dataSourceKey) {
        _dataSourceKey = dataSourceKey;
    }

    public boolean isUserAbleToEditEnterpriseReports() {
        return _userAbleToEditEnterpriseReports;
    }

    public void setUserAbleToEditEnterpriseReports(boolean user) {
        _userAbleToEditEnterpriseReports = user;
    }

    public boolean isUserAbleToEditWebReports() {
        return _userAbleToEditWebReports;
    }

    public void setUserAbleToEditWebReports(boolean user) {
        _userAbleToEditWebReports = user;
    }

    public boolean isUserAbleToReadEnterpriseReports() {
        return _userAbleToReadEnterpriseReports;
    }

    public void setUserAbleToReadEnterpriseReports(boolean user) {
        _userAbleToReadEnterpriseReports = user;
    }

    public boolean isUserAbleToReadRemoteReports() {
        return _userAbleToReadRemoteReports;
    }

    public void setUserAbleToReadRemoteReports(boolean user) {
        _userAbleToReadRemoteReports = user;
    }

    public boolean isUserAbleToReadWebReports() {
        return _userAbleToReadWebReports;
    }

    public void setUserAbleToReadWebReports(boolean user) {
        _userAbleToReadWebReports = user;
    }

    public boolean isUserAbleToRunEnterpriseReports() {
        return _userAbleToRunEnterpriseReports;
    }

    /**
     * The misspelled name is public API, so callers depend on it exactly as written.
     */
    public void setUserAbleToRunEntepriseReports(boolean user) {
        _userAbleToRunEnterpriseReports = user;
    }

    public boolean isUserAbleToRunRemoteReports() {
        return _userAbleToRunRemoteReports;
    }

    public void setUserAbleToRunRemoteReports(boolean user) {
        _userAbleToRunRemoteReports = user;
    }

    public boolean isUserAbleToRunWebReports() {
        return _userAbleToRunWebReports;
    }

    public void setUserAbleToRunWebReports(boolean user) {
        _userAbleToRunWebReports = user;
    }

    public boolean isUserAbleToReadReportTemplates() {
        return _userAbleToReadReportTemplates;
    }

    public void setUserAbleToReadReportTemplates(boolean user) {
        _userAbleToReadReportTemplates = user;
    }

    public boolean isUserAbleToEditReportTemplates() {
        return _userAbleToEditReportTemplates;
    }

    public void setUserAbleToEditReportTemplates(boolean user) {
        _userAbleToEditReportTemplates = user;
    }

    /**
     * Whether the server can use a variable start of week.
     *
     * @return true if the server can use a variable start of week.
     */
    public boolean isServerAbleToUseVariableStartOfWeek() {
        return _serverAbleToUseVariableStartOfWeek;
    }

    /**
     * Sets whether the server can use a variable start of week.
     *
     * @param serverAbleToUseVariableStartOfWeek true if the server can use a variable start of week.
     */
    public void setServerAbleToUseVariableStartOfWeek(boolean serverAbleToUseVariableStartOfWeek) {
        _serverAbleToUseVariableStartOfWeek = serverAbleToUseVariableStartOfWeek;
    }

    /**
     * Whether the server can use time zone scheduling.
     *
     * @return true = can use timezone scheduling.
     */
    public boolean isServerAbleToUseTimeZoneScheduling() {
        return _serverAbleToUseTimeZoneScheduling;
    }

    /**
     * Sets whether the server can use time zone scheduling.
     *
     * @param serverAbleToUseTimeZoneScheduling true = can use timezone scheduling
     */
    public void setServerAbleToUseTimeZoneScheduling(boolean serverAbleToUseTimeZoneScheduling) {
        _serverAbleToUseTimeZoneScheduling = serverAbleToUseTimeZoneScheduling;
    }

    /**
     * The code can be used in a hashing algorithm.
     */
    public int hashCode() {
        // A null key hashes to 0, in line with equals.
        int result = 0;
        if (_dataSourceKey != null) {
            result = _dataSourceKey.hashCode();
        }
        return result;
    }

    /**
     * This method checks if two value objects are equal.
     *
     * @return boolean
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof WmReportableDataSource) {
            WmReportableDataSource that = (WmReportableDataSource) obj;

            // An object with a null key equals only itself, even another object whose key is also
            // null.
            if (this._dataSourceKey == null) {
                return false;
            } else if (this._dataSourceKey.equals(that._dataSourceKey)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Returns a description of the data source key and the user permissions.
     */
    public String toString() {
        // Includes the identity string from Object. The two server capability flags are not
        // printed.
        StringBuffer sb = new StringBuffer("{" + super.toString());
        sb.append(", _dataSourceKey=");
        sb.append(_dataSourceKey == null ? "null" : _dataSourceKey.toString());
        sb.append(", _userAbleToEditEnterpriseReports=");
        sb.append(this._userAbleToEditEnterpriseReports);
        sb.append(", _userAbleToReadEntepriseReports=");
        sb.append(this._userAbleToReadEnterpriseReports);
        sb.append(", _userAbleToRunEnterpriseReports=");
        sb.append(this._userAbleToRunEnterpriseReports);
        sb.append(", _userAbleToReadRemoteReports=");
        sb.append(this._userAbleToReadRemoteReports);
        sb.append(", _userAbleToRunRemoteReports=");
        sb.append(this._userAbleToRunRemoteReports);
        sb.append(", _userAbleToEditWebReports=");
        sb.append(this._userAbleToEditWebReports);
        sb.append(", _userAbleToReadWebReports=");
        sb.append(this._userAbleToReadWebReports);
        sb.append(", _userAbleToRunWebReports=");
        sb.append(this._userAbleToRunWebReports);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Throw a LocalizedException for the first validation error encountered.  Do
     * nothing if no validation errors are encountered.
     */
    public void valid() throws LocalizedException {
        LocalizedMessage message = validate();
        if (message != null) {
            throw new LocalizedException(message);
        }
    }

    /**
     * Returns null when this value object is valid.  Otherwise a
     * LocalizedMessage will be returned that includes a translatable error message.
     */
    public LocalizedMessage validate() {
        LocalizedMessage message = null;
        if (_dataSourceKey == null) {
            message = new LocalizedMessage("datasource.value.null_name");
        } else {
            // Once the key is present, validation is handed over to the key and its result is
            // returned as is.
            message = _dataSourceKey.validate();
        }

        return message;
    }
}
