/*
 * Builds a SELECT over the report_status_v view from a TaskSearchCriteria and turns each returned
 * row into a TaskStatus. findStatus calls buildSql, and buildSql asks buildWhereClause to pass one
 * growing string through the per-field parse helpers. Each helper returns the string unchanged
 * when its criterion is null; otherwise it appends its condition, joined by AND. Integer, string
 * and time values are written into the SQL text as literals. The shared ResultHandler then reads
 * columns by the position constants, which must follow the SELECT list order.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringSearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.TaskSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.TaskStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskStatusDAO {
    /**
     * buildSql replaces the placeholder token with the generated conditions. The nine columns are
     * read back by position, so adding or reordering columns here means changing the index
     * constants below.
     */
    private static final String SQL =
        "select rsv.task_id,\n" + "       rsv.job_id,\n" + "       rsv.report_type,\n" + "       rsv.owner,\n" +
        "       rsv.job_scheduled_start,\n" + "       rsv.task_started,\n" + "       rsv.task_ended,\n" + "       rsv.status_word,\n" +
        "       rsv.status_message\n" + "  from report_status_v rsv\n" + " where @TASK_STATUS_WHERE_CLAUSE@";
    /**
     * One handler instance serves every query; it holds no fields, so concurrent findStatus calls
     * can share it.
     */
    private static final TaskStatusDAO.ResultHandler _rh = new TaskStatusDAO.ResultHandler();
    /**
     * One-based JDBC column positions in SELECT list order, e.g. task_id is first and
     * status_message is ninth.
     */
    static final int TASK_ID = 1;
    static final int JOB_ID = 2;
    static final int TASK_TYPE = 3;
    static final int TASK_OWNER = 4;
    static final int TASK_SCHED_TIME = 5;
    static final int TASK_START_TIME = 6;
    static final int TASK_END_TIME = 7;
    static final int TASK_STATUS = 8;
    static final int TASK_STATUS_MESSAGE = 9;

    static private String negateClause(String clause) {
        return "NOT (" + clause + ")";
    }

    static private String wrapClause(String clause) {
        return "(" + clause + ")";
    }

    /**
     * Maps the integer match type to a SQL comparison operator; any type not listed yields an
     * empty string.
     */
    static private String getOperator(IntegerSearchCriteria criteria) {
        String retval = "";
        switch (criteria.getIntegerMatchType()) {
        case IntegerSearchCriteria.MATCH_EQUAL:
            retval = "=";
            break;
        case IntegerSearchCriteria.MATCH_LESS:
            retval = "<";
            break;
        case IntegerSearchCriteria.MATCH_GREATER:
            retval = ">";
            break;
        case IntegerSearchCriteria.MATCH_LESS_OR_EQUAL:
            retval = "<=";
            break;
        case IntegerSearchCriteria.MATCH_GREATER_OR_EQUAL:
            retval = ">=";
        }

        return retval;
    }

    /**
     * Builds "lhs op value" for an integer criterion, e.g. rsv.job_id with MATCH_GREATER and 5
     * gives " (rsv.job_id>5)", and a negative match turns that into "(NOT ( (rsv.job_id>5)))".
     */
    static private String appendWhereClause(String baseClause, String lhs, IntegerSearchCriteria criteria) {
        if (criteria == null)
            return baseClause;

        String newClause = " (" + lhs + getOperator(criteria) + criteria.getMatchIntegerValue() + ")";

        if (criteria.getMatchType() == SearchCriteria.NEGATIVE_MATCH)
            newClause = wrapClause(negateClause(newClause));

        // The first condition is returned alone; later ones are joined with a newline and AND.
        if (baseClause.length() > 0)
            return baseClause + "\nAND " + newClause;
        else
            return newClause;
    }

    /**
     * Builds an equality or inequality test against a quoted string literal, where a null value is
     * written as the bare keyword NULL. For example, "it's" with a negative match yields "(lhs !=
     * 'it''s')", since doubling the quote keeps it inside the literal.
     */
    static private String appendWhereClause(String baseClause, String lhs, StringSearchCriteria criteria) {
        String value = criteria.getMatchStringValue();
        // quote the literal and escape embedded quotes
        String newClause = lhs + (criteria.getMatchType() == SearchCriteria.NEGATIVE_MATCH ? " != " : "=")
                + (value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
        if (baseClause.length() > 0)
            return baseClause + "\nAND" + wrapClause(newClause);
        else
            return wrapClause(newClause);
    }

    static private String parseJobIdCriteria(String baseClause, IntegerSearchCriteria criteria) {
        if (criteria == null)
            return baseClause;

        return appendWhereClause(baseClause, "rsv.job_id", criteria);
    }

    static private String parseTaskIdCriteria(String baseClause, IntegerSearchCriteria criteria) {
        if (criteria == null)
            return baseClause;

        return appendWhereClause(baseClause, "rsv.task_id", criteria);
    }

    /**
     * Turns a set of strings into one condition on condColumn. A single value becomes a plain
     * string comparison, and several values go through WmSqlUtil.generateINClause.
     */
    static private String parseSetCriteria(String baseClause, String condColumn,
                                           StringSetSearchCriteria setCriteria) {
        if (setCriteria == null)
            return baseClause;

        String[] matchValues = setCriteria.getMatchValues();

        // A single value goes through the string helper, so it gets quote escaping and = or !=
        // instead of an IN list.
        if (matchValues.length == 1) {
            StringSearchCriteria criteria = new StringSearchCriteria();
            criteria.setMatchType(setCriteria.getMatchType());
            criteria.setMatchStringValue(matchValues[0]);
            return appendWhereClause(baseClause, condColumn, criteria);
        }

        List l = new ArrayList(matchValues.length);
        for (int i = 0; i < matchValues.length; i++)
            l.add(matchValues[i]);

        String condition = WmSqlUtil.generateINClause(l, condColumn);

        // A negative match puts NOT in front of the generated IN condition.
        if (setCriteria.getMatchType() == SearchCriteria.NEGATIVE_MATCH)
            condition = " NOT " + condition;

        // Unlike the integer and string helpers, the first set condition is returned without
        // surrounding parentheses.
        if (baseClause.length() > 0)
            return baseClause + "\nAND " + wrapClause(condition);
        else
            return condition;
    }

    /**
     * Wraps a column or date expression in an Oracle-style TRUNC with the format for the requested
     * granularity, e.g. TRUNC_TO_DAY on rsv.task_started gives "TRUNC(rsv.task_started,'DD')".
     * TRUNC_NOTHING returns the expression untouched, and an unknown type throws
     * IllegalArgumentException.
     */
    private static String truncateDate(String column, int truncateType) {
        String truncateValue = column;
        if (truncateType != TimeSearchCriteria.TRUNC_NOTHING) {
            String param;
            switch (truncateType) {
            case TimeSearchCriteria.TRUNC_TO_MINUTE:
                param = "MI";
                break;
            case TimeSearchCriteria.TRUNC_TO_HOUR:
                param = "HH";
                break;
            case TimeSearchCriteria.TRUNC_TO_DAY:
                param = "DD";
                break;
            case TimeSearchCriteria.TRUNC_TO_WEEK:
                param = "DY";
                break;
            case TimeSearchCriteria.TRUNC_TO_MONTH:
                param = "MM";
                break;
            case TimeSearchCriteria.TRUNC_TO_YEAR:
                param = "YYYY";
                break;
            default:
                throw new IllegalArgumentException("illegal truncate value");
            }

            truncateValue = "TRUNC(" + truncateValue + ",'" + param + "')";
        }

        return truncateValue;
    }

    /**
     * Renders the date as a TO_DATE literal with seconds precision, then applies the same
     * truncation as the column side so both sides are compared at the same granularity.
     */
    private static String wrapDate(Date value, int truncateType) {
        // SimpleDateFormat is not thread-safe, so each call makes its own; it formats in the JVM's
        // default time zone.
        DateFormat dff = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String expr = "TO_DATE('" + dff.format(value) + "', 'YYYY-MM-DD\"T\"HH24:MI:SS')";

        return truncateDate(expr, truncateType);
    }

    /**
     * Compares a time column against one or two dates. SEARCH_BETWEEN uses the start and end
     * dates, while the other types use the match date with =, > or <. The column and the literals
     * get the same truncation, so SEARCH_AT with TRUNC_TO_DAY matches any time on that day.
     */
    static private String parseTimeCriteria(String baseClause, String lhsExpr,
                                            TimeSearchCriteria timeCriteria) {
        if (timeCriteria == null)
            return baseClause;

        int truncateType = timeCriteria.getTruncType();
        String lhsTruncExpr = truncateDate(lhsExpr, truncateType);

        String newClause;
        if (timeCriteria.getTimeSearchType() == TimeSearchCriteria.SEARCH_BETWEEN) {
               Date startDate = null;
               // Each date is converted separately so that the IllegalArgumentException names
               // which date failed to parse.
               try {
                      startDate = timeCriteria.getStartDate().toDate();
               } catch (ParseException errParse) {
                      throw new IllegalArgumentException("Invalid Start Date in time search criteria");
               }
               Date endDate = null;
               try {
                      endDate = timeCriteria.getEndDate().toDate();
               } catch (ParseException errParse) {
                      throw new IllegalArgumentException("Invalid End Date in time search criteria");
               }
            
        	   // SQL BETWEEN includes both end points.
        	   newClause = lhsTruncExpr + " between " + wrapDate(startDate, truncateType) + " and " + wrapDate(endDate, truncateType);
           } else {
            Date matchDate = null;
            try {
            	matchDate = timeCriteria.getMatchDate().toDate();
            } catch (ParseException errParse) {
                  throw new IllegalArgumentException("Invalid Match Date in time search criteria");
            }
        	String op;
            switch (timeCriteria.getTimeSearchType()) {
            case TimeSearchCriteria.SEARCH_AT:
                op = "=";
                break;
            case TimeSearchCriteria.SEARCH_AFTER:
                op = ">";
                break;
            case TimeSearchCriteria.SEARCH_BEFORE:
                op = "<";
                break;
            // Any search type other than AT, AFTER or BEFORE is rejected here, since BETWEEN was
            // handled above.
            default:
                throw new IllegalArgumentException("illegal value for getTimeSearchType()");
            }
            newClause = lhsTruncExpr + " " + op + " " + wrapDate(matchDate, truncateType);
        }

        if (baseClause.length() > 0)
            return baseClause + "\nAND " + wrapClause(newClause);

        return newClause;
    }

    static private String parseTaskTypeCriteria(String baseClause, StringSetSearchCriteria taskTypeSetCriteria) {
        return parseSetCriteria(baseClause, "rsv.report_type", taskTypeSetCriteria);
    }

    static private String parseOwnerNameCriteria(String baseClause, StringSetSearchCriteria ownerNameCriteria) {
        return parseSetCriteria(baseClause, "rsv.owner", ownerNameCriteria);
    }

    static private String parseTaskStatusCriteria(String baseClause, StringSetSearchCriteria statusCriteria) {
        return parseSetCriteria(baseClause, "rsv.status_word", statusCriteria);
    }

    static private String parseTaskSchedTimeCriteria(String baseClause, TimeSearchCriteria taskSchedTimeCriteria) {
        return parseTimeCriteria(baseClause, "rsv.job_scheduled_start", taskSchedTimeCriteria);
    }

    static private String parseTaskStartTimeCriteria(String baseClause, TimeSearchCriteria taskStartTimeCriteria) {
        return parseTimeCriteria(baseClause, "rsv.task_started", taskStartTimeCriteria);
    }

    static private String parseTaskEndTimeCriteria(String baseClause, TimeSearchCriteria taskEndTimeCriteria) {
        return parseTimeCriteria(baseClause, "rsv.task_ended", taskEndTimeCriteria);
    }

    /**
     * Appends conditions in a fixed order: task id, type, owner, status, then scheduled, start and
     * end time. All are ANDed, so the order changes only the text, not the rows matched. Criteria
     * left null add nothing, so an all-null search yields an empty string.
     */
    static private String buildWhereClause(TaskSearchCriteria criteria) {
        String whereClause = "";

        //get taskId
        whereClause = parseTaskIdCriteria(whereClause, criteria.getTaskIdCriteria());

        // get type field
        whereClause = parseTaskTypeCriteria(whereClause, criteria.getTaskTypeCriteria());

        // get ownerName
        whereClause = parseOwnerNameCriteria(whereClause, criteria.getOwnerNameCriteria());

        //get task status
        whereClause = parseTaskStatusCriteria(whereClause, criteria.getTaskStatusCriteria());

        // get task scheduled time
        whereClause = parseTaskSchedTimeCriteria(whereClause, criteria.getTaskScheduledTimeCriteria());

        //get task startTime
        whereClause = parseTaskStartTimeCriteria(whereClause, criteria.getTaskStartTimeCriteria());

        //get task endTime
        whereClause = parseTaskEndTimeCriteria(whereClause, criteria.getTaskEndTimeCriteria());

        return whereClause;
    }

    static private String buildSql(TaskSearchCriteria criteria) {
        String sql = SQL;

        String whereClause = buildWhereClause(criteria);
        // With no conditions the placeholder still needs an expression, so "1 = 1" keeps the SQL
        // valid and selects every row.
        if (whereClause == null || 0 >= whereClause.length())
            whereClause = "1 = 1";
        sql = sql.replace("@TASK_STATUS_WHERE_CLAUSE@", whereClause);

        return sql;
    }

    /**
     * Runs the built query on the caller's connection and turns the handler's list into an array.
     * A search that matches no rows returns null rather than an empty array, so callers must check
     * for null.
     */
    static public TaskStatus[] findStatus(Connection connection,
                                          TaskSearchCriteria criteria) throws LocalizedException {
        WmSqlQuery query = new WmSqlQuery(buildSql(criteria));
        List r = (List) query.execute(connection, _rh);

        if (r.isEmpty())
            return null;

        return (TaskStatus[])r.toArray(new TaskStatus[r.size()]);
    }

    private static final class ResultHandler implements WmSqlResultProcessor {
        /**
         * Walks the ResultSet once and creates one TaskStatus per row. Ids and text are read as
         * strings and the three times as timestamps, so SQL NULL columns arrive as Java null.
         */
        public Object processResult(ResultSet rs) throws SQLException {
            List l = new ArrayList();

            while (rs.next()) {
                TaskStatus taskInfo = new TaskStatus();

                taskInfo.setTaskId(rs.getString(TaskStatusDAO.TASK_ID));
                taskInfo.setJobId(rs.getString(TaskStatusDAO.JOB_ID));
                taskInfo.setTaskType(rs.getString(TaskStatusDAO.TASK_TYPE));
                taskInfo.setTaskOwner(rs.getString(TaskStatusDAO.TASK_OWNER));
                taskInfo.setTaskScheduledTime(rs.getTimestamp(TaskStatusDAO.TASK_SCHED_TIME));
                taskInfo.setTaskStartTime(rs.getTimestamp(TaskStatusDAO.TASK_START_TIME));
                taskInfo.setTaskEndTime(rs.getTimestamp(TaskStatusDAO.TASK_END_TIME));
                taskInfo.setTaskStatus(rs.getString(TaskStatusDAO.TASK_STATUS));
                taskInfo.setTaskStatusMessage(rs.getString(TaskStatusDAO.TASK_STATUS_MESSAGE));

                l.add(taskInfo);
            }

            return l;
        }
    }
}
