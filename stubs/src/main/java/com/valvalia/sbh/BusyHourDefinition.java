/*
 * Stand-in for the stored-busy-hour product's Castor model class com.valvalia.sbh.BusyHourDefinition
 * (outside code, not available): one named definition, its determiner field and its value fields.
 * Only the members its callers use.
 */
package com.valvalia.sbh;

import java.io.Serializable;

public class BusyHourDefinition implements Serializable {

    private String _name;
    private BusyHourDeterminer _busyHourDeterminer;
    private BusyHourValues _busyHourValues;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public BusyHourDeterminer getBusyHourDeterminer() {
        return _busyHourDeterminer;
    }

    public void setBusyHourDeterminer(BusyHourDeterminer busyHourDeterminer) {
        _busyHourDeterminer = busyHourDeterminer;
    }

    public BusyHourValues getBusyHourValues() {
        return _busyHourValues;
    }

    public void setBusyHourValues(BusyHourValues busyHourValues) {
        _busyHourValues = busyHourValues;
    }
}
