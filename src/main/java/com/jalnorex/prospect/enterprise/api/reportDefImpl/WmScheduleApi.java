/*
 * Manages report schedules in the database: creates, updates, deletes, reads and imports them
 * through pe_schedule stored procedures and the pe_schedule_vw view, and starts one-off runs of a
 * single report or a report group. Each stored schedule refers to a report group. A single
 * scheduled report is wrapped in a temporary group on write (getReportGroup) and unwrapped again
 * on read (determineScheduledDocument). Before a schedule row is written, its auto-organize name
 * is checked against each report, its path is refreshed from the folder key, and any date-time
 * scope override is stored through the shared WmDateTimeScopeApi. Reads map each row of the FIELDS
 * column list into a WmScheduleValue in makeSchedule, and database error codes become localized
 * messages through the two processSQLException variants.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleExportConf;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleIncludeDays;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleOptions;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.api.reportGroupImpl.ReportGroupDao;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.common.audit.error.ActionLoggingException;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class WmScheduleApi {


    /**
     * Helper APIs live in static fields, so one instance of each serves every WmScheduleApi object
     * and every method below.
     */
    private static final Logger _logger = LogHelper.getLogger(WmScheduleApi.class);
    private static final WmDateTimeScopeApi _dtApi = new WmDateTimeScopeApi();
    private static final ReportGroupDao _groupDao = new ReportGroupDao();
    private static final FolderApi _folderApi = new FolderApi();

    /**
     * Database error code that both processSQLException variants turn at once into an
     * ActionLoggingException instead of a localized message.
     */
    private static final int _actionLoggingFrameworkError = 20127;

    /**
     * Column list shared by every schedule SELECT in this class. makeSchedule reads it purely by
     * position, so adding, removing or reordering a column means changing makeSchedule in exactly
     * the same order. nvl makes the first date-time the scheduledTime when that is set, and
     * firstDateTime otherwise.
     */
    private static final String FIELDS = " schedule_id, folderId, description, periodicity, frequency, \n " +
            "auto_organize, runMode, retrieveMode, result_folderid, result_path,\n " +
            "scheduleactive, schedule_name, schedule_folder_path, userName, \n " +
            "nvl(scheduledTime, firstDateTime), finalDateTime, tzregion, \n " +
            "whichMonthDate, whichweek, whichWeekDay, \n " +
            "includeMondays, includeTuesdays, includeWednesdays, \n " +
            "includeThursdays, includeFridays, includeSaturdays, includeSundays, \n " +
            "includeHolidays, includeDayAfterHol, \n " +
            "rptgrpid, ovrdtscopeid, user_mail_address, file_format, \n " +
            "email_notif_enabled, autodownload_enabled, destination_path \n";


    /**
     * Builds a WmScheduleValue from the current row, reading the 36 FIELDS columns by an index
     * that increments on every read. A flag column becomes true only for the exact string "Y";
     * null or any other text reads as false. It also queries the same connection for the report
     * group and, when present, the override scope, so each row costs extra database round trips.
     */
    private WmScheduleValue makeSchedule(Connection conn, ResultSet rs)
            throws LocalizedException, SQLException {
        WmScheduleValue val = new WmScheduleValue();
        int column = 1;

        val.setSchedulePk(new WmSchedulePk(rs.getInt(column++)));
        WmScheduleOptions options = new WmScheduleOptions();
        options.setFolderPk(new WmFolderKey(rs.getInt(column++)));
        options.setDescription(rs.getString(column++));
        options.setPeriodicity(rs.getString(column++));
        options.setFrequency(rs.getInt(column++));
        options.setAutoOrganize(rs.getString(column++));
        options.setRunMode(rs.getString(column++));
        options.setRetrieveMode(rs.getString(column++));
        options.setReportResultFolderPk(new WmFolderKey(rs.getInt(column++)));
        options.setReportResultsPath(rs.getString(column++));
        options.setActive("Y".equals(rs.getString(column++)));
        val.setOptions(options);
        val.setName(rs.getString(column++));
        val.setPath(rs.getString(column++));
        val.setUserName(rs.getString(column++));
        WmScheduleDateTimeScope dtScope = new WmScheduleDateTimeScope();
        // A null timestamp leaves the scope's date unset rather than failing. Because of the nvl
        // in FIELDS, the first date-time is null only when both scheduledTime and firstDateTime
        // are null.
        Timestamp ts = rs.getTimestamp(column++);
        if (ts != null) {
            dtScope.setFirstDateTime(new Date(ts.getTime()));
        }
        ts = rs.getTimestamp(column++);
        if (ts != null) {
            dtScope.setFinalDateTime(new Date(ts.getTime()));
        }
        dtScope.setTzRegion(rs.getString(column++));
        dtScope.setMonthDay(rs.getInt(column++));
        dtScope.setWeek(rs.getInt(column++));
        dtScope.setWeekDay(rs.getInt(column++));
        val.setDateTimeScope(dtScope);
        WmScheduleIncludeDays includes = new WmScheduleIncludeDays();
        includes.setIncludeMondays("Y".equals(rs.getString(column++)));
        includes.setIncludeTuesdays("Y".equals(rs.getString(column++)));
        includes.setIncludeWednesdays("Y".equals(rs.getString(column++)));
        includes.setIncludeThursdays("Y".equals(rs.getString(column++)));
        includes.setIncludeFridays("Y".equals(rs.getString(column++)));
        includes.setIncludeSaturdays("Y".equals(rs.getString(column++)));
        includes.setIncludeSundays("Y".equals(rs.getString(column++)));
        includes.setIncludeHolidays("Y".equals(rs.getString(column++)));
        includes.setIncludeAfterHolidays("Y".equals(rs.getString(column++)));
        val.setIncludes(includes);

        // The stored group is mapped back to the document the user scheduled. A temporary group
        // holding exactly one report yields that report; any other group yields the group itself.
        // The name and path shown as the dependency come from that document.
        ReportGroupPk grpPk = new ReportGroupPk(rs.getInt(column++));
        Document doc = determineScheduledDocument(conn, grpPk, options);
        val.setScheduledDocumentKey(doc.fetchDocFk());
        val.setDocDependName(doc.getName());
        val.setDocDependPath(doc.getPath());

        // getInt returns 0 for SQL NULL, so wasNull is what tells a missing override apart from an
        // id of 0. With no override, the value's override is left as the constructor set it.
        Integer id = new Integer(rs.getInt(column++));
        if (!rs.wasNull()) {
            WmDateTimeScope scope = _dtApi.getDateTimeScope(conn, id);
            val.setDateTimeScopeOverride(scope);
        }

        // Export configuration 
        WmScheduleExportConf exportConf = val.getExportConf();
        // The export settings are written into the object returned by getExportConf, so that
        // getter has to return a non-null instance on a freshly built WmScheduleValue.
        exportConf.setUserEmailAddress(rs.getString(column++));
        exportConf.setFileFormat(rs.getString(column++));
        exportConf.setEmailNotifEnabled("Y".equals(rs.getString(column++)));
        exportConf.setAutoDownloadEnabled("Y".equals(rs.getString(column++)));
        exportConf.setDestinationPath(rs.getString(column++));

        return val;
    }

    /**
     * createSchedule
     *
     * @param conn Connection
     * @param schedule WmScheduleValue
     * @return WmSchedulePk
     * @throws LocalizedException
     */
    public WmSchedulePk createSchedule(Connection conn, WmScheduleValue schedule)
            throws LocalizedException {
        // Steps run in a fixed order: validate the value, resolve or create its report group,
        // check the auto-organize name against every report in the group, refresh the path from
        // the folder key, store any override scope, and then insert. The temporary group and the
        // override scope are written on the same connection before the insert. The new key is set
        // on the passed value as well as returned.
        schedule.valid();
        WmSchedulePk ret = null;
        WmScheduleOptions options = schedule.getOptions();
        ReportGroup group = getReportGroup(conn, schedule);
        validateAutoOrg(conn, group, options.getAutoOrganize());
        // The stored path is always derived from the folder key, so any path the caller put on the
        // value is overwritten.
        schedule.setPath(_folderApi.fetchFolderPath(conn, options.getFolderPk()));
        Integer dtScopeId = null;
        if (schedule.getDateTimeScopeOverride() != null) {
            dtScopeId = _dtApi.createDateTimeScope(conn, schedule.getDateTimeScopeOverride());
        }
        ret = createScheduleInDB(conn, schedule, group.getReportGroupPk(), dtScopeId);
        schedule.setSchedulePk(ret);
        return ret;
    }

    /**
     * createScheduleInDB
     *
     * Inserts the schedule through pe_schedule.createSchedule.
     *
     * @param conn Connection
     * @param value WmScheduleValue
     * @param groupPk ReportGroupPk
     * @param dtScopeId Integer
     * @return WmSchedulePk
     * @throws LocalizedException
     */
    private WmSchedulePk createScheduleInDB(Connection conn, WmScheduleValue value,
            ReportGroupPk groupPk, Integer dtScopeId)
            throws LocalizedException {

        PreparedStatementWrapper pqs = null;
        WmSchedulePk ret = null;
        WmScheduleDateTimeScope dtScope = value.getDateTimeScope();
        WmScheduleOptions options = value.getOptions();
        WmScheduleIncludeDays includes = value.getIncludes();

        // Function call with one INTEGER out parameter at index 1 and 33 inputs, bound in order by
        // the running key counter. Every bind below has to stay in the procedure's parameter
        // order. updateScheduleInDB uses the same layout without the out parameter and with the
        // schedule id first.
        String col = "{ ? = call pe_schedule.createSchedule( ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ? ) } ";

        try {
            pqs = new PreparedStatementWrapper(conn.prepareCall(col));

            int key = 1;
            pqs.asCallableStatement().registerOutParameter(key++, Types.INTEGER);
            pqs.setInt(key++, groupPk.getId());
            pqs.setString(key++, value.getName());
            pqs.setInt(key++, options.getFolderPk().getId());
            pqs.setString(key++, value.getUserName());
            pqs.setString(key++, options.getDescription());
            pqs.setInt(key++, options.getReportResultFolderPk().getId());
            pqs.setString(key++, options.getPeriodicity());
            // The first date-time is required here, because a null would fail at getTime. The
            // final date-time may be null; it is then sent as SQL NULL, which getAllSchedules
            // treats as a schedule with no end.
            Date dt = dtScope.getFirstDateTime();
            pqs.setTimestamp(key++, new Timestamp(dt.getTime()));
            dt = dtScope.getFinalDateTime();
            if (dt != null) {
                pqs.setTimestamp(key++, new Timestamp(dt.getTime()));
            } else {
                pqs.setNull(key++, Types.TIMESTAMP);
            }
            pqs.setInt(key++, options.getFrequency());
            pqs.setString(key++, options.getRunMode());
            pqs.setString(key++, options.getRetrieveMode());
            pqs.setInt(key++, dtScope.getMonthDay());
            pqs.setInt(key++, dtScope.getWeek());
            pqs.setInt(key++, dtScope.getWeekDay());
            // Each include flag is stored as "Y" or "N", the same form makeSchedule reads back
            // with "Y".equals.
            pqs.setString(key++, includes.getIncludeMondays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeTuesdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeWednesdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeThursdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeFridays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeSaturdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeSundays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeHolidays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeAfterHolidays() ? "Y" : "N");
            // On create this input position receives the fixed value 1. In updateScheduleInDB, the
            // matching input position receives the group id.
            pqs.setInt(key++, 1);
            pqs.setString(key++, options.getAutoOrganize());
            pqs.setString(key++, dtScope.getTzRegion());
            // Null when the caller gave no override; otherwise the id that createDateTimeScope
            // returned in createSchedule.
            if (dtScopeId != null) {
                pqs.setInt(key++, dtScopeId);
            } else {
                pqs.setNull(key++, Types.INTEGER);
            }

            // Export configuration params
            WmScheduleExportConf exportConf = value.getExportConf();
            // The export parameters go in the order auto-download, file format, e-mail flag,
            // e-mail address, destination. This differs from their column order in FIELDS, so keep
            // each list matched to its own statement.
            pqs.setString(key++, (exportConf.isAutoDownloadEnabled()) ? "Y" : "N");
            pqs.setString(key++, exportConf.getFileFormat());
            pqs.setString(key++, (exportConf.isEmailNotifEnabled()) ? "Y" : "N");
            pqs.setString(key++, exportConf.getUserEmailAddress());
            pqs.setString(key++, exportConf.getDestinationPath());

            pqs.execute();
            // Index 1 is the registered out parameter, which carries the id the procedure assigned
            // to the new schedule.
            ret = new WmSchedulePk(pqs.asCallableStatement().getInt(1));
        } catch (SQLException sqlEx) {
            // The schedule-aware handler fills messages for known codes with this schedule's user,
            // folder or name, and passes every other code to the generic handler.
            processSQLException("createSchedule: ", sqlEx, value, col, pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }

        return ret;
    }

    /**
     * importSchedules
     *
     * @param conn Connection
     * @param schedules WmScheduleValue[]
     * @param documentLookup HashMap
     * @return WmScheduleValue[]
     * @throws LocalizedException
     */
    public WmScheduleValue[] importSchedules(Connection conn, WmScheduleValue[] schedules,
            HashMap documentLookup)
            throws LocalizedException {
        // Imports each schedule on its own. The key is cleared on every input, including ones
        // later skipped. Folder keys are resolved from paths, and the dependent document key is
        // taken from documentLookup. A schedule whose creation throws LocalizedException is logged
        // and dropped. The returned array holds only the schedules that were created, in input
        // order; an empty input yields an empty array.
        ArrayList validSchedules = new ArrayList();
        for (int i = 0; i < schedules.length; i++) {
            WmScheduleValue schedule = schedules[i];
            schedule.clearKey();
            if (canImportSchedule(schedule, documentLookup)) {
                WmScheduleOptions options = schedule.getOptions();
                // Folder keys are replaced by the keys found in this database for the schedule's
                // folder path and its result path.
                options.setFolderPk(_folderApi.fetchFolderKey(conn, schedule.getPath()));
                options.setReportResultFolderPk(
                        _folderApi.fetchFolderKey(conn, options.getReportResultsPath()));
                // canImportSchedule has already confirmed that this lookup entry is non-null, so
                // doc is set here.
                Document doc = (Document) documentLookup.get(schedule.makeDependName());
                schedule.setScheduledDocumentKey(doc.fetchDocFk());
                try {
                    createSchedule(conn, schedule);
                } catch (LocalizedException ex) {
                    // log the failure and skip this schedule
                    _logger.error("importSchedule: " + ex.getMessage());
                    // continue skips adding the failed schedule to the result. Schedules imported
                    // earlier in the loop are not undone.
                    continue;
                }
                validSchedules.add(schedule);
            }
        }
        // The array is sized to the list, so toArray fills it in the order the schedules were
        // created.
        WmScheduleValue[] ret = new WmScheduleValue[validSchedules.size()];
        validSchedules.toArray(ret);
        return ret;
    }

    /**
     * updateSchedule
     *
     * @param conn Connection
     * @param value WmScheduleValue
     * @throws LocalizedException
     */
    public void updateSchedule(Connection conn, WmScheduleValue value) throws LocalizedException {
        // Works like createSchedule but keeps the existing schedule id. The path is refreshed
        // first, the group is resolved and its auto-organize name checked next, the override scope
        // is reconciled, and the schedule row is updated last.
        value.valid();
        WmScheduleOptions options = value.getOptions();

        value.setPath(_folderApi.fetchFolderPath(conn, options.getFolderPk()));

        ReportGroup group = getReportGroup(conn, value);
        validateAutoOrg(conn, group, options.getAutoOrganize());
        // The override scope has three cases. With no override, any scope stored for this schedule
        // is deleted and null is sent. If a scope id is already stored, that row is updated and
        // its id is sent. Otherwise a new scope row is created and its id is sent.
        WmDateTimeScope dtScope = value.getDateTimeScopeOverride();
        Integer dtScopeId = null;
        if (dtScope == null) {
            _dtApi.deleteDateTimeScope(conn, value.getSchedulePk());
        } else {
            dtScopeId = _dtApi.getDateTimeScopeId(conn, value.getSchedulePk());
            if (dtScopeId == null) {
                dtScopeId = _dtApi.createDateTimeScope(conn, dtScope);
            } else {
                // The stored id is copied onto the incoming scope so that updateDateTimeScope
                // targets the existing row instead of needing a new one.
                dtScope.setDtScopeId(dtScopeId);
                _dtApi.updateDateTimeScope(conn, dtScope);
            }
        }
        updateScheduleInDB(conn, value, group.getReportGroupPk(), dtScopeId);

    }

    /**
     * updateScheduleInDB
     *
     * Updates the schedule through pe_schedule.updateSchedule.
     *
     * @param conn Connection
     * @param value WmScheduleValue
     * @param groupPk ReportGroupPk
     * @param dtScopeId Integer
     * @throws LocalizedException
     */
    private void updateScheduleInDB(Connection conn, WmScheduleValue value,
            ReportGroupPk groupPk, Integer dtScopeId)
            throws LocalizedException {

        PreparedStatementWrapper pqs = null;
        WmScheduleDateTimeScope dtScope = value.getDateTimeScope();

        WmScheduleIncludeDays includes = value.getIncludes();
        WmScheduleOptions options = value.getOptions();

        // Procedure call with no return value and 33 inputs. Apart from the schedule id in the
        // first slot and the group id further on, the order matches createScheduleInDB.
        String col = new String(
                "{ call pe_schedule.updateSchedule( ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ? ) } ");

        try {

            pqs = new PreparedStatementWrapper(conn.prepareCall(col));

            int key = 1;
            // The schedule key selects the row to update, so the value has to carry the key that
            // getSchedule or createSchedule set.
            pqs.setInt(key++, value.getSchedulePk().getId());
            pqs.setString(key++, value.getName());
            pqs.setInt(key++, options.getFolderPk().getId());
            pqs.setString(key++, value.getUserName());
            pqs.setString(key++, options.getDescription());
            pqs.setInt(key++, options.getReportResultFolderPk().getId());
            pqs.setString(key++, options.getPeriodicity());
            Date dt = dtScope.getFirstDateTime();
            pqs.setTimestamp(key++, new Timestamp(dt.getTime()));
            dt = dtScope.getFinalDateTime();
            if (dt != null) {
                pqs.setTimestamp(key++, new Timestamp(dt.getTime()));
            } else {
                pqs.setNull(key++, Types.TIMESTAMP);
            }
            pqs.setInt(key++, options.getFrequency());
            pqs.setString(key++, options.getRunMode());
            pqs.setString(key++, options.getRetrieveMode());
            pqs.setInt(key++, dtScope.getMonthDay());
            pqs.setInt(key++, dtScope.getWeek());
            pqs.setInt(key++, dtScope.getWeekDay());
            pqs.setString(key++, includes.getIncludeMondays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeTuesdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeWednesdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeThursdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeFridays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeSaturdays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeSundays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeHolidays() ? "Y" : "N");
            pqs.setString(key++, includes.getIncludeAfterHolidays() ? "Y" : "N");
            // The group id resolved in updateSchedule; for a single report this is the temporary
            // group getReportGroup created.
            pqs.setInt(key++, groupPk.getId());
            pqs.setString(key++, options.getAutoOrganize());
            pqs.setString(key++, dtScope.getTzRegion());
            if (dtScopeId != null) {
                pqs.setInt(key++, dtScopeId);
            } else {
                pqs.setNull(key++, Types.INTEGER);
            }

            // Export configuration params
            WmScheduleExportConf exportConf = value.getExportConf();
            pqs.setString(key++, (exportConf.isAutoDownloadEnabled()) ? "Y" : "N");
            pqs.setString(key++, exportConf.getFileFormat());
            pqs.setString(key++, (exportConf.isEmailNotifEnabled()) ? "Y" : "N");
            pqs.setString(key++, exportConf.getUserEmailAddress());
            pqs.setString(key++, exportConf.getDestinationPath());

            pqs.execute();
        } catch (SQLException sqlEx) {
            processSQLException("updateScheduleInDB: ", sqlEx, value, col, pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }

    }

    /**
     * deleteSchedule
     *
     * @param conn Connection
     * @param key WmSchedulePk
     * @throws LocalizedException
     */
    public void deleteSchedule(Connection conn, WmSchedulePk key) throws LocalizedException {

        PreparedStatementWrapper pqs = null;
        // Deletion is done entirely by the procedure. Error codes go through the generic handler,
        // because no schedule value is available to fill a message.
        String col = "{ call pe_schedule.deleteSchedule( ? ) } ";

        try {
            pqs = new PreparedStatementWrapper(conn.prepareCall(col));
            pqs.setInt(1, key.getId());
            pqs.execute();
        } catch (SQLException sqlEx) {
            processSQLException("deleteSchedule: ", sqlEx, col, pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }

    }

    /**
     * getSchedule
     *
     * @param conn Connection
     * @param pk WmSchedulePk
     * @return WmScheduleValue
     * @throws LocalizedException
     */
    public WmScheduleValue getSchedule(Connection conn, WmSchedulePk pk)
            throws LocalizedException {
        WmScheduleValue ret = null;
        PreparedStatementWrapper pqs = null;
        ResultSet rs = null;
        // Reads at most one row by id. A missing id throws report.schedule.id_not_found with the
        // id as text, and a found value is checked with valid before it is returned.
        String sql = "SELECT " + FIELDS + "  FROM pe_schedule_vw \n WHERE schedule_id = ? ";

        try {
            pqs = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pqs.setInt(1, pk.getId());
            rs = pqs.executeQuery();
            if (rs.next()) {
                ret = makeSchedule(conn, rs);
            }
        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException("getSchedule: ", sqlEx,
                    sql, pqs, _logger);
        } finally {
            WmSqlUtil.closeObjects(pqs, rs);
        }
        // ret stays null when no row matched, and that case is turned into the localized not-found
        // error.
        if (ret == null) {
            throw new LocalizedException("report.schedule.id_not_found", Integer.toString(pk.getId()));
        }

        ret.valid();

        return ret;
    }

    /**
     * getAllSchedules
     *
     * @param conn Connection
     * @return WmScheduleValue[]
     * @throws LocalizedException
     */
    public WmScheduleValue[] getAllSchedules(Connection conn)
            throws LocalizedException {
        // Results are collected in a HashMap keyed by schedule key, so the returned array follows
        // the map's iteration order, not the query's order.
        HashMap rets = new HashMap();
        // Periodicities 'I' and 'O' are excluded, as are schedules whose final date is not in the
        // future; a row with a null finaldatetime has no end and is kept.
        String sql = "SELECT " + FIELDS + "  FROM pe_schedule_vw \n WHERE periodicity NOT IN ('I', 'O') \n"
                + "   AND (finaldatetime IS NULL OR finaldatetime > sysdate)";


        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                WmScheduleValue sched = makeSchedule(conn, rs);
                rets.put(sched.getSchedulePk(), sched);
            }
            // One getDocumentPermissions call covers every schedule in the map, and the call is
            // skipped when no rows matched.
            if (!rets.isEmpty()) {
                //populate directly the documents, for all the reports of the schedules 
                //with their permissions.
                DocumentApi dApi = new DocumentApi();
                dApi.getDocumentPermissions(conn, rets, "Schedule");
            }
        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException("getAllSchedules: ", sqlEx, sql, _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }
        // The array is always newly allocated at the map's size, so no matching rows gives a
        // zero-length array.
        WmScheduleValue[] ret = new WmScheduleValue[rets.size()];
        rets.values().toArray(ret);

        return ret;
    }

    /**
     * runImmediate
     *
     * @param conn Connection
     * @param report WmReportDefValue
     * @param resultName String
     * @param folderPk WmFolderKey
     * @param schedName String
     * @param autoOrganizeConst String
     * @param scope WmDateTimeScope
     * @param exportConf WmScheduleExportConf
     * @return WmSchedulePk
     * @throws LocalizedException
     */
    public WmSchedulePk runImmediate(Connection conn, WmReportDefValue report, String resultName,
            WmFolderKey folderPk, String schedName, String autoOrganizeConst,
            WmDateTimeScope scope, WmScheduleExportConf exportConf)
            throws LocalizedException {
        // Only the connection, report, folder and the two names are checked. An empty result name
        // or schedule name counts as missing, just like null.
        if (conn == null || report == null || folderPk == null
                || resultName == null || resultName.length() == 0 || schedName == null
                || schedName.length() == 0) {
            throw new IllegalArgumentException("runImmediate: Null parameters");
        }

        WmSchedulePk ret = null;
        PreparedStatementWrapper pqs = null;

        // The auto-organize name is checked against the report's id. resultName is not bound in
        // the call below; it is written to the report's pe_reportspec row here instead, while the
        // call receives schedName.
        validateAutoOrg(conn, report.getReportDefPk(), autoOrganizeConst);
        updateResultNameForReport(conn, resultName, report.getReportDefPk());

        Integer dtScopeId = null;
        // A scope given for this run is stored as a new row on every call, and its id, or null
        // when there is none, is passed to the procedure.
        if (scope != null) {
            dtScopeId = _dtApi.createDateTimeScope(conn, scope);
        }
        int n = 1;
        try {
            // Out parameter 1 returns the key of the schedule the procedure created for this run,
            // and 10 inputs follow. With the out parameter, that makes eleven binds counted by n.
            String call = "{ ? = call pe_schedule.runImmediateReport( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";
            pqs = new PreparedStatementWrapper(conn.prepareCall(call));
            pqs.asCallableStatement().registerOutParameter(n++, Types.INTEGER);
            pqs.setInt(n++, report.getReportDefPk().getId());
            pqs.setString(n++, schedName);
            pqs.setInt(n++, folderPk.getId());
            pqs.setString(n++, autoOrganizeConst);
            // This int can be null  
            if (dtScopeId == null) {
                pqs.setNull(n++, Types.INTEGER);
            } else {
                pqs.setInt(n++, dtScopeId);
            }
            // Export configuration params
            pqs.setString(n++, exportConf.isAutoDownloadEnabled() ? "Y" : "N");
            pqs.setString(n++, exportConf.getFileFormat());
            pqs.setString(n++, exportConf.isEmailNotifEnabled() ? "Y" : "N");
            pqs.setString(n++, exportConf.getUserEmailAddress());
            pqs.setString(n++, exportConf.getDestinationPath());

            pqs.execute();
            ret = new WmSchedulePk(pqs.asCallableStatement().getInt(1));
        } catch (SQLException sqlEx) {
            // The call text is repeated literally for the error log, so keep it identical to the
            // string prepared above.
            processSQLException("runImmediate: ", sqlEx,
                    "{ ? = call pe_schedule.runImmediateReport( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ", pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }
        return ret;
    }

    /**
     * runImmediate
     *
     * @param conn Connection
     * @param groupPk ReportGroupPk
     * @param folderPk WmFolderKey
     * @param resultName String
     * @param autoOrganizeConst String
     * @param scope WmDateTimeScope
     * @param exportConf WmScheduleExportConf
     * @return WmSchedulePk
     * @throws LocalizedException
     */
    public WmSchedulePk runImmediate(Connection conn, ReportGroupPk groupPk,
            WmFolderKey folderPk, String resultName, String autoOrganizeConst, WmDateTimeScope scope,
            WmScheduleExportConf exportConf)
            throws LocalizedException {
        // Unlike the report variant, no schedule name is taken, and resultName goes straight to
        // the procedure. The group is loaded so that the auto-organize name can be checked for
        // each of its reports.
        if (conn == null || groupPk == null || folderPk == null
                || resultName == null || resultName.length() == 0) {
            throw new IllegalArgumentException("runImmediate: Null parameters");
        }

        WmSchedulePk ret = null;
        PreparedStatementWrapper pqs = null;

        ReportGroup reportGroup = _groupDao.getReportGroup(conn, groupPk);
        validateAutoOrg(conn, reportGroup, autoOrganizeConst);

        Integer dtScopeId = null;
        if (scope != null) {
            dtScopeId = _dtApi.createDateTimeScope(conn, scope);
        }

        int n = 1;
        try {
            // Same layout as runImmediateReport (one out parameter plus 10 inputs), with the group
            // id and the result name in the first two input slots.
            String call = "{ ? = call pe_schedule.runImmediateReportGroup( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } ";
            pqs = new PreparedStatementWrapper(conn.prepareCall(call));
            pqs.asCallableStatement().registerOutParameter(n++, Types.INTEGER);
            pqs.setInt(n++, groupPk.getId());
            pqs.setString(n++, resultName);
            pqs.setInt(n++, folderPk.getId());
            pqs.setString(n++, autoOrganizeConst);
            // This int can be null  
            if (dtScopeId == null) {
                pqs.setNull(n++, Types.INTEGER);
            } else {
                pqs.setInt(n++, dtScopeId);
            }

            // Export configuration params
            pqs.setString(n++, exportConf.isAutoDownloadEnabled() ? "Y" : "N");
            pqs.setString(n++, exportConf.getFileFormat());
            pqs.setString(n++, exportConf.isEmailNotifEnabled() ? "Y" : "N");
            pqs.setString(n++, exportConf.getUserEmailAddress());
            pqs.setString(n++, exportConf.getDestinationPath());

            pqs.execute();
            ret = new WmSchedulePk(pqs.asCallableStatement().getInt(1));
        } catch (SQLException sqlEx) {
            processSQLException("runImmediate: ", sqlEx,
                    "{ ? = call pe_schedule.runImmediateReportGroup( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } ", pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }
        return ret;
    }

    /**
     * verifySchedId
     *
     * @param conn Connection
     * @param id int
     * @throws LocalizedException
     */
    public void verifySchedId(Connection conn, int id) throws LocalizedException {
        // Checks that the id exists in rg_schedule_view, which is a different view from the one
        // the other readers use.
        if (conn == null) {
            throw new IllegalArgumentException("verifySchedId: Null parameters");
        }

        String sql = "SELECT name FROM rg_schedule_view WHERE id = ?";
        PreparedStatementWrapper pqs = null;
        ResultSet rs = null;
        try {
            pqs = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pqs.setInt(1, id);
            rs = pqs.executeQuery();
            // This LocalizedException is not an SQLException, so it passes the catch and reaches
            // the caller, and the finally still closes the statement and result set.
            if (!rs.next()) {
                throw new LocalizedException("report.schedule.id_not_found", new Integer(id));
            }
        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException("verifySchedId: ", sqlEx,
                    sql, pqs, _logger);
        } finally {
            WmSqlUtil.closeObjects(pqs, rs);
        }
    }

    /**
     * updateResultNameForReport
     *
     * @param conn Connection
     * @param resultName String
     * @param reportKey WmReportDefPk
     * @throws LocalizedException
     */
    private void updateResultNameForReport(Connection conn, String resultName, WmReportDefPk reportKey)
            throws LocalizedException {
        // The subquery maps the report id to its spec id through pm_report. When the report has no
        // spec, the comparison is with NULL and no row is changed.
        String sql = "UPDATE pe_reportspec\n"
                + "   SET resultname = ?\n"
                + " WHERE reportspec_id = \n"
                + "(SELECT pe_reportspecid"
                + " FROM pm_report"
                + " WHERE id = ?)";
        PreparedStatementWrapper pqs = null;
        ResultSet rs = null;
        try {
            pqs = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pqs.setString(1, resultName);
            pqs.setInt(2, reportKey.getId());
            rs = pqs.executeQuery();

        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException("addResultDoc: ", sqlEx,
                    sql, pqs, _logger);
        } finally {
            WmSqlUtil.closeObjects(pqs, rs);
        }
    }

    /**
     * validateAutoOrg
     *
     * @param conn Connection
     * @param reportKey WmReportDefPk
     * @param autoOrgName String
     * @throws LocalizedException
     */
    private void validateAutoOrg(Connection conn, WmReportDefPk reportKey, String autoOrgName)
            throws LocalizedException {
        // check_auto_org_length receives the auto-organize name and the report id. Any error it
        // raises is mapped by the generic processSQLException.
        PreparedStatementWrapper pqs = null;
        String sql = "{ call pe_result_manager.check_auto_org_length(?, ?) } ";
        try {
            pqs = new PreparedStatementWrapper(conn.prepareCall(sql));
            pqs.setString(1, autoOrgName);
            pqs.setInt(2, reportKey.getId());
            pqs.execute();
        } catch (SQLException sqlEx) {
            processSQLException("validateAutoOrg: ", sqlEx, sql, pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }
    }

    /**
     * validateAutoOrg
     *
     * @param conn Connection
     * @param group ReportGroup
     * @param autoOrgName String
     * @throws LocalizedException
     */
    private void validateAutoOrg(Connection conn, ReportGroup group, String autoOrgName)
            throws LocalizedException {
        PreparedStatementWrapper pqs = null;
        String sql = "{ call pe_result_manager.check_auto_org_length(?, ?) } ";

        try {
            pqs = new PreparedStatementWrapper(conn.prepareCall(sql));
            // All reports share one prepared call, with one batch entry per report, so a name that
            // is valid for one report can still fail the batch for another.
            Document[] reports = group.getReports();
            for (int i = 0; i < reports.length; i++) {
                pqs.setString(1, autoOrgName);
                pqs.setInt(2, reports[i].fetchDocFk().getId());
                pqs.addBatch();
            }
            pqs.executeBatch();
        } catch (SQLException sqlEx) {
            processSQLException("validateAutoOrg: ", sqlEx, sql, pqs);
        } finally {
            WmSqlUtil.closeStatement(pqs);
        }
    }

    /**
     * getSchedulePK
     *
     * @param conn Connection
     * @param name String
     * @param folderPk WmFolderKey
     * @return WmSchedulePk
     * @throws LocalizedException
     */
    public WmSchedulePk getSchedulePK(Connection conn, String name, WmFolderKey folderPk)
            throws LocalizedException {
        // Returns the key of the first row that matches both name and folder, or null when none
        // matches. isScheduleNameExists relies on that null.
        WmSchedulePk ret = null;
        String sql = "SELECT schedule_id FROM pe_schedule_vw \n"
                + " WHERE schedule_name = ? AND folderid = ?";

        PreparedStatementWrapper pqs = null;
        ResultSet rs = null;
        try {
            pqs = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pqs.setString(1, name);
            pqs.setInt(2, folderPk.getId());
            rs = pqs.executeQuery();
            if (rs.next()) {
                ret = new WmSchedulePk(rs.getInt("schedule_id"));
            }
        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException("getSchedulePK: ", sqlEx,
                    sql, pqs, _logger);
        } finally {
            WmSqlUtil.closeObjects(pqs, rs);
        }
        return ret;
    }

    /**
     * canImportSchedule
     *
     * @param schedule WmScheduleValue
     * @param documentLookup HashMap
     * @return boolean
     * @throws LocalizedException
     */
    private boolean canImportSchedule(WmScheduleValue schedule, HashMap documentLookup)
            throws LocalizedException {
        // A schedule is importable only when it has not expired, has a dependent document name and
        // path, the lookup holds both its dependent document and its parent, and its own full name
        // is not in the lookup yet. For example, a final date one hour in the past returns false
        // with a warning, and so does a schedule whose full name already maps to an entry.
        String fullName = schedule.makeFullName();
        String dependDoc = schedule.makeParentName();
        Date finalDate = schedule.getDateTimeScope().getFinalDateTime();
        if (finalDate != null) {
            // Only a time strictly earlier than now counts as expired; a null final date never
            // expires.
            if (finalDate.getTime() < System.currentTimeMillis()) {
                _logger.warn("canImportSchedule: Schedule: " + fullName + " has expired, skipping import");
                return false;
            }
        }
        if ((schedule.getDocDependName() == null) || (schedule.getDocDependPath() == null)) {
            _logger.error("canImportSchedule: Schedule " + schedule.getName()
                    + " does not have a valid dependent document");
            return false;
        }
        // Each make* name is used as a key into documentLookup. Unlike the checks above, these
        // three rejections are not logged.
        if ((documentLookup.get(schedule.makeDependName()) == null) || (documentLookup.get(fullName) != null) || (documentLookup.get(dependDoc) == null)) {
            return false;
        }
        return true;
    }

    /**
     * isReportResultAssociatedWithAnySchedule
     *
     * @param conn Connection
     * @param reportResutsKey WmReportResultsPk
     * @return boolean
     * @throws LocalizedException
     */
    public boolean isReportResultAssociatedWithAnySchedule(Connection conn, WmReportResultsPk reportResutsKey)
            throws LocalizedException {

        if (reportResutsKey == null) {
            throw new IllegalArgumentException("Report Result key is required.");
        }

        int schedId = 0;
        // min without GROUP BY always returns exactly one row. With no matching schedule its value
        // is SQL NULL, which getInt reads as 0, so 0 means not associated. Schedules with
        // periodicity 'I' or 'O' are not counted.
        String sql = "SELECT min(s.schedule_id) \n"
                + "  FROM pe_report_schedule_vw s, pe_report_result r \n"
                + " WHERE s.report_id = r.report_id \n"
                + "   AND r.report_result_id = ? \n"
                + "   AND s.periodicity NOT IN ('I', 'O') ";

        PreparedStatementWrapper pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pstmt.setInt(1, reportResutsKey.getId());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                schedId = rs.getInt(1);
            }
        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException("isReportResultAssociatedWithAnySchedule: ", sqlEx, sql, pstmt, _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }
        return ((schedId == 0) ? false : true);
    }

    /**
     * determineScheduledDocument
     *
     * Returns the document the schedule depends upon: the single report of a
     * temporary group, otherwise the group itself.
     *
     * @param conn Connection
     * @param reportGroupKey ReportGroupPk
     * @param options WmScheduleOptions
     * @return Document
     * @throws LocalizedException
     */
    private Document determineScheduledDocument(Connection conn, ReportGroupPk reportGroupKey, WmScheduleOptions options)
            throws LocalizedException {
        // A temporary group with no report, or with more than one, falls back to the group itself,
        // just like a group that is not temporary.
        Document ret = null;
        ReportGroup group = _groupDao.getReportGroup(conn, reportGroupKey);
        if (ReportGroup.isTemporaryGroup(group)) {
            Document[] reports = group.getReports();
            if (reports.length == 1) {
                ret = reports[0];
            }
        }
        if (ret == null) {
            ret = group;
        }
        return ret;
    }

    /**
     * getReportGroup
     *
     * @param schedule WmScheduleValue
     * @return ReportGroup
     * @throws LocalizedException
     */
    private ReportGroup getReportGroup(Connection conn, WmScheduleValue schedule)
            throws LocalizedException {
        // A report-group key loads that group. Any other document type is wrapped in a new
        // temporary group that belongs to the schedule's user, contains only that document, and is
        // stored by createTempReportGroup before it is returned. determineScheduledDocument undoes
        // this wrapping when the schedule is read back.
        ReportGroup ret = null;
        WmDocumentForeignKey fk = schedule.getScheduledDocumentKey();
        ReportGroupPk reportGroupKey = null;
        if (DocumentTypes.isReportGroupType(fk.getDocumentType())) {
            reportGroupKey = new ReportGroupPk(fk.getId());
            ret = _groupDao.getReportGroup(conn, reportGroupKey);
        } else {
            ret = new ReportGroup();
            ret.setUserName(schedule.getUserName());
            Document doc = new Document(fk);
            ret.setReports(new Document[]{doc});
            _groupDao.createTempReportGroup(conn, ret);
        }
        return ret;
    }

    /**
     * processSQLException
     *
     * @param prefix String
     * @param sqlEx SQLException
     * @param sql String
     * @param pqs PreparedStatementWrapper
     * @throws LocalizedException
     */
    private void processSQLException(String prefix, SQLException sqlEx, String sql,
            PreparedStatementWrapper pqs) throws LocalizedException {
        // Maps application error codes from the schedule and result-manager procedures to message
        // keys. It then logs the message together with the statement and its parameters, and
        // throws the message as a LocalizedException. 20127 becomes an ActionLoggingException at
        // once, and unlisted codes go to handleUnexpectedSQLException.
        LocalizedMessage lmsg = null;

        switch (sqlEx.getErrorCode()) {

            case _actionLoggingFrameworkError:
                throw new ActionLoggingException("ActionLoggingError", sqlEx);

            case 20214:
                lmsg = new LocalizedMessage("report.schedule.invalid_auto_org_result_name");
                break;

            case 20215:
                lmsg = new LocalizedMessage("report.schedule.invalid_auto_org_folder_name");
                break;

            case 20221:
                lmsg = new LocalizedMessage("report.schedule.invalid_schedule_dependencies");
                break;

            default:
                WmSqlUtil.handleUnexpectedSQLException(prefix, sqlEx, sql, pqs, _logger);
        }

        _logger.error(prefix + lmsg.getMessage());
        _logger.error(prefix + sql + " " + pqs);
        throw new LocalizedException(lmsg);
    }

    /**
     * processSQLException
     *
     * @param prefix String
     * @param sqlEx SQLException
     * @param schedule WmScheduleValue
     * @param sql String
     * @param pqs PreparedStatementWrapper
     * @throws LocalizedException
     */
    private void processSQLException(String prefix, SQLException sqlEx,
            WmScheduleValue schedule, String sql, PreparedStatementWrapper pqs)
            throws LocalizedException {
        // Tries the schedule-specific codes first, filling messages from the value's user name,
        // folder key, or name and path. Any other code, including the auto-organize and dependency
        // codes, is handed to the generic variant.
        LocalizedMessage lmsg = null;

        switch (sqlEx.getErrorCode()) {

            case _actionLoggingFrameworkError:
                throw new ActionLoggingException("ActionLoggingError", sqlEx);

            case 20103:
                lmsg = new LocalizedMessage("report.schedule.user_name_not_found", schedule.getUserName());
                break;

            case 20107:
                lmsg = new LocalizedMessage("report.schedule.folder_not_found", schedule.getOptions().getFolderPk());
                break;

            case 20111:
                lmsg = new LocalizedMessage("report.schedule.deleted_schedule", schedule.getName());
                break;

            case 20113:
                lmsg = new LocalizedMessage("report.schedule.schedule_never_run", schedule.getName());
                break;

            // Code 1 maps to the duplicate full-name message, which is built from the schedule's
            // name and its folder path.
            case 1:
                lmsg = new LocalizedMessage("folder.database.document.duplicate_full_name2",
                        schedule.getName(), schedule.getPath());
                break;

            default:
                // The generic variant also knows 20127, so that code becomes an
                // ActionLoggingException here as well.
                processSQLException(prefix, sqlEx, sql, pqs);
        }
        _logger.error(prefix + lmsg.getMessage());
        _logger.error(prefix + sql + " " + pqs);
        throw new LocalizedException(lmsg);
    }

    /**
     * getAllSchedulesForReports
     *
     * @param conn Connection
     * @param reportsFolderPath String
     * @param reportName String
     * @param dataSourceName String
     * @param isPrefix boolean
     * @return WmScheduleValue[]
     * @throws LocalizedException
     */
    public WmScheduleValue[] getAllSchedulesForReports(Connection conn, String reportsFolderPath,
            String reportName, String dataSourceName, boolean isPrefix) throws LocalizedException {

        long t1 = 0L;
        String logprefix = "getAllSchedules: ";

        // Finds the schedules of reports under a folder path whose names match a pattern, taking
        // schedule ids from pe_report_schedule_vw joined with the remote report spec view. Names
        // matching 'Temp Schedule[%]' are left out.
        String sql = "SELECT " + FIELDS + "  FROM pe_schedule_vw, \n"
                + "       (SELECT rsch.schedule_id AS sdat_schedule_id \n"
                + "         FROM pe_report_schedule_vw rsch, \n"
                + "              pe_ent_remote_reportspec_vw rep \n"
                + "\t\tWHERE rsch.report_id = rep.report_id \n"
                + "          AND rep.report_folder_path LIKE ? \n"
                + "\t\t\tAND rep.report_name LIKE ? \n"
                + "            AND (rep.datasource_name IS NULL OR rep.datasource_name = ? ) ) sdat \n"
                + "  WHERE schedule_id = sdat.sdat_schedule_id "
                + "  AND schedule_name NOT LIKE 'Temp Schedule[%]'";

        // A trailing "/" is ensured, and with isPrefix the path then gets "%". For example, "/a/b"
        // becomes "/a/b/" and with isPrefix "/a/b/%", which leaves out "/a/bc/". An empty path
        // throws StringIndexOutOfBoundsException at charAt.
        String whereFolderPath = reportsFolderPath;
        if (reportsFolderPath.charAt(reportsFolderPath.length() - 1) != '/') {
            whereFolderPath = whereFolderPath + '/';
        }
        if (isPrefix) {
            whereFolderPath = whereFolderPath + "%";
        }

        HashMap rets = new HashMap();

        PreparedStatementWrapper pqs = null;
        ResultSet rs = null;

        try {

            t1 = System.currentTimeMillis();

            pqs = new PreparedStatementWrapper(conn.prepareStatement(sql));
            // A '*' becomes the LIKE wildcard '%', while '%' and '_' already in the input keep
            // their LIKE meaning. For example, path "/Finance" with isPrefix and name "Sales*"
            // binds "/Finance/%" and "Sales%", which match every report named Sales-something at
            // any depth below /Finance.
            pqs.setString(1, whereFolderPath.replace('*', '%'));
            pqs.setString(2, reportName.replace('*', '%'));
            // Reports with no data source match whatever is passed. A null dataSourceName makes
            // the equality never true, so only those reports match then.
            pqs.setString(3, dataSourceName);
            rs = pqs.executeQuery();

            while (rs.next()) {
                WmScheduleValue sched = makeSchedule(conn, rs);
                // Keyed by schedule key like getAllSchedules, so a schedule joined through several
                // matching reports appears once, and the output order follows the map.
                rets.put(sched.getSchedulePk(), sched);
            }

            if (!rets.isEmpty()) {
                //populate directly the documents, for all the reports of the schedules 
                //with their permissions.
                DocumentApi dApi = new DocumentApi();
                dApi.getDocumentPermissions(conn, rets, "Schedule");
            }

            // Elapsed time covers the query, the row mapping with its extra lookups, and the
            // permission call.
            int etaMillis = (int) (System.currentTimeMillis() - t1);
            _logger.debug(logprefix + ", dbRead (ms): " + etaMillis + "ms   size: " + rets.size());
        } catch (SQLException sqlEx) {
            WmSqlUtil.handleUnexpectedSQLException(logprefix, sqlEx,
                    sql, pqs, _logger);
        } finally {
            WmSqlUtil.closeObjects(pqs, rs);
        }
        WmScheduleValue[] ret = new WmScheduleValue[rets.size()];
        rets.values().toArray(ret);

        return ret;
    }

    /**
     * True when getSchedulePK finds a schedule with this exact name in the given folder.
     */
    public boolean isScheduleNameExists(Connection conn, String scheduleName, WmFolderKey schedFolderKey) throws LocalizedException {
        return getSchedulePK(conn, scheduleName, schedFolderKey) != null;
    }
	
}
