package com.jalnorex.prospect.enterprise.api.impl;

import java.io.Serializable;

/**
 * Reference to an activity. The activity is uniquely identified
 * by its group id and id.
 *
 */
public class WmActivityRef implements Serializable
{
    /** Activity group id. */
    private int _activityGroupId;

    /** Activity id */
    private int _activityId;

    /**
     * Default constructor.
     */
    public WmActivityRef()
    {
    }

    /**
     * Constructs an <code>WmActivityRef</code> from the
     * given activity group id and activity id.
     *
     * @param activityGroupId the activity group id
     * @param activityId the activity id
     */
    public WmActivityRef(int activityGroupId,
                         int activityId)
    {
        // No validation is done; any int is accepted for either id.
        _activityGroupId = activityGroupId;
        _activityId = activityId;
    }

    /**
     * Sets the activity group id.
     * 
     * @param activityGroupId the activity group id
     */
    public void setActivityGroupId(int activityGroupId)
    {
        // The pair of group id and id identifies the activity, so changing either value makes this
        // refer to a different activity.
        _activityGroupId = activityGroupId;
    }

    /**
     * Returns the activity group id.
     * 
     * @return the activity group id
     */
    public int getActivityGroupId()
    {
        return _activityGroupId;
    }

    /**
     * Sets the activity id.
     * 
     * @param activityId the activity id
     */
    public void setActivityId(int activityId)
    {
        // Instances are mutable, and the class does not override equals or hashCode.
        _activityId = activityId;
    }

    /**
     * Returns the activity id.
     * 
     * @return the activity id
     */
    public int getActivityId()
    {
        return _activityId;
    }
}
