package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * A groupBy object is used to contain the grouping field list that is used
 * when working in Regular Mode or Top-N Mode for reports.
 * <p/>
 * To add grouping to a report:
 * <ol>
 *   <li>Create a new WmGroupBy.</li>
 *   <li>Add the desired grouping fields using addFields().</li>
 *   <li>Specify if the report should be grouped by a time interval using
 *       setGroupByTime().</li>
 *   <li>Assign the grouping object to the report.</li>
 * </ol>
 * <p>Values from the grouping fields will be used to qualify the aggregated or
 * detail data returned by this report.</p>
 * <p>There is a maximum of 31 groupings. This count covers the client grouping
 * fields plus the grouping count of the WmGroupByTime object.</p>
 */
public class WmGroupBy implements Serializable
{
	/**
	 * Generated Serial Version UID
	 */
	private static final long serialVersionUID = 736839783748322730L;

	public static final int MAX_GROUPBY_FIELDS = 31;

	/**
	 * A WmGroupByTime object contains member variables that determine how to
	 * group elements in a report by their date and time.
	 */
	private WmGroupByTime _time;

	/**
	 * A list of grouping fields that the report was
	 * instructed to use.
	 */
	private WmReportFieldList _fields;


	// -----------------------------------------------------------
	// ////////////////////// CONSTRUCTORS/DESTRUCTORS /////////////////////////
	// -----------------------------------------------------------

	/**
	 * Create a empty groupBy object.  The grouping must be updated
	 * using the setGroupByTime or setFields methods.
	 */
	public WmGroupBy()
	{
		// Both members start non-null, so groupingCount() and validate() never see null here.
		_time = new WmGroupByTime();
		_fields = new WmReportFieldList();
	}

	/**
	 * Set the fields which are used for grouping.
	 * @param fields a list of fields representing values upon which the report
	 * should group; null clears the current list.
	 */
	public void setFields(WmReportFieldList fields)
	{
		// Null clears the list in place instead of being stored, so _fields is never null; the
		// list object stays the same.
		if(fields == null) 
		{
			//check and make sure we don't set to  nulls..
			_fields.clear();
		}
		else
		{
			// Stores the caller's list, so later changes made by the caller show up here.
			_fields = fields;
		}
	}

	/**
	 * Return the grouping fields for the report.
	 * @return the grouping fields, or an empty list if none are set.
	 */
	public WmReportFieldList getFields()
	{
		return _fields;
	}

	/**
	 * Adds a field to the existing grouping fields.
	 * @param fields a field to append to the existing list of
	 * grouping fields.
	 */
	public void addFields(WmReportField fields)
	{
		_fields.add(fields);
	}
	/**
	 * Replaces the existing grouping time with a new grouping time value.
	 * @param time new grouping time to apply to this object; null resets it
	 * to an empty grouping time.
	 */
	public void setGroupByTime(WmGroupByTime time)
	{
		_time = time;
		// A null time is replaced with an empty one, keeping _time non-null for groupingCount().
		if(_time == null)
		{
			_time = new WmGroupByTime();
		}
	}

	/**
	 * Retrieves the time section of the grouping information which is
	 * currently set.
	 * @return the current grouping time object.
	 */
	public WmGroupByTime getGroupByTime() { return _time;}

	/**
	 * Computes the number of groupings used by this object to determine if
	 * it exceeds {@link #MAX_GROUPBY_FIELDS}.  The count is the grouping
	 * count of the time grouping plus the number of fields.
	 * @return calculated field count
	 */
	public int groupingCount()
	{
		// For example, 2 time groupings plus 30 fields gives 32, above the limit of 31.
		return _time.groupingCount()+_fields.length();
	}

	/**
	 * Checks that the user has set the correct information to the groupBy
	 * object, or throws a LocalizedException if there is any fields inconsistent
	 * with each other.
	 * @throws LocalizedException when the object has uninitialized or unused
	 * values.
	 */
	public void valid(String groupByMode) throws LocalizedException
	{
		LocalizedMessage message = this.validate(groupByMode);
		if (message != null)
		{
			throw new LocalizedException(message);
		}
	}

	/**
	 * Checks that the user has set the correct information to the groupBy
	 * object.
	 * @return null if all is well, or a LocalizedMessage if not.
	 */
	public LocalizedMessage validate(String groupByMode)
	{
		LocalizedMessage message = null;

		// The field checks below can overwrite this message, so a too-many-fields error is lost if
		// any later check also fails.
		if (groupingCount() > MAX_GROUPBY_FIELDS)
			message = new LocalizedMessage("report.definition.groupBy.too_many_fields", Integer.valueOf(MAX_GROUPBY_FIELDS), Integer.valueOf(this.groupingCount()));

		// If the report is not Histogram mode, there must be
		// at least one grouping field.
		// If the report is Histogram mode, the fields may be empty.
		if ("Histogram".equals(groupByMode) )
			;
		else if ( _fields.length() == 0 )
		{
			message = new LocalizedMessage("report.definition.groupBy.null_fields");
		}

		// Validate nested fields.
		else
		{
			// Null entries are caught here because the list accepts them from addFields.
			for (int i=0; (message == null) && (i < _fields.length()) ; i++)
			{
				if ( _fields.retrieveField(i) == null )
				{
					message = new LocalizedMessage("report.definition.groupBy.null_field");
				}
			}
		}

		return message;
	}

}
