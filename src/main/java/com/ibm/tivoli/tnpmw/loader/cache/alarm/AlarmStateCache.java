/*
 * Keeps the alarm states in one map keyed by alarm id and element, plus a second map of the states
 * read or added since the last sweep. getState and addState mark a state, and getOldStates reports
 * the unmarked ones and then starts a new round. All methods lock the instance.
 */
package com.ibm.tivoli.tnpmw.loader.cache.alarm;

import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The states of the raised alarms, by alarm id and element. A state that was not read or added
 * between two calls of getOldStates is old at the second call.
 */
public class AlarmStateCache {

    private final HashMap<String, AlarmState> states = new HashMap<String, AlarmState>();
    private HashMap<String, AlarmState> touched = new HashMap<String, AlarmState>();

    private static String key(int alarmId, String element) {
        // For example, alarm 7 on element "A" gives the key "7|A".
        return alarmId + "|" + element;
    }

    public synchronized void startup() {
        clearStates();
    }

    public synchronized AlarmState getState(int alarmId, String element) {
        AlarmState state = states.get(key(alarmId, element));
        if (state != null) {
            // Only a found state is marked; a lookup that finds nothing marks nothing.
            touched.put(key(alarmId, element), state);
        }
        return state;
    }

    public synchronized void addState(AlarmState state) {
        String key = key(state.getAlarmID(), state.getKeyValue());
        states.put(key, state);
        touched.put(key, state);
    }

    public synchronized void removeState(AlarmState state) {
        // Any entry for the removed state in touched stays until the next sweep; it is harmless
        // because getOldStates walks states only.
        states.remove(key(state.getAlarmID(), state.getKeyValue()));
    }

    public synchronized void clearStates() {
        states.clear();
        touched.clear();
    }

    public synchronized int getStateCount() {
        return states.size();
    }

    public synchronized List<AlarmState> getOldStates() {
        List<AlarmState> old = new ArrayList<AlarmState>();
        for (String key : states.keySet()) {
            if (!touched.containsKey(key)) {
                old.add(states.get(key));
            }
        }
        // A new round starts here. A state added before this call is not old now, but at the next
        // call it is old unless it was read in between.
        touched = new HashMap<String, AlarmState>();
        return old;
    }
}
