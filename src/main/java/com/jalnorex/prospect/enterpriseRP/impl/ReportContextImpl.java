/*
 * Builds a report definition from a focal entity, a grouping entity, a time-grouping letter and a
 * first day of week, using a dictionary read through the given connection to find the grouping
 * entity's identifier field. The constructors fill in the report spec, a group-by made of one time
 * flag and that identifier field, and a date-time scope; afterwards callers append time slices
 * through addInterval and report fields through the addField variants. The getters read these
 * values back out of the definition. The type string, which defaults to the summary type, is what
 * ReportServiceImpl uses to pick the session and post-processor classes. The target table,
 * columns, summary id, delete query and timestamp flag are only stored here for other code to
 * read.
 */
package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredBusyHourValueField;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReportContextImpl implements ReportContext {
	private String targetTable = null;
	private ArrayList targetColumns = new ArrayList();
	/**
	 * Holds -1 until setSummaryId is called.
	 */
	private int summaryId = -1;
	private String deleteQuery = null;
	private boolean addTimestamps = false;

	/**
	 * varaible reportType is used to know which reportType it is.
	 */
	private String reportType = "report_context_summary";

	/**
	 * used to set type to reportType.
	 * 
	 * @param type
	 */
	public void setType(String type) {

		// This value is the key ReportServiceImpl looks up in its session map; a type that is not
		// mapped there makes run throw.
		this.reportType = type;
	}

	/**
	 * used to get reportType.
	 * 
	 * @return
	 */
	public String getType() {

		return this.reportType;
	}

	/**
	 * Holds the Connection
	 */
	private Connection connection = null;

	/**
	 * used to get connection.
	 * 
	 * @return
	 */

	public Connection getConnection() {

		return this.connection;
	}

	/**
	 * varaible firstDayOfWeek is used to mention which day of week.
	 */
	private int firstDayOfWeek = 0;

	/**
	 * used to get firstDayOfWeek.
	 * 
	 * @return
	 */

	public int getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	/**
	 * reportDetails containts reportdetails.
	 */
	private WmReportDefValue reportDetails = null;

	/**
	 * used too get reportDetails.
	 * 
	 * @return
	 */
	public WmReportDefValue getDetails() {
		return reportDetails;
	}

	/**
	 * constructor --- initializes all the objects whith the reportDefValue.
	 * 
	 * @param conn
	 * @param entity
	 * @param grouping
	 * @param firstDayOfWeek
	 * @throws ReportException
	 */
	public ReportContextImpl(java.sql.Connection conn, java.lang.String entity, java.lang.String grouping,
			int firstDayOfWeek) throws ReportException {
		// Passes the entity twice, so the group-by field becomes the identifier of the focal
		// entity itself.
		this(conn, entity, entity, grouping, firstDayOfWeek);
	}

	/**
	 * A context from the report arguments: "entity", "grouping" and "firstDayOfWeek" (an Integer)
	 * as the other constructors take them, and "groupingEntity" (the entity when absent).
	 */
	public ReportContextImpl(Connection conn, HashMap reportArgs) throws ReportException {
		// If the groupingEntity key is present, its value is used even when that value is null. A
		// missing firstDayOfWeek entry causes a NullPointerException on unboxing, and a value that
		// is not an Integer causes a ClassCastException.
		this(conn, (String) reportArgs.get("entity"), (String) (reportArgs.containsKey("groupingEntity") ? reportArgs
				.get("groupingEntity") : reportArgs.get("entity")), (String) reportArgs.get("grouping"),
				((Integer) reportArgs.get("firstDayOfWeek")).intValue());
	}

	/**
	 * A context on the focal entity whose rows are grouped by the instances of the grouping entity.
	 */
	public ReportContextImpl(Connection conn, String entity, String groupingEntity, String grouping,
			int firstDayOfWeek) throws ReportException {

		// The entity, grouping and connection are checked here, but groupingEntity is not; an
		// unusable value only surfaces through the dictionary lookup further down.
		if ((entity == null) || (entity.length() == 0))
			throw new ReportException(
					"ReportContextImpl.constructor: the specified entity must not be null or empty");

		if ((grouping == null) || (grouping.length() == 0))
			throw new ReportException(
					"ReportContextImpl.constructor: the specified grouping must not be null or empty");

		if (conn == null)
			throw new ReportException(
					"ReportContextImpl.constructor: the specified connection must not be null or empty");
		WmProspectDictionary dictionary = null;
		try {
			// The dictionary is built before any field is assigned, so a failure here leaves no
			// partly built context.
			dictionary = new WmProspectDictionary(conn);
		} catch (Exception e) {
			String errorMessage = "Unable to create ReportContext instance: " + e.getMessage();
			throw new ReportException(errorMessage, e);
		}
		this.connection = conn;
		this.firstDayOfWeek = firstDayOfWeek;
		this.reportDetails = new WmReportDefValue();

		// Create a new WmReportSpec instance:
		// ------------------------------------------------------------------------
		WmReportSpec reportSpec = new WmReportSpec();
		reportSpec.setFocalEntity(new WmApiEntity(entity));
		reportDetails.setReportSpec(reportSpec);
		// ------------------------------------------------------------------------

		// Create a new WmGroupBy instance:
		// ------------------------------------------------------------------------
		WmGroupBy groupBy = new WmGroupBy();
		WmGroupByTime groupByTime = new WmGroupByTime();
		// The match ignores case and at most one flag becomes true; for example "W" sets only
		// week. Any other string leaves all four flags false, and construction still succeeds, but
		// getGrouping throws later.
		groupByTime.setDay(grouping.toLowerCase().equals("d"));
		groupByTime.setMonth(grouping.toLowerCase().equals("m"));
		groupByTime.setWeek(grouping.toLowerCase().equals("w"));
		groupByTime.setHour(grouping.toLowerCase().equals("h"));
		groupBy.setGroupByTime(groupByTime);

		String entityIdentifier = null;
		try {
			// The dictionary maps the grouping entity to its identifier field, which becomes the
			// single group-by field that getGroupingEntity reads back at index 0.
			entityIdentifier = dictionary.getEntityIdentifier(groupingEntity);
		} catch (WmDictionaryException wmde) {
			String errorMessage = "Could not get identifier for entity: " + groupingEntity + ". " + wmde.getMessage();
			throw new ReportException(errorMessage, wmde);
		}
		WmReportFieldList reportFieldList = new WmReportFieldList();
		WmReportField focalField = new WmReportField();
		focalField.setEntityName(groupingEntity);
		// The group-by always holds one field, the identifier of the grouping entity, so results
		// are grouped per instance of it.
		focalField.setFieldName(entityIdentifier);
		reportFieldList.add(focalField);
		groupBy.setFields(reportFieldList);

		reportDetails.setGroupBy(groupBy);
		// An empty field list is installed here, because every addField variant appends to
		// getReportFields.
		reportDetails.setReportFields(new WmReportFieldList());
		// ------------------------------------------------------------------------

		// Create a new WmDateTimeScope instance:
		// ------------------------------------------------------------------------
		WmDateTimeScope dtScope = new WmDateTimeScope();
		try {
			// The scope must exist before addInterval runs, since that method appends its slices
			// to it; the scope is set to type "C" with 24 units of "H".
			dtScope.setScopeType("C");
			dtScope.setTimeUnit("H");
			dtScope.setHowManyUnits(24);
			reportDetails.setDateTimeScope(dtScope);
		} catch (Exception e) {
			String error = "Unable to build a ReportContextImpl object. Reason: " + e.getMessage();
			throw new ReportException(error, e);
		}
		// ------------------------------------------------------------------------
	}

	/**
	 * used to add interval to dateTime.
	 */
	public void addInterval(java.util.Date start, java.util.Date end) throws ReportException {

		// Both dates are required; start equal to end is allowed and produces a slice of zero
		// length.
		if ((start == null) || (end == null))
			throw new ReportException(
					"ReportContextImpl#addInterval: the specified start and end dates must both be non null: "
							+ "start=" + start + ", end=" + end);

		if (end.before(start)) {
			throw new ReportException("ReportContextImpl#addInterval: the specified end date cannot be before the start date: "
						+ "start=" + start + ", end=" + end);
		}

		WmDateTimeScopeTimeSlice timeSlice = new WmDateTimeScopeTimeSlice();
		// The interval's length in whole seconds. intValue truncates to int, which overflows only
		// for spans of about 68 years or more.
		int lastSeconds = new Long((end.getTime() - start.getTime()) / 1000).intValue();

		// Calculate the offset between the 00:00 hour of the specified day, and
		// the specified start
		// ------------------------------------------------------------------------
		// Round the specified start date down to midnight of its day
		Calendar cal = Calendar.getInstance();
		// The start is cut back to midnight of its day in the default time zone, and that midnight
		// becomes the slice's date.
		cal.setTime(start);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// Set the date to this rounded date
		timeSlice.setDate(cal.getTime());
		// The cast applies to the millisecond difference before the division; that difference is
		// less than a day, so it fits in an int. For example, a start of 09:30:15 gives 34215000
		// ms, which is 34215 seconds.
		int startSeconds = (int) (start.getTime() - cal.getTimeInMillis()) / 1000;
		timeSlice.setFirstSeconds(startSeconds);

		// Correct the end seconds by any daylight saving change between start and end
		int startOffSet = cal.get(Calendar.DST_OFFSET);
		cal.setTime(end);
		int endOffSet = cal.get(Calendar.DST_OFFSET);
		lastSeconds = lastSeconds - (startOffSet - endOffSet) / 1000 + startSeconds;
		timeSlice.setLastSeconds(lastSeconds);

		// Each call appends one more slice, and overlapping or repeated intervals are not checked.
		reportDetails.getDateTimeScope().addTimeSlices(timeSlice);
	}

	/**
	 * used to add field to reportdetails.
	 */
	public void addField(java.lang.String entity, java.lang.String name, char type) throws IllegalArgumentException {

		if ((entity == null) || (entity.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified entity cannot be null or empty");
		if ((name == null) || (name.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified field name cannot be null or empty");

		// The accepted type codes are 'N', 'S', 'V', 'P' and the zero char; the same check is
		// repeated in the other two add methods.
		if ((type != 'N') && (type != 'S')
				&& (type != 'V') && (type != ((char) 0))
				&& (type != 'P'))
			throw new IllegalArgumentException(this.getClass() + "#addField: the specified field type " + type
					+ " is not supported. Available types are in " + "WmExpDictionary.TYPE_XXX constants constants");

		WmReportField reportField = new WmReportField();
		reportField.setEntityName(entity);
		reportField.setFieldName(name);
		reportField.setFieldType(type);
		// Fields are appended in call order, and duplicates are not rejected.
		reportDetails.getReportFields().add(reportField);
	}

	/**
	 * used to add value types as field.
	 */
	public void addSBHVField(String entity, String name, char type, String targetColumn)
			throws IllegalArgumentException {

		if ((entity == null) || (entity.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified entity cannot be null or empty");
		if ((name == null) || (name.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified field name cannot be null or empty");

		if ((type != 'N') && (type != 'S')
				&& (type != 'V') && (type != ((char) 0))
				&& (type != 'P'))
			throw new IllegalArgumentException(this.getClass() + "#addField: the specified field type " + type
					+ " is not supported. Available types are in " + "WmExpDictionary.TYPE_XXX constants constants");

		// This variant stores a WmStoredBusyHourValueField, which also carries the target column;
		// targetColumn itself is not checked and may be null or empty.
		WmStoredBusyHourValueField reportField = new WmStoredBusyHourValueField();
		reportField.setEntityName(entity);
		reportField.setFieldName(name);
		reportField.setFieldType(type);
		reportField.setTargetColumn(targetColumn);
		reportDetails.getReportFields().add(reportField);
	}

	/**
	 * used to add fields.
	 */
	public void addField(String entity, String name, char type, String aggregator) {
		if ((entity == null) || (entity.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified entity cannot be null or empty");
		if ((name == null) || (name.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified field name cannot be null or empty");

		if ((type != 'N') && (type != 'S')
				&& (type != 'V') && (type != ((char) 0))
				&& (type != 'P'))
			throw new IllegalArgumentException(this.getClass() + "#addField: the specified field type " + type
					+ " is not supported. Available types are in " + "WmExpDictionary.TYPE_XXX constants constants");

		// Unlike the other addField, this overload requires an aggregator and stores it as the
		// field's aggregation type.
		if ((aggregator == null) || (aggregator.length() == 0))
			throw new IllegalArgumentException(
					this.getClass() + "#addField: the specified aggregator cannot be null or empty");

		WmReportField reportField = new WmReportField();
		reportField.setEntityName(entity);
		reportField.setFieldName(name);
		reportField.setFieldType(type);
		reportField.setAggregationType(aggregator);
		reportDetails.getReportFields().add(reportField);

	}

	/**
	 * used to get entity names.
	 */
	public String getEntity() {
		return reportDetails.getReportSpec().getFocalEntity().getEntityName();
	}

	/**
	 * The entity of the group-by field: the focal entity unless the context names another.
	 */
	public String getGroupingEntity() {
		// Index 0 is the single field the constructor placed in the group-by.
		return reportDetails.getGroupBy().getFields().retrieveField(0).getEntityName();
	}

	/**
	 * used to get the name of the time grouping.
	 */
	public String getGrouping() {
		WmGroupByTime grouping = reportDetails.getGroupBy().getGroupByTime();
		// The flags are tested in the order day, week, month, hour. Since the constructor sets at
		// most one of them, the exception is reached only when the grouping letter matched none,
		// for example "y".
		if (grouping.getDay())
			return "DAY";
		else if (grouping.getWeek())
			return "WEEK";
		else if (grouping.getMonth())
			return "MONTH";
		else if (grouping.getHour())
			return "HOUR";

		throw new ReportException("ReportContextImpl#getGrouping: unsuported Grouping (must be day, week or month): "
				+ grouping);
	}

	/**
	 * used to get time intervals.
	 * 
	 * @return
	 */
	public Iterator getInterval() {
		WmDateTimeScope timeScope = reportDetails.getDateTimeScope();

		// The iterator runs over a new list that holds the scope's slices in array order, so
		// removing through the iterator leaves the scope unchanged.
		WmDateTimeScopeTimeSlice[] timeSlices = timeScope.getTimeSlices();
		List results = new ArrayList();
		for (int i = 0; i < timeSlices.length; i++)
			results.add(timeSlices[i]);
		return results.iterator();
	}

	public String getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(String tableName) {
		targetTable = tableName;
	}

	public ArrayList getTargetColumns() {
		return targetColumns;
	}

	/**
	 * The caller's list is stored without copying, so later changes to it show through
	 * getTargetColumns.
	 */
	public void setTargetColumns(ArrayList columns) {
		targetColumns = columns;
	}

	public int getSummaryId() {
		return summaryId;
	}

	public void setSummaryId(int id) {
		summaryId = id;
	}

	public String getDeleteQuery() {
		return deleteQuery;
	}

	public void setDeleteQuery(String sql) {
		deleteQuery = sql;
	}

	/**
	 * ReportServiceImpl.createSession copies this flag onto each session it creates for this
	 * context.
	 */
	public void setAddTimestamps(boolean needsTimestamps) {
		this.addTimestamps = needsTimestamps;
	}

	public boolean getAddTimestamps() {
		return addTimestamps;
	}
}
