/*
 * Stand-in for the stored-busy-hour product's Castor model class com.valvalia.sbh.BusyHourDefinitionList
 * (outside code, not available): the list of busy hour definitions, read and written by Castor
 * introspection. Only the members its callers use.
 */
package com.valvalia.sbh;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class BusyHourDefinitionList implements Serializable {

    private Vector<BusyHourDefinition> _busyHourDefinitionList = new Vector<BusyHourDefinition>();

    public void addBusyHourDefinition(BusyHourDefinition vBusyHourDefinition) {
        _busyHourDefinitionList.addElement(vBusyHourDefinition);
    }

    public Enumeration<BusyHourDefinition> enumerateBusyHourDefinition() {
        return _busyHourDefinitionList.elements();
    }

    public BusyHourDefinition[] getBusyHourDefinition() {
        return _busyHourDefinitionList.toArray(new BusyHourDefinition[_busyHourDefinitionList.size()]);
    }

    public void setBusyHourDefinition(BusyHourDefinition[] vBusyHourDefinitionArray) {
        _busyHourDefinitionList.clear();
        for (int i = 0; i < vBusyHourDefinitionArray.length; i++) {
            _busyHourDefinitionList.addElement(vBusyHourDefinitionArray[i]);
        }
    }

    public int getBusyHourDefinitionCount() {
        return _busyHourDefinitionList.size();
    }
}
