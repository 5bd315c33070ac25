/*
 * Holds the fixed settings of one monitored source. These are the directory to watch, the regular
 * expression file names must match, the monitored file type, the destination directory and a
 * modification interval. It also holds two regex/format pairs that read a date and a time of day
 * out of a file name. The constructor compiles each non-blank text once into a Pattern or
 * SimpleDateFormat. When the text is null, empty or whitespace, the field stays null, so the
 * getters for the pattern, date and time fields may return null. Equality and hashing look only at
 * the source directory and the name pattern's text.
 */
package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * The configuration of a monitored file: source directory, file name pattern, destination and the network time
 * parsing rules.
 */
public class FileConfiguration implements Serializable {

    private static final long serialVersionUID = -859110512308461981L;

    /**
     * Shown in toString but not used by equals or hashCode, so two configurations with different
     * ids but the same directory and pattern compare equal.
     */
    private final long _id;
    private final String _sourceDir;
    private final Pattern _pattern;
    private final MonitoredFileType _fileType;
    private final String _destDir;
    private final int _modInterval;
    /**
     * FileNetworkTime.getNetworkTime parses capture group 1 of this expression with _dateFormat,
     * so the two only work as a pair.
     */
    private final Pattern _dateRegExp;
    private final SimpleDateFormat _dateFormat;
    /**
     * Same pairing for the time of day: group 1 is parsed with _timeFormat, and only hours,
     * minutes and seconds are copied onto the date.
     */
    private final Pattern _timeRegExp;
    private final SimpleDateFormat _timeFormat;

    public FileConfiguration(long id, String sourceDir, String pattern, MonitoredFileType fileType, String destDir, int modInterval, String dateRegExp, String dateFormat,
            String timeRegExp, String timeFormat) {
        super();
        _id = id;
        _sourceDir = sourceDir;
        // An invalid expression makes Pattern.compile throw PatternSyntaxException, so a bad
        // configuration fails at construction rather than at match time.
        if (StringUtils.isNotBlank(pattern)) {
            _pattern = Pattern.compile(pattern);
        } else {
            _pattern = null;
        }

        _fileType = fileType;
        _destDir = destDir;
        _modInterval = modInterval;
        if (StringUtils.isNotBlank(dateRegExp)) {
            _dateRegExp = Pattern.compile(dateRegExp);
        } else {
            _dateRegExp = null;
        }
        if (StringUtils.isNotBlank(dateFormat)) {
            // SimpleDateFormat rejects an illegal pattern letter here with
            // IllegalArgumentException.
            _dateFormat = new SimpleDateFormat(dateFormat);
        } else {
            _dateFormat = null;
        }

        if (StringUtils.isNotBlank(timeRegExp)) {
            _timeRegExp = Pattern.compile(timeRegExp);
        } else {
            _timeRegExp = null;
        }
        if (StringUtils.isNotBlank(timeFormat)) {
            _timeFormat = new SimpleDateFormat(timeFormat);
        } else {
            _timeFormat = null;
        }
    }

    public String getDestDir() {
        return _destDir;
    }

    public Pattern getPattern() {
        return _pattern;
    }

    public String getSourceDir() {
        return _sourceDir;
    }

    public MonitoredFileType getFileType() {
        return _fileType;
    }

    public long getId() {
        return _id;
    }

    public int getModInterval() {
        return _modInterval;
    }

    /**
     * @return the dateFormat
     */
    public SimpleDateFormat getDateFormat() {
        return _dateFormat;
    }

    /**
     * @return the dateRegExp
     */
    public Pattern getDateRegExp() {
        return _dateRegExp;
    }

    /**
     * @return the timeFormat
     */
    public SimpleDateFormat getTimeFormat() {
        return _timeFormat;
    }

    /**
     * @return the timeRegExp
     */
    public Pattern getTimeRegExp() {
        return _timeRegExp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final FileConfiguration other = (FileConfiguration) obj;
        // Pattern does not override equals, so the compiled patterns are compared by their source
        // text; null on only one side makes them unequal.
        if (_pattern == null) {
            if (other._pattern != null)
                return false;
        } else if (other._pattern == null || !_pattern.pattern().equals(other._pattern.pattern()))
            return false;
        if (_sourceDir == null) {
            if (other._sourceDir != null)
                return false;
        } else if (!_sourceDir.equals(other._sourceDir))
            return false;
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal objects get equal hashes; with both fields
        // null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = PRIME * result + ((_pattern == null) ? 0 : _pattern.pattern().hashCode());
        result = PRIME * result + ((_sourceDir == null) ? 0 : _sourceDir.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(256);
        buf.append("id=").append(_id).append(", sourceDir=").append(_sourceDir).append(", pattern=").append(_pattern).append(", fileType=").append(_fileType).append(", destDir=")
                .append(_destDir).append(", modInterval=").append(_modInterval).append(", dateRegExp=").append(_dateRegExp).append(", dateFormat=").append(_dateFormat).append(
                        ", timeRegExp=").append(_timeRegExp).append(", timeFormat=").append(_timeFormat);

        return buf.toString();
    }

}
