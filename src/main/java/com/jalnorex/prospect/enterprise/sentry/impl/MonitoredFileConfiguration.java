package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.stagingarea.api.MonitoredFileType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Encapsulates all the parameters required for monitoring a file.
 * @see com.jalnorex.prospect.enterprise.stagingarea.api.MonitoredFileType
 */
public class MonitoredFileConfiguration 
implements Comparable 
{
    /**
     * The identifying fields used by equals, hashCode and compareTo are _sourceDir and
     * _filePattern only.
     */
    private final long _id;
    private final File _sourceDir;
    private final File _destDir;
    private final Pattern _filePattern;
	private final MonitoredFileType _fileType;
	private final int _modInterval;
    private final Pattern _dateRegExp;
    private final SimpleDateFormat _dateFormat;
    private final Pattern _timeRegExp;
    private final SimpleDateFormat _timeFormat;

	/**
     * This constructor is intended to only be called by the static creator factory method.
     */
    private MonitoredFileConfiguration(long id, File sourceDir, Pattern filePattern, 
            MonitoredFileType fileType, File destDir, int modInterval, Pattern dateRegExp, SimpleDateFormat dateFormat, 
            Pattern timeRegExp, SimpleDateFormat timeFormat)
	{
        // Every field is final, so a configuration cannot change after it is built.
        _id = id;
        _sourceDir = sourceDir;
		_filePattern = filePattern;
        _destDir = destDir;
        _fileType = fileType;
        _modInterval = modInterval;
        _dateRegExp = dateRegExp;
        _dateFormat = dateFormat;
        _timeRegExp = timeRegExp;
        _timeFormat = timeFormat;
	}

    /**
     * Convenience creator method. Throws IllegalArgumentException if a directory is invalid or
     * the source and destination directories are identical.
     * @param id
     * @param sourceDirName
     * @param filePattern
     * @param fileType
     * @param destDirName
     * @param modInterval
     * @param dateRegExp
     * @param dateFormat
     * @param timeRegExp
     * @param timeFormat
     */
    public static MonitoredFileConfiguration createConfigEntry(
            long id, String sourceDirName, Pattern filePattern, MonitoredFileType fileType, 
            String destDirName, int modInterval, Pattern dateRegExp, SimpleDateFormat dateFormat,
            Pattern timeRegExp, SimpleDateFormat timeFormat)
    throws LocalizedException
    {
        // Both directories must exist and be readable and writable; otherwise
        // IllegalArgumentException is thrown.
        File sourceDir = SentryUtils.validateDirectory(sourceDirName);
        File destDir = SentryUtils.validateDirectory(destDirName);
        
        // Compares absolute paths after system-property expansion, so two different strings that
        // name the same directory are also rejected.
        if (sourceDir.getAbsolutePath().equals(destDir.getAbsolutePath()))
        {
            throw new IllegalArgumentException("Source and destination directories are identical.");
        }
        return new MonitoredFileConfiguration(id, sourceDir, filePattern, fileType, destDir, modInterval, 
                dateRegExp, dateFormat, timeRegExp, timeFormat);
    }

    /**
     * @return Returns the destDir.
     */
    public File getDestDir() {
        return _destDir;
    }

    /**
     * @return Returns the filePattern.
     */
    public Pattern getFilePattern() {
        return _filePattern;
    }

    /**
     * @return Returns the fileType.
     */
    public MonitoredFileType getFileType() {
        return _fileType;
    }
    
    /**
     * @return Returns the id.
     */
    public long getId() {
        return _id;
    }

    /**
     * @return Returns the sourceDir.
     */
    public File getSourceDir() {
        return _sourceDir;
    }
    
    /**
     * @return Returns the modificationInterval.
     */
    public int getModInterval() {
        return _modInterval;
    }
    
    /**
     * @return Returns the dateFormat.
     */
    public SimpleDateFormat getDateFormat() {
        return _dateFormat;
    }
    
    /**
     * @return Returns the dateRegExp.
     */
    public Pattern getDateRegExp() {
        return _dateRegExp;
    }
    
    /**
     * @return Returns the timeFormat.
     */
    public SimpleDateFormat getTimeFormat() {
        return _timeFormat;
    }
    
    /**
     * @return Returns the timeRegExp.
     */
    public Pattern getTimeRegExp() {
        return _timeRegExp;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Two configurations are equal when their source directory and pattern text are the same;
        // the ID, destination, type and formats are ignored.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final MonitoredFileConfiguration other = (MonitoredFileConfiguration) obj;
        if (_filePattern == null) {
            if (other._filePattern != null)
                return false;
        } else if (!_filePattern.pattern().equals(other._filePattern.pattern()))
            return false;
        if (_sourceDir == null) {
            if (other._sourceDir != null)
                return false;
        } else if (!_sourceDir.equals(other._sourceDir))
            return false;
        return true;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal objects always get equal hashes.
        result = PRIME * result + ((_filePattern == null) ? 0 : _filePattern.pattern().hashCode());
        result = PRIME * result + ((_sourceDir == null) ? 0 : _sourceDir.hashCode());
        return result;
    }

    /**
     * Compares the source directories and the file patterns to determine ordering.
     */
    public int compareTo(Object o)
    {
        // Throws ClassCastException for other types. Unlike equals, it does not handle null
        // fields.
        MonitoredFileConfiguration otherConfig = (MonitoredFileConfiguration)o;
        int result = _sourceDir.compareTo(otherConfig._sourceDir);
        if (result == 0)
        {
            result = _filePattern.pattern().compareTo(otherConfig._filePattern.pattern());
        }
        return result;
    }

    /**
     * Creates a printable version of this object.  Should only be used in debugging.
     */
    public String toString() {
        // 128 is only the starting capacity; the buffer grows if needed.
        StringBuffer buf = new StringBuffer(128);
        buf.append("MonitoredFileConfiguration [")
            .append("id=")
            .append(_id)
            .append(", ")
            .append("sourceDir=")
            .append(_sourceDir)
            .append(", ")
            .append("pattern=")
            .append(_filePattern)
            .append(", ")
            .append("fileType=")
            .append(_fileType)
            .append(", ")
            .append("destDir=")
            .append(_destDir)
            .append(", ")
            .append("modificationInterval=")
            .append(_modInterval)
            .append(", ")
            .append("dateRegExp=")
            .append(_dateRegExp)
            .append(", ")
            .append("dateFormat=")
            .append(_dateFormat)
            .append(", ")
            .append("timeRegExp=")
            .append(_timeRegExp)
            .append(", ")
            .append("timeFormat")
            .append(_timeFormat)
            .append("]");
        return buf.toString();
    }
}
