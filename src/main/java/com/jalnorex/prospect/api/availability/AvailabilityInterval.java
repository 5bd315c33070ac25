package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * AvailabilityInterval Class
 * <p/>
 * This class is the representation of an Availability Interval.  An Availability Interval
 * is essentially a character string which can only be set to a finite set of values defined
 * below.
 * <p/>
 */
public class AvailabilityInterval implements Serializable {
    /**
     * UI Constants
     * <p/>
     * These constants are values described for the UI to bind to
     */
    public static final String MONTH = "Month";
    public static final String WEEK = "Week";
    public static final String DAY = "Day";
    public static final String HOUR = "Hour";
    public static final String HALF_HOUR = "HalfHour";
    public static final String QUARTER_HOUR = "QuarterHour";
    /**
     * Not checked when set; only valid() rejects values outside the constants above.
     */
    private String _interval;

    /**
     * Default Constructor
     * <p/>
     * Creates an instance of AvailabilityInterval
     */
    public AvailabilityInterval() {
        // intentionally blank
    }

    /**
     * Constructor
     * <p/>
     * Creates an instance of AvailabilityInterval and sets the interval to the value
     * passed in.
     *
     * @param interval defines the interval to initialize this class with.
     */
    public AvailabilityInterval(String interval) {
        _interval = interval;
    }

    /**
     * Gets the Interval value for this ad-hoc timing interval
     *
     * @return String
     */
    public String getInterval() {
        return _interval;
    }

    /**
     * Sets the Interval value
     * <br><br>
     * The interval value is not validated.  It is up to the caller to arrange for a valid
     * value to be passed in.  A call to valid() can allow one to validate an object instance
     * before passing it to some other api function/method.
     * <p/>
     *
     * @param interval defines the value to describe this timing interval to the API for the
     *                 purpose of querying data for this interval.
     */
    public void setInterval(String interval) {
        _interval = interval;
    }

    /**
     * Valid
     * <p/>
     * Validates the instance of this object.
     *
     * @throws com.jalnorex.common.exception.LocalizedException in the case that the object is invalid
     *
     */
    public void valid() throws LocalizedException {
        // validate() returns null on success, so a null message means the interval is accepted.
        LocalizedMessage message = validate();

        if (message != null) {
            throw new LocalizedException(message);
        }
    }

    /**
     * Validate
     * <p/>
     * Validates the AvailabilityInterval
     *
     * @return LocalizedMessage corresponding to an appropriate error message to be displayed
     *         to the user
     */
    protected LocalizedMessage validate() {
        LocalizedMessage message = null;

        // Comparison is exact and case-sensitive: "day" or "Day " is rejected, and only the six
        // constants pass.
        if (_interval == null) {
            message = new LocalizedMessage("ndk.availability.invalid_interval");
        } else if (_interval.equals(MONTH)) {
            // intentionally blank
        } else if (_interval.equals(WEEK)) {
            // intentionally blank
        } else if (_interval.equals(DAY)) {
            // intentionally blank
        } else if (_interval.equals(HOUR)) {
            // intentionally blank
        } else if (_interval.equals(HALF_HOUR)) {
            // intentionally blank
        } else if (_interval.equals(QUARTER_HOUR)) {
            // intentionally blank
        } else {
            message = new LocalizedMessage("ndk.availability.invalid_interval");
        }

        return message;
    }
}
