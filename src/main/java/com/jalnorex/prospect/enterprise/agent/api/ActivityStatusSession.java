package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.Timestamp;

import javax.ejb.EJBLocalObject;

/**
*
* This is a session bean for providing data about activities.
*
*/


public interface ActivityStatusSession
        extends EJBLocalObject {

    /**
     * Records that an activity was completed.
     * @param activityId The activity ID.
     */
    void activityCompleted(int activityId);

    /**
     * Records that an activity has failed.
     *
     * @param activityId The ID of the activity.
     * @param excep The failure message.
     * @param retry Set to <code>true</code> if the activity will be retried,
     *         <code>false</code> otherwise.
     */
    void activityFailed(int activityId, String excep, boolean retry);


    /**
     * Reschedules a repeatable activity.
     *
     * @param activityId The ID of the repeatable activity.
     */
    void repeatActivity(int activityId);

    /**
     * Logs an informational comment for the activity.
     *
     * @param activityId The ID of the activity.
     * @param comment The comment to log.
     */
    void info(int activityId, Object comment);

    /**
     *
     * Logs a warning comment for the activity.
     *
     * @param activityId The ID of the activity.
     * @param comment The comment to log.
     */
    void warn(int activityId, Object comment);
    

     /**
     *
     * Logs an error comment for the activity.
     *
     * @param activityId The ID of the activity.
     * @param comment The comment to log.
     */
    void error(int activityId, Object comment);


     /**
     *
     * Logs a fatal comment for the activity.
     *
     * @param activityId The ID of the activity.
     * @param comment The comment to log.
     */
    void fatal(int activityId, Object comment);

    /**
     * Records that an activity was canceled.
     * @param activityId The activity ID.
     * @param comment The cancellation message.
     */
    void activityCanceled(int activityId, String comment);

    /**
     * Disables a given data source.
     *
     * @param dataSource The primary key of the data source.
     * @throws LocalizedException
     */
    void disableDataSource( WmDataSourcePk dataSource )
    						throws LocalizedException;

    /**
     * Sets the start and end date of the activity's data range.
     *
     * @param activityId The ID of the activity.
     * @param startDate The starting date of the activity.
     * @param endDate The ending date of the activity.
     */
    void setActivityDates(int activityId, Timestamp startDate, Timestamp endDate);


    /**
     * Sets the local and remote query times of the activity.
     *
     * @param activityId The ID of the activity.
     * @param localQueryTime The time the local queries took.
     * @param remoteQueryTime The time the remote queries took.
     */
    void setQueryTimes(int activityId, long localQueryTime, long remoteQueryTime);




}
