package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * <p>
 * An field of an enterprise entity. Corresponds to an enterprise Value.
 * Contains attributes which describe the technology needed to access the data,
 * such as a JDBC data source, or the name of a directory service agent.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmCommonField extends WmApiField implements CommonField {

    private static final long serialVersionUID = -3690758349745153815L;

    /** Represents null technology type. */
    private final static FieldTechnologyId[] _noTechTypes = new FieldTechnologyId[0];

    /** Represents null attributes. */
    private final static WmApiAttribute[] _noAttributes = new WmApiAttribute[0];

    private String _description;
    private String _heading1;
    private String _heading2;
    private String _dataType;
    private String _groupName;
    private String _aggregationType;
    private boolean _dimension;
    private FieldTechnologyId[] _technologyTypes = _noTechTypes;
    private WmApiAttribute[] _attributes = _noAttributes;

    /**
     * Constructor.
     **/
    public WmCommonField() {
    }

    /**
     * Copy constructor. Shares the array references of the source.
     **/
    public WmCommonField(WmCommonField orig) {
        super(orig);
        _description = orig._description;
        _heading1 = orig._heading1;
        _heading2 = orig._heading2;
        _dataType = orig._dataType;
        _groupName = orig._groupName;
        _aggregationType = orig._aggregationType;
        _dimension = orig._dimension;

        // Assume immutable arrays
        _technologyTypes = orig._technologyTypes;
        _attributes = orig._attributes;
    }

    /*
     * Gets header used in grids.
     */
    public String getHeading1() {
        return _heading1;
    }

    /*
     * Sets header used in grids.
     */
    public void setHeading1(String heading) {
        _heading1 = heading;
    }

    /*
     * Gets header used in forms, and headers in grids if heading one is null.
     */
    public String getHeading2() {
        return _heading2;
    }

    /*
     * Sets header used in forms, and headers in grids if heading one is null.
     */
    public void setHeading2(String heading) {
        _heading2 = heading;
    }

    /**
     * Gets description.
     **/
    public String getDescription() {
        return _description;
    }

    /**
     * Sets description.
     * 
     * @param description
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Indicates whether field is a dimension or a measure. (Dimensions and
     * Measures can be used in report predicates, or criteria.)
     **/
    public boolean isDimension() {
        return _dimension;
    }

    /**
     * Sets dimension flag.
     **/
    public void setDimension(boolean dimension) {
        _dimension = dimension;
    }

    /**
     * Gets enterprise data type (not as reported by source system).
     **/
    public String getDataType() {
        return _dataType;
    }

    /**
     * Sets enterprise data type (not as reported by source system).
     * 
     * @param dataType
     */
    public void setDataType(String dataType) {
        _dataType = dataType;
    }

    /**
     * Gets group name.
     **/
    public String getGroupName() {
        return _groupName;
    }

    /**
     * Sets group name.
     * 
     * @param groupName
     */
    public void setGroupName(String groupName) {
        _groupName = groupName;
    }

    /**
     * Aggregation type.
     **/
    public String getAggregationType() {
        return _aggregationType;
    }

    /**
     * Sets aggregation type.
     * 
     * @param aggregationType
     */
    public void setAggregationType(String aggregationType) {
        _aggregationType = aggregationType;
    }

    /**
     * Gets type of technology (like device type) used to access data.
     **/
    public FieldTechnologyId[] getTechnologyTypes() {
        // Returns the internal array itself, not a copy. Writing into it changes this field and
        // every copy that shares the array.
        return _technologyTypes;
    }

    /**
     * Sets type of technology (like device type) used to access data.
     * 
     * @param types
     */
    public void setTechnologyTypes(FieldTechnologyId[] types) {
        // Null becomes the shared empty array, which keeps the never-null rule that toString and
        // validate depend on.
        if (types == null) { types = _noTechTypes; }
        _technologyTypes = types;
    }

    /**
     * Gets type-specific attributes, such as table name, or column name.
     **/
    public WmApiAttribute[] getAttributes() {
        return _attributes;
    }

    /**
     * Sets type-specific attributes, such as table name, or column name.
     **/
    public void setAttributes(final WmApiAttribute[] attributes) {
        WmApiAttribute[] a;
        if (attributes == null) {
            a = _noAttributes;
        }
        else {
            a = attributes;
        }
        _attributes = a;
    }

    /**
     * Gets printable representation.
     **/
    public String toString() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("[");
        sb.append(super.toString());
        sb.append(" _description=:");
        sb.append(_description);
        sb.append(": _heading1=:");
        sb.append(_heading1);
        sb.append(": _heading2=:");
        sb.append(_heading2);
        sb.append(": _dataType=:");
        sb.append(_dataType);
        sb.append(": _groupName=:");
        sb.append(_groupName);
        sb.append(": _aggregationType=:");
        sb.append(_aggregationType);
        sb.append(": _dimension=:");
        sb.append(_dimension);
        sb.append(": _technologyTypes=:");

        // An empty array is printed as "null", so printed output does not separate "never set"
        // from "set empty".
        if (_technologyTypes.length == 0) {
            sb.append("null");
        }
        else {
            for (int i = 0; i < _technologyTypes.length; ++i) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(_technologyTypes[i].getTechnologyName());
            } // for
        }

        sb.append(": _attributes=:");

        if (_attributes.length == 0) {
            sb.append("null");
        }
        else {
            sb.append("[");
            for (int i = 0; i < _attributes.length; ++i) {
                if (i > 0) {
                    sb.append(":,");
                }
                sb.append(_attributes[i].getName());
                sb.append("=:");
                sb.append(_attributes[i].getValue());
            } // for
            sb.append(":]");
        }

        sb.append(":");

        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns a message id if this object is invalid.
     **/
    public LocalizedMessage validate() {
        LocalizedMessage lx = super.validate();
        if (lx != null) { return lx; }

        if (_aggregationType == null || _aggregationType.length() == 0) {
            lx = new LocalizedMessage("mapping.field.null_aggregation");
        }
        else if (_dataType == null || _dataType.length() == 0) {
            lx = new LocalizedMessage("mapping.field.null_datatype");
        }
        else {
            // The loop condition stops at the first element that reports a message. The attributes
            // loop then does not run, because lx is no longer null.
            int i = 0;
            while (lx == null && i < _technologyTypes.length) {
                lx = _technologyTypes[i].validate();
                ++i;
            }

            i = 0;
            while (lx == null && i < _attributes.length) {
                lx = _attributes[i].validate();
                ++i;
            }

        }

        return lx;
    }

}
