package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * Holds the scenario name and id in a lighter weight object than the WmScenario class.
 *
 */
public class WmScenarioInfo {

    /**
     * Starts with an empty name and id 0. The setters accept any value, including null and
     * negative ids.
     */
    private String _name = "";
    private int _id = 0;

    /**
     * Constructs an instance of the Scenario class.
     */
    public WmScenarioInfo() {

        this("", 0);
    }

    public WmScenarioInfo(String name, int id) {
        _name = name;
        _id = id;
    }

    /**
     * get the scenario name.
     *
     * @return the scenario name.
     */
    public String getName() {
        return _name;
    }

    /**
     * set the scenario name.
     *
     * @param name the scenario name.
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * get the scenario id.
     *
     * @return the scenario id.
     */
    public int getId() {
        return _id;
    }

    /**
     * set the scenario id.
     *
     * @param id the scenario id.
     */
    public void setId(int id) {
        _id = id;
    }

}
