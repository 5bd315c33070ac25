package com.jalnorex.prospect.enterprise.agent.summary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Helper class to run summary tasks.
 */

public class SummaryProcessor {
	/**
	 * A Summary table helper data.
	 */
	private static class SummaryTable extends DateInterval {
		/**
		 * The table id
		 */
		int table_id;
		/**
		 * The table name
		 */
		WmTable table;
		/**
		 * The trunc code
		 */
		String trunccode;
		/**
		 * The instance column.
		 */
		String instanceColumn;
		/**
		 * The secondary keys.
		 */
		ArrayList secondaryKyes;
	}

	/**
	 * The db connection
	 */
	protected final Connection connection;

	/**
	 * The end dates for each trunc code, that is end date minus grace period.
	 */
	private final HashMap truncEndDate = new HashMap();
	/**
	 * This Calendar is shared by every delete, as the date formatter below is shared by every
	 * query. Neither is thread-safe, so an instance must be used by one thread at a time.
	 */
	private final Calendar cal = Calendar.getInstance();

	/**
	 * The trace log.
	 */
	protected static final Logger trace = LogHelper
			.getLogger(SummaryProcessor.summaryQueryBuilderClass == null ? (SummaryProcessor.summaryQueryBuilderClass = classForName("com.jalnorex.prospect.enterprise.agent.summary.SummaryQueryBuilder"))
					: SummaryProcessor.summaryQueryBuilderClass);

	/**
	 * The select that loads the data to process.
	 */
	private static final String SELECT = "SELECT t.table_id, t.table_name, s.trunccode, s.instance_column, s.startdate, s.enddate \n"
			+ "FROM wmd_dict_table t, wmd_summary_table s \n"
			+ "WHERE t.table_id = s.table_id AND \n      trunc(SYSDATE, s.trunccode) > nvl(s.enddate, s.startdate)";

	/**
	 * Inits the <code>DD</code>, <code>IW</code> and <code>MM</code> dates.
	 */
	private static final String END_DATE = "SELECT trunc(to_date(?, 'YYYY-MM-DD HH24:MI:SS'), 'DD'), trunc(to_date(?, 'YYYY-MM-DD HH24:MI:SS'), 'IW'), trunc(to_date(?, 'YYYY-MM-DD HH24:MI:SS'), 'MM') FROM dual";

	/**
	 * The update that is run after a table is rebuild.
	 */
	private static final String UPDATE_END_DATE = "UPDATE wmd_summary_table SET enddate = ? WHERE table_id = ?";

	private static final String LOAD_TABLE_DATA = "SELECT t.table_id, t.table_name, s.trunccode, s.instance_column ,  s.startdate ,s.enddate  \n"
			+ "FROM wmd_dict_table t, wmd_summary_table s \n"
			+ "WHERE t.table_id = s.table_id AND t.table_name = ?";

	/**
	 * The keys come from the tables the summary depends on, in their configured field order. The
	 * list is empty when there are none.
	 */
	private static final String SECONDARY_KEY_SELECT = "select field_name \n"
			+ "from wmd_dict_table_secondary_keys s, wmd_dict_table d , (SELECT table_id FROM wmd_summary_dep WHERE summary_table_id = ?)  dep \n"
			+ "Where s.table_id = dep.table_id \n"
			+ "AND d.table_id = dep.table_id \nORDER BY s.SECONDARY_FIELD_ORDER ";

	/**
	 * Cached statement that loads the data of a single summary table.
	 */
	private PreparedStatement loadTableDataStatement;

	/**
	 * SQL Date formatter
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Creates a new instance of SummaryProcessor.
	 * 
	 * @param connection
	 */
	public SummaryProcessor(Connection connection) {
		// The connection belongs to the caller. Commits are issued on it explicitly after each
		// table.
		this.connection = connection;
	}

	/**
	 * Closes the cached table-load statement. The connection stays open and belongs to the caller.
	 */
	public void clean() {
		WmSqlUtil.close(this.loadTableDataStatement);
	}

	/**
	 * Initializes truncEndDate with the end date (or now) minus the grace
	 * period.
	 * 
	 * @throws LocalizedException
	 */
	void initEndDate(Date endDate) throws LocalizedException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		// A null end date means the current time.
		if (endDate == null)
			endDate = new Date(System.currentTimeMillis());

		// The grace period is subtracted so periods that may still receive late data are not
		// summarised yet.
		Date date = new Date(endDate.getTime()
				- NewDataHandler.getGracePeriod(this.connection));
		String dateString = this.dateFormat.format(date);

		try {
			statement = this.connection.prepareStatement(END_DATE);
			statement.setString(1, dateString);
			statement.setString(2, dateString);
			statement.setString(3, dateString);
			rs = statement.executeQuery();
			// A query on dual returns exactly one row, so the result of next() is not checked.
			rs.next();
			// The keys match the trunccode values stored in wmd_summary_table. A table with any
			// other code finds no date here.
			this.truncEndDate.put("DD", rs.getTimestamp(1));
			this.truncEndDate.put("IW", rs.getTimestamp(2));
			this.truncEndDate.put("MM", rs.getTimestamp(3));

		} catch (SQLException ex) {
			SummaryProcessor.trace.error("Failed to init end date", ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		} finally {
			WmSqlUtil.close(rs, statement);
		}
	}

	/**
	 * Returns the end date truncated to the start of its week.
	 * 
	 */

	public Date getWeekDate() {
		return (Date) this.truncEndDate.get("IW");
	}

	/**
	 * Populates a SummaryTable from a ResultSet.
	 * 
	 * @param rs
	 * @return SummaryTable.
	 * @throws SQLException
	 * @throws LocalizedException
	 */
	private SummaryTable populate(ResultSet rs) throws SQLException,
			LocalizedException {
		SummaryTable summary = new SummaryTable();
		summary.table_id = rs.getInt(1);
		summary.table = new WmTable(rs.getString(2), true, -1);
		summary.trunccode = rs.getString(3);
		summary.instanceColumn = rs.getString(4);
		summary.setStart(rs.getTimestamp(5));
		// A null end date in the table is replaced by the configured start date in memory. The
		// row itself is not changed.
		if (rs.getTimestamp(6) != null) {
			summary.setEnd(rs.getTimestamp(6));
		} else {
			summary.setEnd(rs.getTimestamp(5));
		}
		summary.secondaryKyes = getSecondaryKeys(summary.table_id);
		return summary;
	}

	/**
	 * Loads the secondary key list for a given summary id.
	 * 
	 * @param summaryTableId
	 * @return ArrayList with secondary keys.
	 * @throws LocalizedException
	 */
	public ArrayList getSecondaryKeys(int summaryTableId)
			throws LocalizedException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		ArrayList results = new ArrayList();
		try {
			statement = this.connection
					.prepareStatement(SECONDARY_KEY_SELECT);
			statement.setInt(1, summaryTableId);
			rs = statement.executeQuery();
			while (rs.next()) {
				results.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			SummaryProcessor.trace.error("Failed to load secondary keys list",
					ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		} finally {
			WmSqlUtil.close(rs, statement);
		}
		return results;

	}

	/**
	 * Init summary list.
	 * 
	 * @return the summary tables to process.
	 * 
	 * @throws LocalizedException
	 */
	private SummaryTable[] getTableList(Date endDate)
			throws LocalizedException {
		SummaryProcessor.this.initEndDate(endDate);
		ArrayList res = new ArrayList();
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			statement = SummaryProcessor.this.connection.prepareStatement(SELECT);
			rs = statement.executeQuery();
			while (rs.next()) {
				SummaryTable summary = SummaryProcessor.this.populate(rs);
				res.add(summary);
			}
		} catch (SQLException ex) {
			SummaryProcessor.trace.error("Failed to load summary list", ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		} finally {
			WmSqlUtil.close(rs, statement);
		}
		SummaryTable[] ret = new SummaryTable[res.size()];
		res.toArray(ret);
		return ret;
	}

	/**
	 * updates the END_DATE field of this table.
	 * 
	 * @param table
	 * @throws LocalizedException
	 */
	private void updateEndDate(SummaryTable table, Date date)
			throws LocalizedException {
		PreparedStatement statement = null;
		try {
			statement = SummaryProcessor.this.connection
					.prepareStatement(UPDATE_END_DATE);

			statement.setTimestamp(1, new Timestamp(date.getTime()));
			statement.setInt(2, table.table_id);
			statement.executeUpdate();
		} catch (SQLException ex) {
			SummaryProcessor.trace.error("Failed to update summary table"
					+ table.table.tableName(), ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		} finally {
			WmSqlUtil.close(statement);
		}
	}

	/**
	 * Commits the current transadction.
	 * 
	 * @param tableName
	 * @throws LocalizedException
	 */
	private void commit(String tableName) throws LocalizedException {
		Statement st = null;
		try {
			st = this.connection.createStatement();
			// COMMIT is issued as SQL, so the connection's auto-commit setting is not relied on.
			st.execute("COMMIT");
		} catch (SQLException ex) {
			SummaryProcessor.trace.error("Commit failed while updating: "
					+ tableName, ex);
			throw new LocalizedException("dictionary.sqlerror", ex.getMessage());
		} finally {
			WmSqlUtil.close(st);
		}

	}

	/**
	 * Runs the summary creation process.
	 * 
	 * @throws LocalizedException
	 */
	public void process(Date endDate, int offset) throws LocalizedException {
		SummaryTable[] tables = this.getTableList(endDate);
		// With nothing due, the method returns before a dictionary is created, so the connection
		// is left untouched.
		if (tables.length == 0) {
			if (SummaryProcessor.trace.isDebugEnabled())
				SummaryProcessor.trace.info("No summaries to process");
			return;
		}

		final WmProspectDictionary dictionary = new WmProspectDictionary(
				this.connection);
		String tableName = null;
		SummaryQueryBuilder summaryQuery;
		try {
			for (int i = 0; i < tables.length; i++) {
				tableName = tables[i].table.tableName();
				Date date = (Date) this.truncEndDate.get(tables[i].trunccode);
				// The summary query treats its end as inclusive, so it stops one second before the
				// period boundary. The boundary itself is what gets stored as the new end date.
				// For a DD table whose boundary is midnight, rows are summarised up to 23:59:59,
				// and midnight is recorded as the next start.
				Date fixedEndDate = new Date(date.getTime() - 1000);

				// A null end falls back to the start date, so the first run begins at the
				// configured start.
				summaryQuery = new SummaryQueryBuilder(this.connection,
						dictionary, tables[i].table,
						tables[i].end == null ? tables[i].start
								: tables[i].end, fixedEndDate,
						tables[i].trunccode, tables[i].instanceColumn,
						tables[i].secondaryKyes, offset);
				summaryQuery.process();
				// The end date is written and committed per table. If a later table fails, the
				// loop aborts, but tables already done keep their progress and are skipped by
				// SELECT on the next run.
				this.updateEndDate(tables[i], date);
				this.commit(tables[i].table.tableName());

			}

		} catch (Exception ex) {
			SummaryProcessor.trace.error("Failed to update summary table: "
					+ tableName, ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		} finally {
			// The dictionary's hold on the shared connection is released whether or not processing
			// succeeded.
			dictionary.clearConnection();

		}
	}

	/**
	 * Deletes the summary rows of a table within the interval truncated to
	 * the summary period.
	 * 
	 * @throws LocalizedException
	 */
	private void executeDelete(String tableName, Date start, Date end,
			String summaryPeriod, int offset, int startdayofweek)
			throws LocalizedException {

		PreparedStatement st = null;
		try {
			DateInterval t = new DateInterval(start, end);
			// The interval is widened to whole summary periods, so partially covered periods are
			// cleared completely before being rebuilt.
			DateInterval p = DateIntervalUtils.trunc(t, summaryPeriod, cal,
					startdayofweek);
			// BETWEEN is inclusive on both sides, so the delete stops one second before the
			// truncated period end. Otherwise it would also remove the first row of the next
			// period.
			Date deleteEndDate = new Date(p.end.getTime() - 1000);

			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM ");
			sql.append(tableName);
			sql
					.append(" WHERE tstamp BETWEEN to_date(?, 'YYYY-MM-DD HH24:MI:SS') AND to_date(?, 'YYYY-MM-DD HH24:MI:SS')");
			st = this.connection.prepareStatement(sql.toString());
			st.setString(1, this.dateFormat.format(p.start));
			st.setString(2, this.dateFormat.format(deleteEndDate));
			int rows = st.executeUpdate();
			if (SummaryProcessor.trace.isDebugEnabled())
				SummaryProcessor.trace.debug("Deleted " + rows + " rows from "
						+ tableName + " for interval: " + "(" + p.start + " ,"
						+ deleteEndDate + ")");

		} catch (SQLException ex) {
			SummaryProcessor.trace.error(
					"Failed to remove old records in summary table "
							+ tableName + " for interval: " + "(" + start + " ,"
							+ end + ")", ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		} finally {
			WmSqlUtil.close(st);
		}
	}

	private void processTable(WmProspectDictionary dictionary,
			SummaryTable table, DateInterval dateInterval, int offset,
			int startdayofweek) throws LocalizedException {
		Date fixedEndDate = new Date(dateInterval.end.getTime() - 1000);
		// get the date to update the end date
		Date lastSummaryRan = (Date) table.end.clone();
		// check the last end date
		boolean delete = table.end != null
				&& table.end.after(dateInterval.start);
		// delete the previous summary
		if (delete) {
			this.executeDelete(table.table.tableName(), dateInterval.start,
					fixedEndDate, table.trunccode, offset, startdayofweek);

		} else {
			// With nothing to delete, the in-memory end is advanced to this interval's end.
			table.setEnd(dateInterval.end);
		}
		SummaryQueryBuilder summaryQuery = new SummaryQueryBuilder(
				this.connection, dictionary, table.table, dateInterval.start,
				fixedEndDate, table.trunccode, table.instanceColumn,
				table.secondaryKyes, offset);
		// fire the summary query.
		summaryQuery.process();
		// only move the recorded end date forward if this interval goes past it
		if (lastSummaryRan.getTime() < fixedEndDate.getTime()) {
			// The second taken off for the inclusive query end is added back, so the stored end
			// equals the interval's boundary, matching what process() records.
			Date updateEndDate = new Date(fixedEndDate.getTime() + 1000);
			this.updateEndDate(table, updateEndDate);
		}
		this.commit(table.table.tableName());
	}

	public void processTable(WmProspectDictionary dictionary, String tableName,
			ArrayList dateIntervals, int offset, int startdayofweek)
			throws LocalizedException {
		ResultSet rs = null;
		try {

			// The statement is prepared once and reused for every table name until clean() closes
			// it.
			if (this.loadTableDataStatement == null) {
				this.loadTableDataStatement = this.connection
						.prepareStatement(LOAD_TABLE_DATA);

			}
			this.loadTableDataStatement.setString(1, tableName);
			rs = this.loadTableDataStatement.executeQuery();
			if (!rs.next()) {
				SummaryProcessor.trace
						.warn("No summary record found for " + tableName);
				return;
			}
			SummaryTable tab = SummaryProcessor.this.populate(rs);

			Date endPeriod = (Date) this.truncEndDate.get(tab.trunccode);
			for (int i = 0; i < dateIntervals.size(); i++) {
				DateInterval dateInterval = (DateInterval) dateIntervals.get(i);
				// Intervals ending after the grace-adjusted truncated end date are skipped,
				// because that period may still receive data. truncEndDate must already have been
				// filled by initEndDate.
				if (dateInterval.end.after(endPeriod))
					continue;
				this.processTable(dictionary, tab, dateInterval, offset,
						startdayofweek);
			}
		} catch (Exception ex) {
			SummaryProcessor.trace.error("Failed to update summary table: "
					+ tableName, ex);
			throw new LocalizedException(ex, "dictionary.sqlerror", ex
					.getMessage());
		}

	}

	static Class summaryQueryBuilderClass;

	/**
	 * A missing class is turned into an Error, because it can only occur if the class path is
	 * broken.
	 */
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
