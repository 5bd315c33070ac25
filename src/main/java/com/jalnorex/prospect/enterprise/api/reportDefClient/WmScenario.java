package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.util.Date;

/**
 * Class is used to return the scenario report report parameters
 *
 */
public class WmScenario {

    /**
     * -1 marks an id that was never set. The setter rejects negative ids, so only the initial
     * value can make validate fail.
     */
    int _scenarioId = -1;
    String _folderName;
    int _folderId;
    String _userName;
    String _name;
    String _description;
    String _type;
    Date _changed;
    int _systemId;
    int _queryId;
    boolean _activeFilter;

    /**
     * Constructs an instance of the Scenario class.
     */
    public WmScenario() {
    }

    /**
     * Set the _scenarioId
     *
     * @param scenarioId the id of the scenario
     */
    public void setScenarioId(int scenarioId) throws LocalizedException {
        // Rejects negative ids and leaves the old value unchanged; 0 is accepted.
        if (scenarioId < 0)
        {
            throw new LocalizedException("report.definition.remote.invalid_scenario_id",
                    new Integer(scenarioId));
        }
        _scenarioId = scenarioId;
    }

    /**
     * Get the scenario id
     *
     * @return the scenario id
     */
    public int getScenarioId() {
        return _scenarioId;
    }

    /**
     * Set the folderId
     *
     * @param folderId the id of the folder the scenario resides in
     */
    public void setFolderId(int folderId) {
        _folderId = folderId;
    }

    /**
     * get the folder Id
     *
     * @return the folder id
     */
    public int getFolderId() {
        return _folderId;
    }

    /**
     * Set the folder name
     *
     * @param folderName the name of the folder the scenario resides in
     */
    public void setFolderName(String folderName) {
        _folderName = folderName;
    }

    /**
     * get the folder name
     *
     * @return the folder name
     */
    public String getFolderName() {
        return _folderName;
    }

    /**
     * Set the user name
     *
     * @param userName the name of the user that owns the scenario
     */
    public void setUserName(String userName) {
        _userName = userName;
    }

    /**
     * Get the user name
     *
     * @return the user name
     */
    public String getUserName() {
        return _userName;
    }

    /**
     * Set the scenario name
     *
     * @param name the name of the scenario
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Get the scenario name
     *
     * @return the scenario name
     */
    public String getName() {
        return _name;
    }

    /**
     * set the scenario description
     *
     * @param description the scenario description
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Get the scenario description.
     *
     * @return the scenario description.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Set the scenario type
     *
     * @param type the scenario type
     */
    public void setType(String type) throws LocalizedException {
        // Accepts only the one-letter codes "A", "U" and "C" and stores the full word. Any other
        // value, including null, throws and leaves the old type unchanged.
        if ("A".equals(type)) {
            _type = "Active";
        } else if ("U".equals(type)) {
            _type = "User";
        } else if ("C".equals(type)) {
            _type = "Complete";
        } else {
            throw new LocalizedException("report.definition.remote.invalid_scenario_type",
                    type);
        }
    }

    /**
     * Get the scenario type
     *
     * @return the scenario type
     */
    public String getType() {
        return _type;
    }

    /**
     * Set the last change time
     *
     * @param changed the last change time
     */
    public void setChanged(Date changed) {
        _changed = changed;
    }

    /**
     * get the last change time
     *
     * @return the last change time
     */
    public Date getChanged() {
        return _changed;
    }

    /**
     * set the system id
     *
     * @param systemId the system id
     */
    public void setSystemId(int systemId) {
        _systemId = systemId;
    }

    /**
     * get the system id
     *
     * @return the system id
     */
    public int getSystemId() {
        return _systemId;
    }

    /**
     * set the active filter
     *
     * @param activeFilter the active filter
     */
    public void setActiveFilter(boolean activeFilter) {
        _activeFilter = activeFilter;
    }

    /**
     * get the active Filter
     *
     * @return the active Filter
     */
    public boolean getActiveFilter() {
        return _activeFilter;
    }

    /**
     * Throws a LocalizedException if this scenario is not valid.
     */
    public void valid()
            throws LocalizedException {
        LocalizedMessage msg = validate();
        if (msg != null) {
            throw new LocalizedException(msg);
        }
    }

    /**
     * Returns null when this scenario is valid.  Otherwise a LocalizedMessage will be returned
     * that includes a translatable error message.
     */
    public LocalizedMessage validate() {
        LocalizedMessage message = null;

        // Only the id is checked; the name, type and folder may still be null.
        if (_scenarioId == -1) {
            message = new LocalizedMessage("report.definition.remote.invalid_scenario_id",
                    "-1");
        }

        return message;
    }
}
