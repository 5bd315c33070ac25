package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 *  The value object that represents the frequency metadata for the Enhancers in
 *  Prospect Enterprise.  The currently supported values are:
 *
 *    MI ( every minute )                     D ( every day )
 *    2MI ( every 2 minutes )                 W ( every week )
 *    5MI ( every 5 minutes )                 M ( every month )
 *    10MI ( every 10 minutes )               Y ( every year )
 *    15MI ( every 15 minutes )               A ( all )
 *    30MI ( every 30 minutes )               WH ( week to hour )
 *    H ( every hour )                        MH ( month to hour )
 */
public class WmFrequency implements Serializable, Comparable {
    public static final String TAG_MI = "MI";
    public static final String TAG_2MI = "2MI";
    public static final String TAG_5MI = "5MI";
    public static final String TAG_10MI = "10MI";
    public static final String TAG_15MI = "15MI";
    public static final String TAG_30MI = "30MI";
    public static final String TAG_H = "H";
    public static final String TAG_D = "D";
    public static final String TAG_W = "W";
    public static final String TAG_M = "M";
    public static final String TAG_Y = "Y";
    public static final String TAG_A = "A";
    public static final String TAG_WH = "WH";
    public static final String TAG_MH = "MH";

    public int getFrequencyId() {
        return _frequencyId;
    }

    public String getFrequencyTag() {
        return _tag;
    }

    /**
     * The length is computed from the tag on first use and cached. A tag that toSeconds does not
     * know gives 0 and is worked out again on every call.
     */
    public long getSeconds() {
        if(_seconds == 0 && _tag != null) {
            // Changing the tag afterwards does not refresh a cached non-zero value. The value
            // stays as first computed.
            _seconds = toSeconds(_tag);
        }
        return _seconds;
    }

    public String getDescription() {
        return _description;
    }

    public String getTruncCode() {
        return _truncCode;
    }

    public void setFrequencyId(int val) {
        _frequencyId = val;
    }

    public void setFrequencyTag(String val) {
        _tag = val;
    }

    public void setDescription(String val) {
        _description = val;
    }

    public void setTruncCode(String val) {
        _truncCode = val;
    }

    /**
     * Fills the seconds from the tag only when nothing is cached yet. An explicitly stored value
     * is kept.
     */
    public void setSeconds() {
        if(_tag != null && _seconds == 0) {
            _seconds = toSeconds(_tag);
        }
    }

    /**
     * The tag wins over the given seconds. For example, tag "H" stores 3600 whatever is passed.
     * The argument is used only when the tag is null or has no fixed length, such as "M", "Y" or
     * "A".
     */
    public void setSeconds(long seconds) {
        setSeconds();
        if(_seconds == 0) {
            _seconds = seconds;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;

        // A WmFrequency or WmFileFrequency instance compares equal here by frequency id only.
        if(obj instanceof WmFrequency) {
            WmFrequency other = (WmFrequency)obj;
            return getFrequencyId() == other.getFrequencyId();
        }

        return false;
    }

    /**
     * Consistent with equals, which also looks only at the frequency id.
     */
    public int hashCode() {
        return this.getFrequencyId();
    }

    /**
     * Compare this object to the specifed object by their length in seconds;
     * longer frequencies are ordered first.
     *
     * @param o The object to compare
     *
     * @return a positive, negative or zero integer as this object is less
     *         than, greater than, or equal to the specified object
     */
    public int compareTo(Object o) {
        if(this == o) {
            return 0;
        }

        // Longer frequencies sort first. For example, D (86400) comes before H (3600). Tags with
        // no fixed length give 0 and sort last, tied with each other.
        long a = this.getSeconds();
        // Throws ClassCastException if o is not a WmFrequency.
        long b = ((WmFrequency)o).getSeconds();
        return (a == b) ? 0 : (a < b) ? 1 : -1 ;
    }

    /**
     * Indicates if this frequency objects contents are valid.  This is
     * currently only determined by the Id of the object.
     *
     * @return <code>true</code> if this object is valid,<code>false</code>
     *         otherwise
     */
    public boolean isValid() {
        // An id of zero, which is the default for an unset id, or a negative id counts as invalid.
        return getFrequencyId() > 0;
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * minute.
     *
     * @return <code>true</code> if this objects represents every minute,<code>
     *         false</code> otherwise
     */
    public boolean isMinute() {
        // These tag checks throw NullPointerException when no tag has been set.
        return _tag.equals(TAG_MI);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * 2 minutes.
     *
     * @return <code>true</code> if this objects represents every 2 minutes,
     *         <code>false</code> otherwise
     */
    public boolean is2Minute() {
        return _tag.equals(TAG_2MI);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * 5 minutes.
     *
     * @return <code>true</code> if this objects represents every 5 minutes,
     *         <code>false</code> otherwise
     */
    public boolean is5Minute() {
        return _tag.equals(TAG_5MI);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * 10 minutes.
     *
     * @return <code>true</code> if this objects represents every 10 minutes,
     *         <code>false</code> otherwise
     */
    public boolean is10Minute() {
        return _tag.equals(TAG_10MI);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * 15 minutes.
     *
     * @return <code>true</code> if this objects represents every 15 minute,
     *         <code>false</code> otherwise
     */
    public boolean is15Minute() {
        return _tag.equals(TAG_15MI);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * 30 minutes.
     *
     * @return <code>true</code> if this objects represents every 30 minutes,
     *         <code>false</code> otherwise
     */
    public boolean is30Minute() {
        return _tag.equals(TAG_30MI);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * hour.
     *
     * @return <code>true</code> if this objects represents every hours,
     *         <code>false</code> otherwise
     */
    public boolean isHourly() {
        return _tag.equals(TAG_H);
    }
    
    /**
     * Convenience method to determine if this frequency object represents every
     * day.
     *
     * @return <code>true</code> if this objects represents every day,
     *         <code>false</code> otherwise
     */
    public boolean isDaily() {
        return _tag.equals(TAG_D);
    }

    /**
     * Convenience method to determine if this frequency object represents every
     * week.
     *
     * @return <code>true</code> if this objects represents every week,
     *         <code>false</code> otherwise
     */
    public boolean isWeekly() {
        return _tag.equals(TAG_W);
    }
         
    /**
     * Return a <code>String</code> with basic information about this 
     * <code>WmFrequency</code> object
     *
     * @return a <code>String</code> with basic information about this 
     *  <code>WmFrequency</code> object
     */
    public String toString() {
        return "WmFileFrequency(" +
               "id="+getFrequencyId() +
               ", tag="+getFrequencyTag() +
               ", seconds="+getSeconds() +
               ")";
    }

    /**
     * Converts a frequency tag to its length in seconds.  Only the fixed
     * length tags from minute up to week are known; any other tag yields 0.
     *
     * @param tag The frequency tag to convert to seconds
     * 
     * @return the frequency in seconds
     */
    public static long toSeconds(String tag) {
        if(TAG_H.equals(tag)) { // one hour
            return 3600l;
        }
        else if(TAG_30MI.equals(tag)) { // 30 minutes
            return 1800l;
        }
        else if(TAG_D.equals(tag)) { // one day
            return 86400l;
        }
        else if(TAG_15MI.equals(tag)) { // fifteen minutes
            return 900l;
        }
        else if(TAG_10MI.equals(tag)) { // ten minutes
            return 600l;
        }
        else if(TAG_5MI.equals(tag)) { // five minutes
            return 300l;
        }
        else if(TAG_2MI.equals(tag)) { // two minutes
            return 120l;
        }
        else if(TAG_MI.equals(tag)) { // one minutes
            return 60l;
        }
        else if(TAG_W.equals(tag)) { // one week
            return 604800l;
        }

        // Zero also covers a null tag, because each comparison calls equals on the constant and
        // never on the argument.
        return 0;
    }

    ////////////
    // FIELDS //
    ////////////

    private int    _frequencyId;
    private long   _seconds = 0L;
    private String _tag;
    private String _description;
    private String _truncCode;
}
