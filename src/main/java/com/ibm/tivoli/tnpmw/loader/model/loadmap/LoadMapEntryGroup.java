package com.ibm.tivoli.tnpmw.loader.model.loadmap;

import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmModel;

import java.util.List;

/**
 * The load map of one table within a block: one LoadMapEntry per mapped column (its index is
 * the column position, from 1) and the alarms defined on the table.
 */
public class LoadMapEntryGroup extends AbstractEntryNode {

    private static final long serialVersionUID = 1L;

    private final AlarmModel[] alarmModels;

    public LoadMapEntryGroup(String tableName, List<LoadMapEntry> entries, AlarmModel[] alarmModels) {
        super(tableName);
        // The entries are copied into the child array in list order; later changes to the list do
        // not reach it.
        this.childEntries = entries.toArray(new AbstractEntryNode[entries.size()]);
        // The alarm array is kept as given, without a copy.
        this.alarmModels = alarmModels;
    }

    public AlarmModel[] getAlarmModels() {
        return alarmModels;
    }
}
