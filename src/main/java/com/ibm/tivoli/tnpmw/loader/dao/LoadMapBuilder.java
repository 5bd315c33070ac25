/*
 * Builds load map blocks and alarm models from the tables described below, through a pooled
 * connection keyed by the calling thread. getBlock reads a block's column entries grouped by
 * table, then builds every alarm of each table through getAlarmModel, which reads the alarm row
 * and then its severity rows. Table and column names are resolved against the table models from
 * ModelPool, so those models must be loadable first. SQL failures come back as LoaderException
 * with LOAD_BLOCK_FAILED, naming the block, table or alarm involved.
 */
package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmModel;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmMonitoredAttribute;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSevEnum;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSeverityModel;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapEntry;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapEntryGroup;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the load maps and alarm definitions of the loader from the database:
 * <ul>
 * <li>lc_loadmap (block_name, table_name, column_name, expression, default_expression,
 * validation_rule, update_mode): the expression that fills a column of a table from a LIF block;
 * update mode S sets the value when duplicated rows are merged, A adds them up.</li>
 * <li>lc_alarm (alarm_id, table_name, ruleset_id, object_name, object_class, event_type,
 * probable_cause, specific_problem, scope, trend_indication, stability, stability_percent,
 * valid_period, report_id): an alarm on the rows of a table; times in seconds.</li>
 * <li>lc_alarm_severity (alarm_id, severity, expression, additional_text, monitored_attribute):
 * the condition of one severity (an AlarmSevEnum name) of an alarm, and the column or expression
 * whose value the alarm reports.</li>
 * </ul>
 */
public class LoadMapBuilder {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(LoadMapBuilder.class);

    /**
     * Returns block names exactly as stored; getBlock matches them ignoring case.
     */
    protected static final String SELECT_BLOCK_NAMES = "select distinct block_name from lc_loadmap";

    /**
     * Sorting by table and then column keeps each table's rows together and gives its entries a
     * stable column-name order.
     */
    protected static final String SELECT_BLOCK = "select table_name, column_name, expression, default_expression,"
            + " validation_rule, update_mode from lc_loadmap where upper(block_name) = upper(?) order by table_name, column_name";

    protected static final String SELECT_TABLE_ALARMS = "select alarm_id from lc_alarm where upper(table_name) = upper(?) order by alarm_id";

    protected static final String SELECT_ALARM = "select table_name, ruleset_id, object_name, object_class, event_type,"
            + " probable_cause, specific_problem, scope, trend_indication, stability, stability_percent, valid_period,"
            + " report_id from lc_alarm where alarm_id = ?";

    protected static final String SELECT_SEVERITIES = "select severity, expression, additional_text, monitored_attribute"
            + " from lc_alarm_severity where alarm_id = ?";

    /**
     * Reports a failure with '*' as its subject, since no single block is involved.
     */
    public static ArrayList<String> getBlockNames() throws LoaderException {
        ArrayList<String> names = new ArrayList<String>();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(SELECT_BLOCK_NAMES);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                names.add(resultSet.getString(1));
            }
            return names;
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.LOAD_BLOCK_FAILED, e, "*");
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }

    /** The load map of the block with the alarms of its tables, or null when none is defined. */
    public static LoadMapBlock getBlock(String blockName) throws LoaderException {
        // Insertion order is kept, so the groups follow the table_name order of the query.
        LinkedHashMap<String, ArrayList<LoadMapEntry>> tables = new LinkedHashMap<String, ArrayList<LoadMapEntry>>();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(SELECT_BLOCK);
            statement.setString(1, blockName);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                // Upper-casing folds spellings of one table that differ only in case into a single
                // group and model lookup.
                String tableName = resultSet.getString(1).toUpperCase();
                TableModel model = ModelPool.getModel(tableName);
                int index = model.indexOf(resultSet.getString(2));
                // A column the table model does not know fails the whole block; this
                // LoaderException is not caught by the SQLException handler, and the finally block
                // still closes the statement.
                if (index < 0) {
                    throw new LoaderException(ExceptionCode.PARSING_TAB_NOT_FOUND, tableName + "." + resultSet.getString(2));
                }
                ArrayList<LoadMapEntry> entries = tables.get(tableName);
                if (entries == null) {
                    entries = new ArrayList<LoadMapEntry>();
                    tables.put(tableName, entries);
                }
                // A null update mode falls back to S, so duplicated rows are merged by setting the
                // value.
                String mode = resultSet.getString(6);
                // The entry takes the column name as the model spells it and a 1-based position,
                // so the column at model index 0 gets position 1.
                entries.add(new LoadMapEntry(model.getEntry(index).getName(), index + 1, resultSet.getString(3), null,
                        resultSet.getString(4), resultSet.getString(5), mode == null ? "S" : mode));
            }
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.LOAD_BLOCK_FAILED, e, blockName);
        } finally {
            SqlUtil.close(statement, resultSet);
        }
        // A block with no load map rows yields null, and no alarm queries are made.
        if (tables.isEmpty()) {
            return null;
        }
        ArrayList<LoadMapEntryGroup> groups = new ArrayList<LoadMapEntryGroup>();
        for (Map.Entry<String, ArrayList<LoadMapEntry>> table : tables.entrySet()) {
            ArrayList<AlarmModel> alarms = new ArrayList<AlarmModel>();
            // Each table costs one query for its alarm ids plus two queries per alarm.
            for (Integer alarmId : getTableAlarmIds(table.getKey())) {
                alarms.add(getAlarmModel(alarmId));
            }
            groups.add(new LoadMapEntryGroup(table.getKey(), table.getValue(), alarms.toArray(new AlarmModel[alarms.size()])));
        }
        // Logs the number of table groups, not the number of entries.
        logger.info(InfoCode.LM_BLOCK_LOADED, blockName, groups.size());
        return new LoadMapBlock(blockName, groups);
    }

    /**
     * The name is compared in upper case, so its case does not matter.
     */
    private static ArrayList<Integer> getTableAlarmIds(String tableName) throws LoaderException {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(SELECT_TABLE_ALARMS);
            statement.setString(1, tableName);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                ids.add(resultSet.getInt(1));
            }
            return ids;
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.LOAD_BLOCK_FAILED, e, tableName);
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }

    /** A new model of the alarm with its severities, or null when the alarm is not defined. */
    public static AlarmModel getAlarmModel(int alarmId) throws LoaderException {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(SELECT_ALARM);
            statement.setInt(1, alarmId);
            resultSet = statement.executeQuery();
            // An unknown alarm id yields null instead of an exception.
            if (!resultSet.next()) {
                return null;
            }
            // The alarm's table model is needed later to decide whether a monitored attribute is a
            // column.
            TableModel table = ModelPool.getModel(resultSet.getString(1));
            AlarmModel model = new AlarmModel(AlarmSevEnum.values().length);
            model.setAlarmId(alarmId);
            model.setRuleSetID(resultSet.getInt(2));
            model.setObjectName(resultSet.getString(3));
            model.setManagedObjectClass(resultSet.getString(4));
            model.setEventType(resultSet.getString(5));
            model.setProbableCause(resultSet.getString(6));
            model.setSpecificProblem(resultSet.getString(7));
            model.setScope(resultSet.getString(8));
            String trend = resultSet.getString(9);
            model.setTrendIndication(trend == null ? "" : trend);
            // Per JDBC, getInt and getLong return 0 for SQL null, so a missing stability, percent,
            // period or report id reads as 0.
            model.setStability(resultSet.getInt(10));
            model.setStabilityPercent(resultSet.getInt(11));
            model.setValidPeriod(resultSet.getLong(12));
            model.setReportID(resultSet.getInt(13));
            // Closes the first query early because the variables are reused; the finally block
            // closes only the objects they hold last.
            SqlUtil.close(statement, resultSet);

            statement = getConnection().prepareStatement(SELECT_SEVERITIES);
            statement.setInt(1, alarmId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                AlarmSeverityModel severity = new AlarmSeverityModel();
                // Surrounding blanks and letter case are ignored. A name that is not an
                // AlarmSevEnum constant makes valueOf throw IllegalArgumentException, which the
                // second catch turns into LOAD_BLOCK_FAILED.
                AlarmSevEnum level = AlarmSevEnum.valueOf(resultSet.getString(1).trim().toUpperCase());
                severity.setSeverity(level.name());
                severity.setSeveritySequence(level.getSequence());
                severity.setExpression(resultSet.getString(2));
                severity.setAdditionalText(resultSet.getString(3));
                String attribute = resultSet.getString(4);
                // If the attribute names a column, its index is stored and it is flagged as a
                // table column. Otherwise the index is negative and the text is kept as an
                // AlarmMonitoredAttribute.
                int column = table.indexOf(attribute);
                severity.setMonAttrIndex(column);
                severity.setTableCol(column >= 0);
                if (column < 0) {
                    severity.setMonitoredAttribute(new AlarmMonitoredAttribute(attribute));
                }
                model.addAlarmSeverityModel(severity);
            }
            return model;
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.LOAD_BLOCK_FAILED, e, "alarm " + alarmId);
        } catch (IllegalArgumentException e) {
            throw new LoaderException(ExceptionCode.LOAD_BLOCK_FAILED, e, "alarm " + alarmId);
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }

    /**
     * The pool key is this class name plus the calling thread's id, so each thread uses its own
     * connection.
     */
    private static Connection getConnection() throws LoaderException {
        return ConnectionPool.getConnection(LoadMapBuilder.class.getName(), Thread.currentThread().getId());
    }
}
