/*
 * One stretch of time inside a data-availability row, with its availability code, the entity, file
 * type and instance it refers to, a percent of data available and an optional map of extra facts.
 * The constructors set each field through its setter, so a bad availability code stops
 * construction with IllegalArgumentException. toString and getTooltip format begin and end with
 * one shared bracketed pattern, so both dates must be set first. constructInstanceItemFullKey
 * joins an instance item's key parts into one string.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DataAvailabilityRowSegment {

    /**
     * Shared by all segments; its pattern is applied in the static block at the end of the class.
     */
    private final static SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat();
    private final static String DATETIME_PATTERN = "[MM/dd/yy HH:mm]";

    public DataAvailabilityRowSegment() {
    }

    /**
     * Leaves the file type null; percent available starts at 0.
     */
    public DataAvailabilityRowSegment(Date start, Date end, WmCommonEntity commonEntity, String instanceId, int availability) {
        setBegin(start);
        setEnd(end);
        setEntity(commonEntity);
        setInstanceId(instanceId);
        // An unaccepted code throws here, before the percent is set.
        setAvailability(availability);

        try {
            setPercentDataAvailable(0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataAvailabilityRowSegment(Date begin, Date end, WmCommonEntity commonEntity, WmFileType fileType, String instanceId, int availability) {
        setBegin(begin);
        setEnd(end);
        setEntity(commonEntity);
        setFileType(fileType);
        setInstanceId(instanceId);
        setAvailability(availability);

        try {
            setPercentDataAvailable(0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[start='");
        // Begin and end must be non-null here, since unlike the request's toString this method has
        // no null check.
        sb.append(DATETIME_FORMAT.format(getBegin()));
        sb.append("',end='");
        sb.append(DATETIME_FORMAT.format(getEnd()));
        // Entity, file type and instance id are added only when set; with only instance id "i1"
        // set, the text ends ",instanceId='i1']".
        if (_entity != null) {
            sb.append("',entity='");
            sb.append(_entity.getEntityName());
        }
        if (_fileType != null) {
            sb.append("',fileType='");
            sb.append(_fileType.getName());
        }
        if (_instanceId != null) {
            sb.append("',instanceId='");
            sb.append(_instanceId);
        }
        sb.append("']");
        return sb.toString();
    }

    public String getTooltip() {
        StringBuffer sb = new StringBuffer();
        if (_entity != null) {
            sb.append(_entity.getEntityName());
        }

        if (_fileType != null) {
            // The comma is written only when an entity name came before.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(_fileType.getName());
        }

        if (_instanceId != null) {
            // The instance id is put in parentheses only when an entity or a file type comes
            // before it.
            if (_entity != null || _fileType != null) {
                sb.append("(");
            }
            sb.append(_instanceId);
            if (_entity != null || _fileType != null) {
                sb.append(")");
            }
        }

        sb.append(", start=");
        sb.append(DATETIME_FORMAT.format(getBegin()));
        sb.append(", end=");
        sb.append(DATETIME_FORMAT.format(getEnd()));

        // Each map entry is appended as ", key=value" in the map's own key order.
        if(_metaInformation != null) {
            Object[] oa = _metaInformation.keySet().toArray();
            for(int si = 0; si < oa.length;si++) {
                sb.append(", " + oa[si] + "=" + _metaInformation.get(oa[si]));
            }
        }

        return sb.toString();
    }

    /**
     * Joins key parts with "-": parts a, b, c give "a-b-c". A single part is returned alone, and
     * an empty key array gives an empty string. The item and its key array must be non-null.
     */
    public String constructInstanceItemFullKey(WmInstanceItem instanceItem) {
        String[] ka = instanceItem.getKeyData();
        int numKeys = ka.length;
        if (numKeys == 1) {
            // String.valueOf turns a null sole part into the text "null".
            return String.valueOf(ka[0]);
        } else {
            StringBuffer key = new StringBuffer();
            int lastKey = numKeys - 1;
            for (int key_counter = 0; key_counter < numKeys; key_counter++) {
                // A null part is appended as the text "null".
                key.append(ka[key_counter]);
                if (key_counter < lastKey) {
                    key.append("-");
                }
            }
            return key.toString();
        }
    }

    public int getAvailability() {
        return _availability;
    }

    public void setAvailability(int availability) {
        // The switch tests the argument, so only an accepted code is stored.
        switch (availability) {
        case DataAvailabilityApi.NO_DATA:
        case DataAvailabilityApi.PARTIAL_DATA:
        case DataAvailabilityApi.FULL_DATA:
        case DataAvailabilityApi.MISSING_DATA:
            _availability = availability;
            return;
        }
        // Reached for any other code, STALE_DATA included; the stored value stays as it was.
        throw new IllegalArgumentException("unknown availability " + availability);
    }

    public Date getBegin() {
        return _begin;
    }

    public void setBegin(Date begin) {
        _begin = begin;
    }

    public Date getEnd() {
        return _end;
    }

    public void setEnd(Date end) {
        _end = end;
    }

    public WmCommonEntity getEntity() {
        return _entity;
    }

    public void setEntity(WmCommonEntity entity) {
        _entity = entity;
    }

    public WmFileType getFileType() {
        return _fileType;
    }

    public void setFileType(WmFileType fileType) {
        _fileType = fileType;
    }

    public String getInstanceId() {
        return _instanceId;
    }

    public void setInstanceId(String instanceId) {
        _instanceId = instanceId;
    }

    public Map getMetaInformation() {
        return _metaInformation;
    }

    /**
     * The map is kept as given, not copied, and getTooltip reads it on each call.
     */
    public void setMetaInformation(Map metaInformation) {
        _metaInformation = metaInformation;
    }

    public void setPercentDataAvailable(float percentDataAvailable) {
        _percentDataAvailable = percentDataAvailable;
    }

    public float getPercentDataAvailable() {
        return _percentDataAvailable;
    }

    private Date _begin;
    private Date _end;
    private float _percentDataAvailable;
    private WmCommonEntity _entity;
    private WmFileType _fileType;
    private String _instanceId;
    private int _availability;
    private Map _metaInformation;

    static {
        // Runs once when the class loads, giving the shared formatter its pattern before any
        // segment is printed.
        DATETIME_FORMAT.applyPattern(DATETIME_PATTERN);
    }
}
