/*
 * Turns a JobSearchCriteria into one SQL query over report_group_status_v and maps each result row
 * to a JobStatus. buildWhereClause passes a where string through one parse step per criterion in a
 * fixed order. Each step returns the string unchanged when its criterion is null, and otherwise
 * appends a condition joined by AND. buildSql puts the result in place of the placeholder, or "1 =
 * 1" when nothing was added. findStatus runs the query and reads each column by the index
 * constants, so those constants must follow the select list order.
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

public class JobStatusDAO {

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

    
	private static String negateClause(final String clause) {
		return "NOT (" + clause + ")";
	}
	private static String wrapClause(final String clause) {
		return "(" + clause + ")";
	}
	
	/**
	 * Maps the integer match type to a SQL comparison operator. Any value not listed here returns
	 * the empty string.
	 */
	private static String getOperator(final IntegerSearchCriteria criteria) {
		String operator = "";
		switch(criteria.getIntegerMatchType()) {
			case IntegerSearchCriteria.MATCH_EQUAL:
				operator = "=";
				break;
			case IntegerSearchCriteria.MATCH_LESS:
				operator = "<";
				break;
			case IntegerSearchCriteria.MATCH_GREATER:
				operator = ">";
				break;
			case IntegerSearchCriteria.MATCH_LESS_OR_EQUAL:
				operator = "<=";
				break;
			case IntegerSearchCriteria.MATCH_GREATER_OR_EQUAL:
				operator = ">=";
				break;
		}
		return operator;
	}
	
	/**
	 * For rgsv.job_id, MATCH_LESS and 42 the condition is " (rgsv.job_id<42)". A negative match
	 * wraps it as "(NOT ( (rgsv.job_id<42)))". A non-empty where gets it after a newline and "AND
	 * ".
	 */
	private static String appendWhereClause(final String where, final String toMatch, final IntegerSearchCriteria criteria) {
		if (criteria == null) return where;	// null = all
		String newWhere = " (" + toMatch + getOperator(criteria) + criteria.getMatchIntegerValue() + ")";
		if (criteria.getMatchType() == SearchCriteria.NEGATIVE_MATCH) newWhere = wrapClause(negateClause(newWhere));
		if (where.length() > 0) {
			return where + "\n" + "AND " + newWhere;
		} else {
			return newWhere;
		}
	}

	/**
	 * Has no null check on the criteria; in this file it is called only from parseSetCriteria with
	 * a criteria it has just built. For owner O'Brien the result is "(rgsv.owner='O''Brien')", and
	 * a negative match gives "(rgsv.owner != 'O''Brien')".
	 */
	private static String appendWhereClause(final String where, final String toMatch, final StringSearchCriteria criteria) {
		final String operator = criteria.getMatchType() == SearchCriteria.NEGATIVE_MATCH ? " != " : "=";
		final String value = criteria.getMatchStringValue();
		// quote the value, doubling any embedded quotes
		final String newWhere = toMatch + operator + (value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
		if (where.length() > 0) {
			return where + "\n" + "AND" + wrapClause(newWhere); 
		} else {
			return wrapClause(newWhere);
		}
	}

	private static String parseJobIdCriteria(final String where, final IntegerSearchCriteria criteria) {
		if (criteria == null) return where;	// null = all
		return appendWhereClause(where, "rgsv.job_id", criteria);
	}

	/**
	 * A single value goes through the equality path above, so it becomes "col='v'" rather than an
	 * IN list. Two or more values are copied into a list and passed to WmSqlUtil.generateINClause
	 * together with the column expression.
	 */
	private static String parseSetCriteria(final String where, final String toMatch, final StringSetSearchCriteria criteria) {
		if (criteria == null) return where;	// null = all
		final String[] inValues = criteria.getMatchValues();

		if (inValues.length == 1) {
			final StringSearchCriteria ssc = new StringSearchCriteria();
			ssc.setMatchType(criteria.getMatchType());
			ssc.setMatchStringValue(inValues[0]);
			return appendWhereClause(where, toMatch, ssc);
		} else {

			final List lst = new ArrayList(inValues.length);
			for(int i=0; i<inValues.length; i++) lst.add(inValues[i]);
			String clause = WmSqlUtil.generateINClause(lst, toMatch);
			// The NOT is put in front of the whole generated clause. When the where is still
			// empty, the clause is returned without the extra parentheses used when it is
			// appended.
			if (criteria.getMatchType() == SearchCriteria.NEGATIVE_MATCH) clause = " " + "NOT" + " " + clause;
			if (where.length() > 0) return where + "\n" + "AND" + wrapClause(clause);
			else return clause;
		}
	}

	/**
	 * Wraps the column or literal in TRUNC with the format model for the chosen unit. For
	 * TRUNC_TO_DAY and rgsv.job_ended this gives "TRUNC(rgsv.job_ended,'DD')". TRUNC_NOTHING
	 * returns the expression untouched, and an unknown unit throws IllegalArgumentException.
	 */
	private static String truncateDate(final String toMatch, final int truncType) {
		String d = toMatch;
		if (truncType != TimeSearchCriteria.TRUNC_NOTHING) {
			final String trunc;
			switch(truncType) {
				case TimeSearchCriteria.TRUNC_TO_MINUTE:
					trunc = "MI";
					break;
				case TimeSearchCriteria.TRUNC_TO_HOUR:
					trunc = "HH";
					break;
				case TimeSearchCriteria.TRUNC_TO_DAY:
					trunc = "DD";
					break;
				case TimeSearchCriteria.TRUNC_TO_WEEK:
					trunc = "DY";
					break;
				case TimeSearchCriteria.TRUNC_TO_MONTH:
					trunc = "MM";
					break;
				case TimeSearchCriteria.TRUNC_TO_YEAR:
					trunc = "YYYY";
					break;
				default :
					throw new IllegalArgumentException("illegal truncate value");
			}
			d = "TRUNC(" + d + "," + "'" + trunc + "'" + ")";
		}
		return d;
	}

	/**
	 * A new SimpleDateFormat is made on each call because that class is not thread-safe. It
	 * formats in the JVM default time zone. The quoted T in the Java pattern matches the "T" in
	 * the TO_DATE pattern, so both sides parse the same text. The literal is truncated with the
	 * same unit as the column, so comparisons work at that granularity.
	 */
	private static String wrapDate(final Date d, final int truncType) {
		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		final String dfs = df.format(d);
		final String s = "TO_DATE('" + dfs + "', 'YYYY-MM-DD\"T\"HH24:MI:SS')";
		return truncateDate(s, truncType);
	}

	/**
	 * SEARCH_BETWEEN uses the start and end dates; every other search type uses the match date. A
	 * ParseException from toDate becomes an IllegalArgumentException that names which date failed.
	 * Example: SEARCH_AFTER with TRUNC_TO_HOUR on rgsv.job_started gives
	 * "TRUNC(rgsv.job_started,'HH') > TRUNC(TO_DATE(...),'HH')".
	 */
	private static String parseTimeCriteria(final String where, final String toMatch, final TimeSearchCriteria criteria) {
		if (criteria == null) return where;	// null = all

		final int truncType = criteria.getTruncType();
		final String trunc = truncateDate(toMatch, truncType);

		String newWhere;
		if (criteria.getTimeSearchType() == TimeSearchCriteria.SEARCH_BETWEEN) {
			final java.util.Date start;
			try {
				start = criteria.getStartDate().toDate();
			} catch (final java.text.ParseException pex) {
				throw new IllegalArgumentException("Invalid Start Date in time search criteria");
			}
			final java.util.Date end;
			try {
				end = criteria.getEndDate().toDate();
			} catch (final java.text.ParseException pex) {
				throw new IllegalArgumentException("Invalid End Date in time search criteria");
			}
			newWhere = trunc + " between " + wrapDate(start, truncType) + " and " + wrapDate(end, truncType);
		} else {
			final java.util.Date date;
			try {
				date = criteria.getMatchDate().toDate();
			} catch (final java.text.ParseException pex) {
				throw new IllegalArgumentException("Invalid Match Date in time search criteria");
			}
			final String operator;
			switch(criteria.getTimeSearchType()) {
				case TimeSearchCriteria.SEARCH_AT:
					operator = "=";
					break;
				case TimeSearchCriteria.SEARCH_AFTER:
					operator = ">";
					break;
				case TimeSearchCriteria.SEARCH_BEFORE:
					operator = "<";
					break;
				default :
					throw new IllegalArgumentException("illegal value for getTimeSearchType()");
			}
			newWhere = trunc + " " + operator + " " + wrapDate(date, truncType);
		}
		// Only conditions after the first get the newline, the AND and the parentheses; the first
		// is returned bare.
		if (where.length() > 0) {
			return where + "\n" + "AND" + " " + "(" + newWhere + ")";
		} else {
			return newWhere;
		}
	}

	private static String parseJobNameCriteria(final String where, final StringSetSearchCriteria criteria) {
		return parseSetCriteria(where, "rgsv.group_name", criteria);
	}

	private static String parseJobTypeCriteria(final String where, final StringSetSearchCriteria criteria) {
		// job_type is matched by its description, through the same subquery as the select list.
		return parseSetCriteria(where, "(select jt.description from job_type jt where jt.id = rgsv.job_type)", criteria);
	}

	private static String parseOwnerNameCriteria(final String where, final StringSetSearchCriteria criteria) {
		return parseSetCriteria(where, "rgsv.owner", criteria);
	}

	private static String parseJobStatusCriteria(final String where, final StringSetSearchCriteria criteria) {
		return parseSetCriteria(where, "rgsv.status_word", criteria);
	}

	private static String parseJobSchedTimeCriteria(final String where, final TimeSearchCriteria criteria) {
		return parseTimeCriteria(where, "rgsv.schedule_date_time", criteria);
	}

	private static String parseJobStartTimeCriteria(final String where, final TimeSearchCriteria criteria) {
		return parseTimeCriteria(where, "rgsv.job_started", criteria);
	}

	private static String parseJobEndTimeCriteria(final String where, final TimeSearchCriteria criteria) {
		return parseTimeCriteria(where, "rgsv.job_ended", criteria);
	}

	/**
	 * The order of the steps fixes the order of the AND terms. The first non-null criterion starts
	 * the string with no AND. If all criteria are null, the result is "".
	 */
	private static String buildWhereClause(final JobSearchCriteria criteria) {
		String where = "";
		where = parseJobIdCriteria(where, criteria.getJobIdCriteria());
		where = parseJobNameCriteria(where, criteria.getJobNameCriteria());
		where = parseJobTypeCriteria(where, criteria.getJobTypeCriteria());
		where = parseOwnerNameCriteria(where, criteria.getOwnerNameCriteria());
		where = parseJobStatusCriteria(where, criteria.getJobStatusCriteria());
		where = parseJobSchedTimeCriteria(where, criteria.getJobScheduledTimeCriteria());
		where = parseJobStartTimeCriteria(where, criteria.getJobStartTimeCriteria());
		where = parseJobEndTimeCriteria(where, criteria.getJobEndTimeCriteria());
		return where;
	}

	private static String buildSql(final JobSearchCriteria criteria) {

		final String where = buildWhereClause(criteria);
		final String sql;
		if (where != null && where.length() > 0) {
			// replace copies the clause literally, so a '$' or '\' inside a string value stays as is.
			sql = SQL.replace("@JOB_STATUS_WHERE_CLAUSE@", where);
		} else {
			// "1 = 1" keeps the WHERE keyword in the fixed SQL valid when no criterion added a
			// condition.
			sql = SQL.replaceAll("@JOB_STATUS_WHERE_CLAUSE@", "1 = 1");
		}

		return sql;
	}

	/**
	 * One-based JDBC indexes into the select list of SQL, in the same order. Adding or moving a
	 * select column means renumbering these.
	 */
	static final int JOB_ID 							= 1;
	static final int JOB_NAME 						= 2;
	static final int JOB_TYPE 						= 3;
	static final int JOB_OWNER						= 4;
	static final int JOB_SCHED_TIME				= 5;
	static final int JOB_START_TIME				= 6;
	static final int JOB_END_TIME					= 7;
	static final int JOB_STATUS						= 8;
	static final int JOB_STATUS_MESSAGE		= 9;
	static final int NUM_TASKS		 				= 10;

	/**
	 * A single instance serves every call; the handler class has no fields, so calls share no
	 * state through it.
	 */
	private static final ResultHandler resultHandler = new ResultHandler();

	private static final class ResultHandler implements WmSqlResultProcessor {
		public Object processResult(final ResultSet rs) throws SQLException {
			final List<JobStatus> lst = new ArrayList<JobStatus>();
			while(rs.next()) {
	
				final JobStatus status = new JobStatus();
	
				status.setJobId(rs.getString(JOB_ID));
				status.setJobName(rs.getString(JOB_NAME));
				status.setJobType(rs.getString(JOB_TYPE));
				status.setJobOwner(rs.getString(JOB_OWNER));
				// getTimestamp keeps the time of day of these timestamps.
				status.setJobScheduledTime(rs.getTimestamp(JOB_SCHED_TIME));
				status.setJobStartTime(rs.getTimestamp(JOB_START_TIME));
				status.setJobEndTime(rs.getTimestamp(JOB_END_TIME));
				status.setJobStatus(rs.getString(JOB_STATUS));
				status.setJobStatusMessage(rs.getString(JOB_STATUS_MESSAGE));
				// The count subquery always yields a number; getInt would give 0 for a SQL NULL.
				status.setNumberOfTasks( rs.getInt(NUM_TASKS));
				
				lst.add(status);

			}
			
			return lst;
		}
	}
	
	/**
	 * Returns null rather than an empty array when no row matches, so callers must check for null.
	 * The criteria is used as given; this method does no validation of its own.
	 */
	public static JobStatus[] findStatus(final Connection c, final JobSearchCriteria criteria) throws LocalizedException {
		final String sql = buildSql(criteria);
		final WmSqlQuery q = new WmSqlQuery(sql);
		final List lst = (List)q.execute(c, resultHandler);
		
		JobStatus[] jobids = null;
		if(lst.isEmpty()) {
			jobids = null;
		} else  {
			jobids = (JobStatus[])lst.toArray(new JobStatus[lst.size()]);
		}
		return jobids;
	}

}
