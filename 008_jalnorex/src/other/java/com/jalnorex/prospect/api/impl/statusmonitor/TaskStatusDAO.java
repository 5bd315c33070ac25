/*
 * Builds an Oracle SQL query over the report_status_v view from a TaskSearchCriteria and turns the
 * rows it returns into TaskStatus objects. findStatus calls buildSql, which has buildWhereClause
 * fold each criterion into one growing WHERE string. Every parse and append helper takes the text
 * so far and returns it unchanged when its criterion is null; otherwise it adds its own condition,
 * joined by a newline and AND. The result replaces the placeholder in SQL, and the shared,
 * stateless ResultHandler maps the rows that WmSqlQuery reads.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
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
    
    private static final String SQL =
        "select rsv.task_id,\n" + 
        "       rsv.job_id,\n" + 
        "       rsv.report_type,\n" + 
        "       rsv.owner,\n" + 
        "       rsv.job_scheduled_start,\n" + 
        "       rsv.task_started,\n" + 
        "       rsv.task_ended,\n" + 
        "       rsv.status_word,\n" + 
        "       rsv.status_message\n" + 
        "  from report_status_v rsv\n" + 
        " where @TASK_STATUS_WHERE_CLAUSE@";

    /**
     * One instance serves every call; it keeps no fields, so nothing from one query carries over
     * to the next.
     */
    private static final ResultHandler resultHandler = new ResultHandler();
    
    /**
     * These are 1-based JDBC column positions that follow the select list order in SQL, so
     * reordering that list means renumbering these.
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
    
    private final static class ResultHandler implements WmSqlResultProcessor {
        
        /**
         * Reads each remaining row into a new TaskStatus, in row order. The three time columns
         * come back as Timestamps and the rest as strings, including task_id and job_id. With no
         * rows it returns an empty list, which findStatus turns into null.
         */
        public Object processResult(ResultSet rs) throws SQLException {
            List tasks = new ArrayList();
            while(rs.next()) {
                TaskStatus ts = new TaskStatus();
                ts.setTaskId(rs.getString(TASK_ID));
                ts.setJobId(rs.getString(JOB_ID));
                ts.setTaskType(rs.getString(TASK_TYPE));
                ts.setTaskOwner(rs.getString(TASK_OWNER));
                ts.setTaskScheduledTime(rs.getTimestamp(TASK_SCHED_TIME));
                ts.setTaskStartTime(rs.getTimestamp(TASK_START_TIME));
                ts.setTaskEndTime(rs.getTimestamp(TASK_END_TIME));
                ts.setTaskStatus(rs.getString(TASK_STATUS));
                ts.setTaskStatusMessage(rs.getString(TASK_STATUS_MESSAGE));
                tasks.add(ts);
            }
            return tasks;
        }
    }

    /**
     * Wraps the whole clause, so "a>1" becomes "NOT (a>1)".
     */
    private static String negateClause(String clause) {
        return "NOT (" + clause + ")";
    }

    private static String wrapClause(String clause) {
        return "(" + clause + ")";
    }

    // Convert the matchtype contained in a IntegerSearchCriteria into the
    // SQL operator corresponding to that matchtype.
    //
    private static String getOperator(IntegerSearchCriteria criteria) {
        String operator = "";
        // Match types 0 through 4 map in turn to =, <, >, <= and >=.
        switch(criteria.getIntegerMatchType()) {
        case 0:
            operator = "=";
            break;
        case 1:
            operator = "<";
            break;
        case 2:
            operator = ">";
            break;
        case 3:
            operator = "<=";
            break;
        case 4:
            operator = ">=";
            break;
        default:
            break;
        }

        return operator;
    }

    /**
     * Builds one integer comparison. The operator comes from getIntegerMatchType, while negation
     * is decided separately by getMatchType being -1. For example, column rsv.task_id with integer
     * match type 2 and value 5 gives " (rsv.task_id>5)", and the negated form is "(NOT (
     * (rsv.task_id>5)))".
     */
    private static String appendWhereClause(String curWhereClause,
                                            String dbColName,
                                            IntegerSearchCriteria criteria) {
        if(criteria == null) {
            return curWhereClause;
        }

        // The integer is concatenated as text with no quotes, so the database compares it as a
        // number.
        String whereClause = " (" + dbColName +
            getOperator(criteria) + criteria.getMatchIntegerValue() + ")";
        if(criteria.getMatchType() == -1) {
            whereClause = wrapClause(negateClause(whereClause));
        }

        // If this is the first clause, we don't want to tack another "AND"
        // onto the beginning of it.
        if(curWhereClause.length() > 0) {
            return curWhereClause + "\nAND " + whereClause;
        }
        else {
            return whereClause;
        }
    }

    // Quotes inside the value are doubled so it stays a single SQL literal.
    private static String quoteLiteral(String value) {
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }

    /**
     * Builds an equality, or an inequality when getMatchType is -1, against a quoted literal. A
     * null value compares against the empty literal ''. For example, the value it's on rsv.owner
     * gives "(rsv.owner='it''s')". Unlike the integer form, the clause is parenthesised whether or
     * not it comes first. The criteria must be non-null here, because there is no null check.
     */
    private static String appendWhereClause(String curWhereClause,
                                            String dbColName,
                                            StringSearchCriteria criteria) {
        // Quotes inside the value are doubled so it stays a single SQL literal.
        String value = criteria.getMatchStringValue();
        String whereClause = dbColName +
            ((criteria.getMatchType() == -1) ? " != " : "=") +
            "'" + (value == null ? "" : value.replace("'", "''")) + "'";
        if(curWhereClause.length() > 0) {
            return curWhereClause + "\nAND" + wrapClause(whereClause);
        }
        else {
            return wrapClause(whereClause);
        }
    }

    /**
     * Adds a comparison on rsv.job_id; null criteria leave the text as it is.
     */
    private static String parseJobIdCriteria(String curWhereClause,
                                             IntegerSearchCriteria jobIdCriteria) {
        if(jobIdCriteria == null) {
            return curWhereClause;
        }

        return appendWhereClause(curWhereClause, "rsv.job_id", jobIdCriteria);
    }

    /**
     * Adds a comparison on rsv.task_id; null criteria leave the text as it is.
     */
    private static String parseTaskIdCriteria(String curWhereClause,
                                              IntegerSearchCriteria taskIdCriteria) {
        if(taskIdCriteria == null) {
            return curWhereClause;
        }

        return appendWhereClause(curWhereClause, "rsv.task_id", taskIdCriteria);
    }

    /**
     * Turns a set of strings into one condition on the column. A single value goes through the
     * string path, so its negation becomes "!=" rather than NOT. Two or more values become an OR
     * list: owners A and B give "(rsv.owner='A' OR rsv.owner='B')", and with match type -1 the
     * result is " NOT (rsv.owner='A' OR rsv.owner='B')".
     */
    private static String parseSetCriteria(String curWhereClause,
                                           String dbColName,
                                           StringSetSearchCriteria criteria) {
        if(criteria == null) {
            return curWhereClause;
        }

        String values[] = criteria.getMatchValues();
        if(values.length == 1) {
            // Just construct a clause.
            StringSearchCriteria ssCriteria = new StringSearchCriteria();
            ssCriteria.setMatchType(criteria.getMatchType());
            ssCriteria.setMatchStringValue(values[0]);
            return appendWhereClause(curWhereClause, dbColName, ssCriteria);
        }

        StringBuffer valClause = new StringBuffer();
        for(int i = 0; i < values.length; i++) {
            if(i > 0) {
                valClause.append(" OR ");
            }
            valClause.append(dbColName).append("=").append(quoteLiteral(values[i]));
        }

        String whereClause = wrapClause(valClause.toString());
        if(criteria.getMatchType() == -1) {
            whereClause = " NOT " + whereClause;
        }

        // When joined after earlier text, the list gets one more pair of parentheses; as the first
        // clause it is returned as built.
        if(curWhereClause.length() > 0) {
            return curWhereClause + "\nAND " + wrapClause(whereClause);
        }

        return whereClause;
    } // end of parseSetCriteria method

    /**
     * Wraps a date expression in Oracle TRUNC with the format code chosen by trunc. A trunc of 0
     * returns the expression unchanged, and values outside 0 to 6 throw IllegalArgumentException.
     * For example, trunc 3 on rsv.task_ended gives "TRUNC(rsv.task_ended,'DD')".
     */
    private static String truncateDate(String expr, int trunc) {
        String result = expr;

        // If we don't need to do any conversion, just return the
        // date expression as is.
        if(trunc != 0) {
            String code;
            switch(trunc) {
            case 1:
                code = "MI";
                break;
            case 2:
                code = "HH";
                break;
            case 3:
                code = "DD";
                break;
            case 4:
                code = "DY";
                break;
            case 5:
                code = "MM";
                break;
            case 6:
                code = "YYYY";
                break;
            default:
                throw new IllegalArgumentException("illegal truncate value");
            }
            result = "TRUNC(" + result + ",'" + code + "')";
        }

        return result;
    }

    /**
     * SimpleDateFormat formats the date in the JVM's default time zone and drops milliseconds. The
     * Oracle mask given to TO_DATE mirrors that pattern field for field, so the literal reads back
     * to the same second. The same truncation as the column's is then applied, so both sides
     * compare at one granularity.
     */
    private static String wrapDate(Date time, int trunc) {
        // Construct the oracle date expression from the java date.
        DateFormat format =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String result = "TO_DATE('" + format.format(time) + "', " +
            "'YYYY-MM-DD\"T\"HH24:MI:SS')";
        return truncateDate(result, trunc);
    }

    /**
     * Builds a time condition on the column, with both sides truncated by the same getTruncType
     * value. Search type 3 builds a BETWEEN over the start and end dates, which SQL treats as
     * inclusive. Types 0, 1 and 2 compare against one match date with =, > and <. Any other type,
     * or any date that fails to parse, throws IllegalArgumentException before any SQL is run.
     */
    private static String parseTimeCriteria(String curWhereClause,
                                            String dbColName,
                                            TimeSearchCriteria criteria) {
        if(criteria == null) {
            return curWhereClause;
        }
        String result = null;

        int trunc = criteria.getTruncType();
        result = truncateDate(dbColName, trunc);

        if(criteria.getTimeSearchType() == 3) {
            // The time interval is given by the start and end dates.
            Date start = null;
            Date end = null;
            try {
                start = criteria.getStartDate().toDate();
            } catch(ParseException e) {
                throw new IllegalArgumentException("Invalid Start Date in time search criteria");
            }
            try {
                end = criteria.getEndDate().toDate();
            } catch(ParseException e) {
                throw new IllegalArgumentException("Invalid End Date in time search criteria");
            }

            // With trunc 2, this yields "TRUNC(col,'HH') between TRUNC(TO_DATE(...),'HH') and
            // TRUNC(TO_DATE(...),'HH')".
            result += " between " + wrapDate(start, trunc) + " and " + wrapDate(end, trunc);
        }
        else {
            // Turn the timestamp value specified into a java date.
            Date value = null;
            try {
                value = criteria.getMatchDate().toDate();
            } catch(ParseException e) {
                throw new IllegalArgumentException("Invalid Match Date in time search criteria");
            }

            // And the operator used to compare the timestamp to the exemplar.
            String operator = null;
            switch(criteria.getTimeSearchType()) {
            case 0:
                operator = "=";
                break;
            case 1:
                operator = ">";
                break;
            case 2:
                operator = "<";
                break;
            default:
                throw new IllegalArgumentException("illegal value for getTimeSearchType()");
            }


            result += " " + operator + " " + wrapDate(value, trunc);
        }

        // Unlike the other helpers, this clause is not parenthesised. Its only AND is the one
        // inside BETWEEN, which SQL reads as part of that operator.
        if(curWhereClause.length() > 0) {
            return curWhereClause + "\nAND " + result;
        }

        return result;
    }

    /**
     * This and the next two helpers differ only in the view column they filter: report_type, owner
     * and status_word.
     */
    private static String parseTaskTypeCriteria(String curWhereClause,
                                                StringSetSearchCriteria criteria) {
        return parseSetCriteria(curWhereClause, "rsv.report_type", criteria);
    }

    private static String parseOwnerNameCriteria(String curWhereClause,
                                                 StringSetSearchCriteria criteria) {
        return parseSetCriteria(curWhereClause, "rsv.owner", criteria);
    }

    private static String parseTaskStatusCriteria(String curWhereClause,
                                                  StringSetSearchCriteria criteria) {
        return parseSetCriteria(curWhereClause, "rsv.status_word", criteria);
    }

    /**
     * This and the next two helpers filter job_scheduled_start, task_started and task_ended in
     * turn.
     */
    private static String parseTaskSchedTimeCriteria(String curWhereClause,
                                                     TimeSearchCriteria criteria) {
        return parseTimeCriteria(curWhereClause,
                                 "rsv.job_scheduled_start", criteria);
    }

    private static String parseTaskStartTimeCriteria(String curWhereClause,
                                                     TimeSearchCriteria criteria) {
        return parseTimeCriteria(curWhereClause, "rsv.task_started", criteria);
    }

    private static String parseTaskEndTimeCriteria(String curWhereClause,
                                                   TimeSearchCriteria criteria) {
        return parseTimeCriteria(curWhereClause, "rsv.task_ended", criteria);
    }

    /**
     * Applies the criteria in a fixed order: task id, type, owner, status, then the three times.
     * Each step receives the text built so far, so only the first non-null criterion starts
     * without AND. Job id criteria are not read here, and a criteria object whose parts are all
     * null yields "".
     */
    private static String buildWhereClause(TaskSearchCriteria criteria) {
        String whereClause = "";

        // TODO: JobId
        
        whereClause = parseTaskIdCriteria(whereClause, criteria.getTaskIdCriteria());
        whereClause = parseTaskTypeCriteria(whereClause, criteria.getTaskTypeCriteria());
        whereClause = parseOwnerNameCriteria(whereClause, criteria.getOwnerNameCriteria());
        whereClause = parseTaskStatusCriteria(whereClause, criteria.getTaskStatusCriteria());
        whereClause = parseTaskSchedTimeCriteria(whereClause, criteria.getTaskScheduledTimeCriteria());
        whereClause = parseTaskStartTimeCriteria(whereClause, criteria.getTaskStartTimeCriteria());
        whereClause = parseTaskEndTimeCriteria(whereClause, criteria.getTaskEndTimeCriteria());

        return whereClause;
    }
    
    /**
     * An empty WHERE text becomes "1 = 1", so the fixed "where" keyword in SQL still has a
     * condition and every row matches.
     */
    private static String buildSql(TaskSearchCriteria criteria) {
        String whereClause = buildWhereClause(criteria);

        if(whereClause != null && whereClause.length() > 0) {
            return SQL.replace("@TASK_STATUS_WHERE_CLAUSE@", whereClause);
        }
        else {
            return SQL.replace("@TASK_STATUS_WHERE_CLAUSE@", "1 = 1");
        }
    }
    
    /**
     * Runs the built query on the caller's connection and returns the matching rows as an array.
     * When nothing matches it returns null rather than an empty array, so callers must check for
     * null. Invalid time criteria throw IllegalArgumentException while the SQL is still being
     * built.
     */
    public static TaskStatus[] findStatus(Connection connection, TaskSearchCriteria criteria) throws LocalizedException {
        WmSqlQuery query = new WmSqlQuery(buildSql(criteria));
        List taskStatusList = (List) query.execute(connection, resultHandler);
        return (taskStatusList.isEmpty() ? null : 
            (TaskStatus[]) taskStatusList.toArray(new TaskStatus[taskStatusList.size()]));
    }

}
