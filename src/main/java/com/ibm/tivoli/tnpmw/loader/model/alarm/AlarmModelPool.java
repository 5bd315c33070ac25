package com.ibm.tivoli.tnpmw.loader.model.alarm;

import com.ibm.tivoli.tnpmw.loader.dao.LoadMapBuilder;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.util.HashMap;

/**
 * The alarm definitions, read from the database once per alarm id until cleared.
 */
public class AlarmModelPool {

    /**
     * Shared process-wide and guarded by the class lock of both methods.
     */
    private static final HashMap<Integer, AlarmModel> models = new HashMap<Integer, AlarmModel>();

    /** The definition of the alarm, or null when there is none. */
    public static synchronized AlarmModel getInstance(int alarmId) throws LoaderException {
        AlarmModel model = models.get(alarmId);
        if (model == null) {
            model = LoadMapBuilder.getAlarmModel(alarmId);
            // A null result is not cached, so an unknown id goes to the database on every call.
            if (model != null) {
                models.put(alarmId, model);
            }
        }
        return model;
    }

    public static synchronized void clear() {
        models.clear();
    }
}
