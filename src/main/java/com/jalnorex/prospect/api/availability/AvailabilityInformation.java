package com.jalnorex.prospect.api.availability;

import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;

/**
 * AvailabilityInformation Class
 * <p/>
 * This class represents the availability information of some timing interval indexed by a
 * start and end datetime.  The collective availability of the sub-intervals of a timing
 * interval dictate the overall availablity of that timing interval.
 */
public class AvailabilityInformation implements Serializable {
    private DateTime _startTime;
    private DateTime _endTime;
    /**
     * Kept within 0.0f to 1.0f by setAvailabilityFactor; a default-constructed instance holds 0.0f
     * and so reports isMissing.
     */
    private float _availabilityFactor;

    /**
     * Constructor
     */
    public AvailabilityInformation() {
        // intentionally blank
    }

    /**
     * Constructor
     */
    public AvailabilityInformation(DateTime startTime, DateTime endTime, float availabilityFactor) {
        _startTime = startTime;
        _endTime = endTime;
        // Routed through the setter so out-of-range factors given to the constructor are clamped
        // the same way.
        setAvailabilityFactor(availabilityFactor);
    }

    /**
     * Sets the start time of the interval described by availability information
     *
     * @param startTime of type {@link com.jalnorex.prospect.api.common.DateTime DateTime} represents
     *                  the start time of the interval to which this AvailabilityInformatio refers to.
     */
    public void setStartTime(DateTime startTime) {
        _startTime = startTime;
    }

    /**
     * Gets the start time of the interval described by this class
     *
     * @return DateTime represents the start time of the interval to which this AvailabilityInformation
     *         refers to.
     */
    public DateTime getStartTime() {
        return _startTime;
    }

    /**
     * Sets the end time of the interval described by availability information
     *
     * @param endTime of type {@link com.jalnorex.prospect.api.common.DateTime DateTime} represents
     *                the end time of the interval to which this AvailabilityInformatio refers to.
     */
    public void setEndTime(DateTime endTime) {
        _endTime = endTime;
    }

    /**
     * Gets the end time of the interval described by this class
     *
     * @return DateTime represents the end time of the interval to which this AvailabilityInfor-
     *         mation refers to.
     */
    public DateTime getEndTime() {
        return _endTime;
    }

    /**
     * Returns whether or not this interval is "Completly available"
     * meaning that all of the timing intervals which make up this
     * AvailabilityInterval are available.
     *
     * @return boolean true if and only if all of the timing
     *         intervals which make up this AvailabilityInterval
     *         are available.
     */
    public boolean isComplete() {
        // Exact float comparison: a ratio such as 0.9999999f from rounding counts as partial, not
        // complete.
        return _availabilityFactor == 1.0f;
    }

    /**
     * Returns whether or not this interval is "Completly missing"
     * meaning that all of the timing intervals which make up this
     * AvailabilityInterval are not available.
     *
     * @return boolean true if and only if all of the timing
     *         intervals which make up this AvailabilityInterval
     *         are NOT available.
     */
    public boolean isMissing() {
        return _availabilityFactor == 0.0f;
    }

    /**
     * Returns whether or not this interval is "Partial Available"
     * meaning that some of the timing intervals of this AvailabilityInformation
     * are available whereas some are not
     *
     * @return boolean true if and only if some of the sub-intervals which
     *         make up this AvailabilityInterval are available whereas
     *         some are not available.
     */
    public boolean isPartial() {
        // Exactly one of isComplete, isMissing and isPartial is true for any clamped value, except
        // NaN, for which all three are false.
        return ((_availabilityFactor > 0.0f) && (_availabilityFactor < 1.0f));
    }

    /**
     * Returns the overall availability for this time interval as determined by the number
     * (percentage) of the time intervals indexed by this AvailabilityInterval.
     *
     * @return float the number from 0.0f to 1.0f which describes the overall
     *         availability metric of this interval by taking the ratio of the
     *         sub-intervals of this interval which were available over the total
     *         number sub-intervals which make up this interval.
     */
    public float getAvailabilityFactor() {
        return _availabilityFactor;
    }

    /**
     * Sets the availability factor for this availability information.
     *
     * @param availabilityFactor of type float which should be the ratio
     *                           of available intervals out of the total sub-intervals making up
     *                           this interval.  The availability factor should be set to the ratio
     *                           as a percent and as such should be in the specified range from 0.0f
     *                           to 1.0f inclusive.
     */
    public void setAvailabilityFactor(float availabilityFactor) {
        // Out-of-range values are clamped, not rejected: -0.5f is stored as 0.0f and 1.5f as 1.0f.
        // NaN fails both comparisons and is stored unchanged.
        if (availabilityFactor < 0.0f) {
            _availabilityFactor = 0.0f;
        } else if (availabilityFactor > 1.0f) {
            _availabilityFactor = 1.0f;
        } else {
            _availabilityFactor = availabilityFactor;
        }
    }
}
