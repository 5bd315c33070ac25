/*
 * Stand-in for the stored-busy-hour product's Castor model class com.valvalia.sbh.BusyHourValues
 * (outside code, not available): the value fields of a definition. Only the members its callers use.
 */
package com.valvalia.sbh;

import java.io.Serializable;

public class BusyHourValues implements Serializable {

    private BusyHourValue[] _busyHourValue = new BusyHourValue[0];

    public BusyHourValue[] getBusyHourValue() {
        return _busyHourValue;
    }

    public void setBusyHourValue(BusyHourValue[] busyHourValue) {
        _busyHourValue = busyHourValue;
    }

    public int getBusyHourValueCount() {
        return _busyHourValue.length;
    }
}
