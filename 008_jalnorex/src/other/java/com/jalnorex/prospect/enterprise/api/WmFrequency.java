/*
 * Describes a time resolution by numeric id, tag, description and trunc code, and derives its
 * length in seconds from the tag. Equality and hashing use only the id, while ordering uses the
 * seconds, so finer resolutions sort as greater. The seconds value is filled lazily: getSeconds
 * and setSeconds() resolve it from the tag through toSeconds and keep it, and setSeconds(long)
 * supplies a value only when the tag yields none. The tag checks such as isHourly compare the tag
 * against the constants and need a tag to be set first.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * A frequency (resolution) identified by its id and tag.
 */
public class WmFrequency implements Serializable, Comparable {
    private static final long serialVersionUID = 2411646900666888736L;

    private int _frequencyId;
    private String _tag;
    private String _description;
    private String _truncCode;
    /**
     * Zero means not yet resolved; a tag that toSeconds maps to 0 leaves it at 0, so the lookup is
     * repeated on every later call.
     */
    private long _seconds = 0;
    /**
     * Nine of these tags (MI through W) have a length in toSeconds; M, Y, A, WH and MH map to 0
     * seconds, so their length can only come from setSeconds(long).
     */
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
     * Resolves and stores the seconds on first use, so toString and compareTo also fill the cache;
     * with a null tag it returns whatever was stored.
     */
    public long getSeconds() {
        if (_seconds == 0 && _tag != null) {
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

    public void setFrequencyId(int frequencyId) {
        _frequencyId = frequencyId;
    }

    public void setFrequencyTag(String tag) {
        _tag = tag;
    }

    public void setDescription(String descr) {
        _description = descr;
    }

    public void setTruncCode(String truncCode) {
        _truncCode = truncCode;
    }

    public void setSeconds() {
        if (_tag != null && _seconds == 0) {
            _seconds = toSeconds(_tag);
        }
    }

    /**
     * The tag-derived value wins: with tag H and an argument of 500 the result stays 3600, while
     * with tag M or a null tag 500 is stored. A nonzero value already held is never overwritten.
     */
    public void setSeconds(long seconds) {
        setSeconds();
        if (_seconds == 0) {
            _seconds = seconds;
        }
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // A WmFrequency or WmFileFrequency instance compares equal here by frequency id only.
        if (other instanceof WmFrequency) {
            WmFrequency that = (WmFrequency) other;

            return this.getFrequencyId() == that.getFrequencyId();
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.getFrequencyId();
    }

    //lower seconds are greater, e.g. minute > hour
    @Override
    public int compareTo(Object o) {
        // The argument is cast, so anything other than a WmFrequency throws ClassCastException.
        // Example: minute (60) against hour (3600) gives 60 < 3600, so 1, and minute ranks
        // greater. Two frequencies with equal seconds compare 0 even when their ids, and so
        // equals, differ.
        if (this == o) {
            return 0;
        }
        long us = this.getSeconds();
        long them = ((WmFrequency) o).getSeconds();
        return (us == them ? 0 : us < them ? 1 : -1);
    }

    // valid if a positive frequency id is set
    public boolean isValid() {
        return this.getFrequencyId() > 0;
    }

    /**
     * Throws NullPointerException when no tag is set, as do the other tag checks below.
     */
    public boolean isMinute() {
        return this._tag.equals(TAG_MI);
    }
    
    public boolean is2Minute() {
        return this._tag.equals(TAG_2MI);
    }
    
    public boolean is5Minute() {
        return this._tag.equals(TAG_5MI);
    }
    
    public boolean is10Minute() {
        return this._tag.equals(TAG_10MI);
    }

    public boolean is15Minute() {
        return this._tag.equals(TAG_15MI);
    }

    public boolean is30Minute() {
        return this._tag.equals(TAG_30MI);
    }

    public boolean isHourly() {
        return this._tag.equals(TAG_H);
    }

    public boolean isDaily() {
        return this._tag.equals(TAG_D);
    }

    public boolean isWeekly() {
        return this._tag.equals(TAG_W);
    }

    @Override
    public String toString() {
        return "WmFileFrequency(" +
                "id=" + getFrequencyId() +
                ", tag=" + getFrequencyTag() +
                ", seconds=" + getSeconds() +
                ')';
    }

    /**
     * Matches the tag exactly and case-sensitively; null or any unlisted tag gives 0. For example
     * 15MI gives 15 * 60 = 900 and W gives 7 * 24 * 60 * 60 = 604800.
     */
    public static long toSeconds(String tag) {
        if (TAG_H.equals(tag)) {
            return (60 * 60);
        } else if (TAG_30MI.equals(tag)) {
            return (30 * 60);
        } else if (TAG_D.equals(tag)) {
            return (24 * 60 * 60);
        } else if (TAG_15MI.equals(tag)) {
            return (15 * 60);
        } else if (TAG_10MI.equals(tag)) {
            return (10 * 60);
        } else if (TAG_5MI.equals(tag)) {
            return (5 * 60);
        } else if (TAG_2MI.equals(tag)) {
            return (2 * 60);
        } else if (TAG_MI.equals(tag)) {
            return (60);
        } else if (TAG_W.equals(tag)) {
            return (7 * 24 * 60 * 60);
        } else {
            return 0;
        }
    }

}
