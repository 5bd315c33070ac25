/*
 * Builds and runs one status query for report job groups, filtered by a JobSearchCriteria.
 * findStatus calls buildSql, which asks buildWhereClause to fold each present criterion into a
 * single AND-joined condition string through the parse helpers. That string replaces the
 * placeholder at the end of SQL. The query text goes to WmSqlQuery together with the shared
 * ResultHandler, which maps each row to a JobStatus by the column-position constants. Every helper
 * is static and works only on the strings passed to it, so the class keeps no state between calls.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.StringSearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.JobStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobStatusDAO
{
    /**
     * The order of the select list fixes the positions read by the constants below. tc counts the
     * report_status_v rows that share the job's job_id. The final placeholder must be replaced
     * before the text is valid SQL.
     */
    private static final String SQL =
        "select rgsv.job_id,\n" +
        "       rgsv.group_name,\n" +
        "       (select jt.description\n" +
        "          from job_type jt\n" +
        "         where jt.id = rgsv.job_type) job_type,\n" +
        "       rgsv.owner,\n" +
        "       rgsv.schedule_date_time,\n" +
        "       rgsv.job_started,\n" +
        "       rgsv.job_ended,\n" +
        "       rgsv.status_word,\n" +
        "       rgsv.status_message,\n" +
        "       (select count(rsv.task_id)\n" +
        "          from report_status_v rsv\n" +
        "         where rgsv.job_id = rsv.job_id) tc\n" +
        "  from report_group_status_v rgsv\n" +
        " where @JOB_STATUS_WHERE_CLAUSE@";

    /**
     * ResultHandler has no fields, so one instance is reused by every findStatus call.
     */
    private static final ResultHandler _rh = new ResultHandler();

    /**
     * These are 1-based JDBC column indexes that match the select list of SQL, so reordering
     * either side requires changing the other.
     */
    static final int JOB_ID               = 1;
    static final int JOB_NAME             = 2;
    static final int JOB_TYPE             = 3;
    static final int JOB_OWNER            = 4;
    static final int JOB_SCHED_TIME       = 5;
    static final int JOB_START_TIME       = 6;
    static final int JOB_END_TIME         = 7;
    static final int JOB_STATUS           = 8;
    static final int JOB_STATUS_MESSAGE   = 9;
    static final int NUM_TASKS            = 10;


    /**
     * Turns the whole result set into a List of JobStatus, one per row, in the order the rows are
     * read; an empty result yields an empty list.
     */
    private static final class ResultHandler
    implements WmSqlResultProcessor
    {
        public Object processResult(ResultSet rs)
        throws SQLException
        {
            List jobs = new ArrayList();

            while(rs.next())
            {
                JobStatus js = new JobStatus();

                js.setJobId(rs.getString(JOB_ID));
                js.setJobName(rs.getString(JOB_NAME));
                js.setJobType(rs.getString(JOB_TYPE));
                js.setJobOwner(rs.getString(JOB_OWNER));
                // getTimestamp yields a java.sql.Timestamp, so the time of day in these columns is
                // carried over.
                js.setJobScheduledTime(rs.getTimestamp(JOB_SCHED_TIME));
                js.setJobStartTime(rs.getTimestamp(JOB_START_TIME));
                js.setJobEndTime(rs.getTimestamp(JOB_END_TIME));
                js.setJobStatus(rs.getString(JOB_STATUS));
                js.setJobStatusMessage(rs.getString(JOB_STATUS_MESSAGE));
                // Reads the tc subquery count, which is 0 for a job with no matching
                // report_status_v rows.
                js.setNumberOfTasks(rs.getInt(NUM_TASKS));

                jobs.add(js);
            }

            return jobs;
        }
    }


    /**
     * The integer appender uses this to invert a comparison, and wrapClause then parenthesises the
     * result so it joins with AND as one term.
     */
    private static String negateClause(String clause)
    {
        return "NOT (" + clause + ")";
    }

    private static String wrapClause(String clause)
    {
        return "(" + clause + ")";
    }

    // renders a string as an SQL literal, doubling embedded quotes
    private static String quoteString(String value)
    {
        if(value == null)
            return "NULL";

        // Example: a'b becomes 'a''b', so the embedded quote does not end the literal.
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Maps getIntegerMatchType to the comparison operator used by appendWhereClause; a code
     * outside 0 to 4 falls through to the empty string.
     */
    private static String getOperator(IntegerSearchCriteria criteria)
    {
        String operator = "";

        // integer match type codes: 0 equals, 1 less, 2 greater, 3 less or equal, 4 greater or equal
        switch(criteria.getIntegerMatchType())
        {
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
     * Example: column rgsv.job_id with integer match type 2 and value 5 gives " (rgsv.job_id>5)",
     * and with getMatchType -1 it becomes "(NOT ( (rgsv.job_id>5)))". A null criterion leaves the
     * clause unchanged.
     */
    private static String appendWhereClause(String curWhereClause, String dbColName, IntegerSearchCriteria criteria)
    {
        if(criteria == null)
            return curWhereClause;

        String whereClause = " (" + dbColName + getOperator(criteria)+ criteria.getMatchIntegerValue() + ")";

        // match type -1 negates the match
        if(criteria.getMatchType() == -1)
            whereClause = wrapClause(negateClause(whereClause));

        // A newline and AND come first only when something was already collected, so the first
        // condition never starts with AND.
        if(curWhereClause.length() > 0)
            return curWhereClause + "\nAND " + whereClause;
        else
            return whereClause;
    }

    /**
     * Handles single-value set criteria, and its only caller always passes a criterion it has just
     * built. The value goes through quoteString, so owner a'b gives (rgsv.owner='a''b'), or
     * (rgsv.owner != 'a''b') when the match type is -1.
     */
    private static String appendWhereClause(String curWhereClause, String dbColName, StringSearchCriteria criteria)
    {
        String whereClause = dbColName + (criteria.getMatchType() == -1 ? " != " : "=")
            + quoteString(criteria.getMatchStringValue());

        if(curWhereClause.length() > 0)
            return curWhereClause + "\nAND" + wrapClause(whereClause);
        else
            return wrapClause(whereClause);
    }

    /**
     * Returns the clause unchanged when no job id criterion is set; otherwise it compares
     * rgsv.job_id through the integer appender, with the value written unquoted.
     */
    private static String parseJobIdCriteria(String curWhereClause, IntegerSearchCriteria jobIdCriteria)
    {
        if(jobIdCriteria == null)
            return curWhereClause;

        return appendWhereClause(curWhereClause, "rgsv.job_id", jobIdCriteria);
    }

    private static String parseSetCriteria(String curWhereClause, String dbColName, StringSetSearchCriteria criteria)
    {
        if(criteria == null)
            return curWhereClause;

        // special case -- only one entry
        String []values = criteria.getMatchValues();

        if(values.length == 1)
        {   // promote to a StringSearchCriteria for convenience.
            StringSearchCriteria ss_criteria = new StringSearchCriteria();

            // Copying the match type means a -1 still produces the != form after promotion.
            ss_criteria.setMatchType(criteria.getMatchType());
            ss_criteria.setMatchStringValue(values[0]);

            return appendWhereClause(curWhereClause, dbColName, ss_criteria);
        }

        // regular case
        List valList = new ArrayList(values.length);
        // Copies the array into a List, which is the form passed to WmSqlUtil.generateINClause.
        for(int i = 0 ; i < values.length ; ++i)
            valList.add(values[i]);

        String whereClause = WmSqlUtil.generateINClause(valList, dbColName);
        
        if(criteria.getMatchType() == -1)
            whereClause = " NOT " + whereClause;

        if(curWhereClause.length() > 0)
            return curWhereClause + "\nAND " + whereClause;
        else
            return whereClause;
    }

    /**
     * Wraps a SQL date expression in TRUNC with the format code chosen by trunc. 0 returns the
     * expression untouched, and any code outside 0 to 6 throws IllegalArgumentException.
     */
    private static String truncateDate(String expr, int trunc)
    {
        String result = expr;

        // 0 means no truncation
        if(trunc == 0)
            return result;

        String code;

        // truncation codes: 1 minute, 2 hour, 3 day, 4 week, 5 month, 6 year
        switch(trunc)
        {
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

        // Example: expr rgsv.job_ended with trunc 3 yields TRUNC(rgsv.job_ended,'DD').
        result = "TRUNC(" + result + ",'" + code + "')";
        
        return result;
    }

    /**
     * Renders a Java Date as a TO_DATE literal to the second, formatted in the JVM default time
     * zone. It then applies the same truncation as the column, so both sides compare at one
     * granularity.
     */
    private static String wrapDate(Date time, int trunc)
    {
        // Creates a new SimpleDateFormat on each call, because instances of that class hold
        // mutable state and are not meant to be shared across threads.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String result = "TO_DATE('" + format.format(time) + "', 'YYYY-MM-DD\"T\"HH24:MI:SS')";
        return truncateDate(result, trunc);
    }

    /**
     * Builds one time condition for dbColName, or returns the clause unchanged for a null
     * criterion. The column and each bound go through the same truncation code, so trunc 3 with
     * search type 0 matches every row on that day.
     */
    private static String parseTimeCriteria(String curWhereClause, String dbColName, TimeSearchCriteria criteria)
    {
        if(criteria == null)
            return curWhereClause;

        int trunc = criteria.getTruncType();

        String result = truncateDate(dbColName, trunc);

        // search type 3 is a range search
        if(criteria.getTimeSearchType() == 3)
        {
            Date start = null;
            Date end = null;

            // A date that fails to parse becomes an IllegalArgumentException that names the bad
            // bound, so callers see an unchecked error instead of a ParseException.
            try { start = criteria.getStartDate().toDate(); }
            catch(ParseException e)
            {
                throw new IllegalArgumentException("Invalid Start Date in time search criteria");
            }

            try { end = criteria.getEndDate().toDate(); }
            catch(ParseException e)
            {
                throw new IllegalArgumentException("Invalid End Date in time search criteria");
            }

            // Example with trunc 0: rgsv.job_started between TO_DATE(start) and TO_DATE(end), and
            // BETWEEN includes both ends.
            result = result + " between " + wrapDate(start, trunc) + " and " + wrapDate(end, trunc);
        }
        else // simple operator search specification
        {
            Date value = null;

            try { value = criteria.getMatchDate().toDate(); }
            catch(ParseException e)
            {
                throw new IllegalArgumentException("Invalid Match Date in time search criteria");
            }

            String operator;

            // search type codes: 0 equal to, 1 after, 2 before
            switch(criteria.getTimeSearchType())
            {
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

            // Example: search type 1 with trunc 2 gives TRUNC(col,'HH') >
            // TRUNC(TO_DATE(...),'HH'), which means any hour after the matched one.
            result = result + " " + operator + " " + wrapDate(value, trunc);
        }

        // Time conditions are appended without surrounding parentheses, joined by a newline and
        // AND.
        if(curWhereClause.length() > 0)
            return curWhereClause + "\nAND " + result;

        return result;
    }

    /**
     * These wrappers bind each criterion to its column expression: set criteria go through
     * parseSetCriteria and time criteria through parseTimeCriteria.
     */
    private static String parseJobNameCriteria(String curWhereClause, StringSetSearchCriteria jobNameCriteria)
    {
        return parseSetCriteria(curWhereClause, "rgsv.group_name", jobNameCriteria);
    }

    private static String parseJobTypeCriteria(String curWhereClause, StringSetSearchCriteria criteria)
    {
        // job_type is matched by its description, through the same subquery as the select list.
        return parseSetCriteria(curWhereClause, "(select jt.description from job_type jt where jt.id = rgsv.job_type)", criteria);
    }

    private static String parseOwnerNameCriteria(String curWhereClause, StringSetSearchCriteria criteria)
    {
        return parseSetCriteria(curWhereClause, "rgsv.owner", criteria);
    }

    private static String parseJobStatusCriteria(String curWhereClause, StringSetSearchCriteria criteria)
    {
        return parseSetCriteria(curWhereClause, "rgsv.status_word", criteria);
    }

    private static String parseJobSchedTimeCriteria(String curWhereClause, TimeSearchCriteria criteria)
    {
        return parseTimeCriteria(curWhereClause, "rgsv.schedule_date_time", criteria);
    }

    private static String parseJobStartTimeCriteria(String curWhereClause, TimeSearchCriteria criteria)
    {
        return parseTimeCriteria(curWhereClause, "rgsv.job_started", criteria);
    }

    private static String parseJobEndTimeCriteria(String curWhereClause, TimeSearchCriteria criteria)
    {
        return parseTimeCriteria(curWhereClause, "rgsv.job_ended", criteria);
    }

    /**
     * Applies the criteria in a fixed order, and each helper returns its input unchanged when its
     * criterion is null. The result is therefore empty when nothing is set, and otherwise an AND
     * chain led by the first present criterion.
     */
    private static String buildWhereClause(JobSearchCriteria criteria)
    {
        String whereClause = "";

        whereClause = parseJobIdCriteria(whereClause, criteria.getJobIdCriteria());
        whereClause = parseJobNameCriteria(whereClause, criteria.getJobNameCriteria());
        whereClause = parseJobTypeCriteria(whereClause, criteria.getJobTypeCriteria());
        whereClause = parseOwnerNameCriteria(whereClause, criteria.getOwnerNameCriteria());
        whereClause = parseJobStatusCriteria(whereClause, criteria.getJobStatusCriteria());
        whereClause = parseJobSchedTimeCriteria(whereClause, criteria.getJobScheduledTimeCriteria());
        whereClause = parseJobStartTimeCriteria(whereClause, criteria.getJobStartTimeCriteria());
        whereClause = parseJobEndTimeCriteria(whereClause, criteria.getJobEndTimeCriteria());

        return whereClause;
    }

    private static String buildSql(JobSearchCriteria criteria)
    {
        String whereClause = buildWhereClause(criteria);

        if(whereClause != null && whereClause.length() > 0)
            return SQL.replace("@JOB_STATUS_WHERE_CLAUSE@", whereClause);

        // With no conditions the placeholder becomes 1 = 1, so the trailing where in SQL still
        // parses and every row is returned.
        return SQL.replaceAll("@JOB_STATUS_WHERE_CLAUSE@", "1 = 1");
    }

    /**
     * Returns null rather than an empty array when no rows match; StatusMonitorApi validates the
     * criteria before calling this.
     */
    public static JobStatus[] findStatus(
        Connection connection,
        JobSearchCriteria criteria)
    throws LocalizedException
    {
        WmSqlQuery query = new WmSqlQuery(buildSql(criteria));
        // The cast relies on ResultHandler always returning a List.
        List jobStatusList = (List)query.execute(connection, _rh);
        return jobStatusList.isEmpty() ? null : (JobStatus[])jobStatusList.toArray(new JobStatus[jobStatusList.size()]);
    }
}
