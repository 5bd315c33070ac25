package com.ibm.tivoli.tnpmw.loader.model.loadmap;

import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmModel;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSeverityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The load map of a LIF block: one LoadMapEntryGroup per table the block fills, and the NC
 * tables its expressions look up.
 */
public class LoadMapBlock extends AbstractEntryNode {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the first addLookupTableName, so getLookupTableNames can return null.
     */
    private ArrayList<String> lookupTableNames = null;

    public LoadMapBlock(String blockName, List<LoadMapEntryGroup> groups) {
        super(blockName);
        setEntries(groups);
    }

    /**
     * Every expression of the block: the column entries of each table, then its alarms' scopes,
     * severities and monitored attributes that are expressions.
     */
    @Override
    public ArrayList<Object> getLeafEntries() {
        ArrayList<Object> expressions = new ArrayList<Object>();
        for (AbstractEntryNode node : getEntries()) {
            // Every child is cast to LoadMapEntryGroup; any other node type fails here with
            // ClassCastException.
            LoadMapEntryGroup group = (LoadMapEntryGroup) node;
            for (AbstractEntryNode entry : group.getEntries()) {
                expressions.add(entry);
            }
            for (AlarmModel alarm : group.getAlarmModels()) {
                // An alarm counts as an expression only when it has a scope.
                if (alarm.getScope() != null) {
                    expressions.add(alarm);
                }
                for (AlarmSeverityModel severity : alarm.getAlarmSeverityModels()) {
                    if (severity == null || severity.getActualExpression() == null) {
                        continue;
                    }
                    expressions.add(severity);
                    // Only when the index is -1 is the monitored attribute added as well, right
                    // after its severity.
                    if (severity.getMonAttrIndex() == -1) {
                        expressions.add(severity.getMonitoredAttribute());
                    }
                }
            }
        }
        return expressions;
    }

    /**
     * Returns the live list, not a copy.
     */
    public synchronized ArrayList<String> getLookupTableNames() {
        return lookupTableNames;
    }

    public synchronized void addLookupTableName(String tableName) {
        if (lookupTableNames == null) {
            lookupTableNames = new ArrayList<String>();
        }
        // Keeps names unique, in order of first addition; the comparison is case-sensitive.
        if (!lookupTableNames.contains(tableName)) {
            lookupTableNames.add(tableName);
        }
    }
}
