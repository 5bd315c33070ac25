package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.Timestamp;

/**
 * Operations for updating activity status.
 */
public interface ActivityStatus
{
    /**
     * Sets the given activity to completed.
     * @param activityId The activity's ID.
     */
    public void activityCompleted(final int activityId);

    /**
     * Sets the given activity's status to failure.
     *
     * @param activityId The activity's ID.
     * @param retry If true, activity is scheduled for retry; otherwise, activity will remain failed.
     */
    public void activityFailed(final int activityId, final String errorString, final boolean retry);

    /**
     * Sets the given activity to canceled.
     * @param activityId The activity's ID.
     */
    public void activityCanceled(final int activityId, final String errorString);

    /**
     * Disables the data source with the given PK.
     * @param dataSourcePk The primary key for the data source.
     * @throws LocalizedException If the data source cannot be disabled.
     */
    public void disableDataSource(final WmDataSourcePk dataSourcePk)
        throws LocalizedException;

    /**
     * Logs the given message.
     * @param message The message.
     */
    public void error(final int          AFAgentActivityId,
                      final Object       message);

    /**
     * Logs the given message.
     * @param message The message.
     */
    public void fatal(final int          AFAgentActivityId,
                      final Object       message);

    /**
     * Logs the given message.
     * @param message The message.
     */
    public void info(final int          AFAgentActivityId,
                     final Object       message);

    /**
     * Logs the given message.
     * @param message The message.
     */
    public void warn(final int          AFAgentActivityId,
                     final Object       message);

    /**
     * Repeats the activity.
     * @param activityId The activity ID.
     */
    public void repeatActivity(final int activityId);

    /**
     * Records the query start and end times of the activity.
     * @param activityId The activity ID.
     */
    public void setQueryTimes(final int  activityId,
                              final long queryStartTime,
                              final long queryEndTime);

    /**
     * Sets the data start/end times for this activity.
     * @param startTime The start time.
     * @param endTime The end time.
     */
    public void setActivityDates(final int                    activityId,
                                 final Timestamp startTime,
                                 final Timestamp endTime);

}
