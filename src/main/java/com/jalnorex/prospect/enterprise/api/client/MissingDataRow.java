/*
 * Plain value holder for one missing-data entry, built either empty and filled by setters or at
 * once through the five-argument constructor. No field is checked, so any of them may be null.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.util.Date;

/** Aggregated information about missing data: file type, frequency,
  * entity name, full key and time.
  */
public class MissingDataRow {

    public MissingDataRow() {
    }

    /**
     * Arguments go in the order file type, frequency, entity name, full key, time, which differs
     * from the order of the fields below.
     */
    public MissingDataRow(String fileType, String frequency, String entityName, String fullKey, Date time) {
        setFileType(fileType);
        setFrequency(frequency);
        setEntityName(entityName);
        setFullKey(fullKey);
        setTime(time);
    }

    public void setFileType(String value) {
        _fileType = value;
    }

    public String getFileType() {
        return _fileType;
    }

    public void setFrequency(String value) {
        _frequency = value;
    }

    public String getFrequency() {
        return _frequency;
    }

    public void setFullKey(String value) {
        _fullKey = value;
    }

    public String getFullKey() {
        return _fullKey;
    }

    /**
     * The time is kept in _tstamp, and the Date object is stored as given, not copied.
     */
    public void setTime(Date value) {
        _tstamp = value;
    }

    public Date getTime() {
        return _tstamp;
    }

    public void setEntityName(String value) {
        _entityName = value;
    }

    public String getEntityName() {
        return _entityName;
    }

    private String _fileType;
    private String _entityName;
    private String _frequency;
    private String _fullKey;
    private Date _tstamp;
}
