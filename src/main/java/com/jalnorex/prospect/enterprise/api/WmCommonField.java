package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.FieldGroup;
import com.jalnorex.common.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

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

    /**
     * Row i here pairs with SUMMARY_GROUP_NAMES[i]; the second column is the text that starts the
     * short name.
     */
    private static final String[][] SUMMARY_GROUPS = { { "DSM", "daily" }, { "WSM", "weekly" }, { "MSM", "monthly" } };

    private static final String[] SUMMARY_GROUP_NAMES = { "Daily Summary", "Weekly Summary", "Monthly Summary" };

    private static final String[] STORED_BUSY_HOUR_GROUP_NAMES = {

            "Daily SBH Val", "Daily SBH Det", "Weekly SBH Val", "Weekly SBH Det","Monthly SBH Val", "Monthly SBH Det"

    };
    /**
     * Rows must stay in the same order as STORED_BUSY_HOUR_GROUP_NAMES, because
     * getStoredBusyHourGroupIndex() indexes this table.
     */
    private static final String[][] STORED_BUSY_HOUR_GROUPS = { { "Daily SBH Val", "sbhv.daily" },
            { "Daily SBH Det", "sbhd.daily" }, { "Weekly SBH Val", "sbhv.weekly" }, { "Weekly SBH Det", "sbhd.weekly" },{ "Monthly SBH Val", "sbhv.monthly" },
            { "Monthly SBH Det", "sbhd.monthly" } };

    private String _description;
    private String _heading1;
    private String _heading2;
    private String _dataType;
    private String _groupName;
    private String _aggregationType;
    private boolean _dimension;
    private String _vendor;
    private FieldTechnologyId[] _technologyTypes = _noTechTypes;
    private WmApiAttribute[] _attributes = _noAttributes;
    private boolean isSummaryField;
    private String kpiAlias;
    private Set<String> kpiUserDefinedGroup = new TreeSet();
    private String userDefinedGroup;

    private String sourceExpression;

    private DataAvailability dataAvailability = null;

    private String uuid;

    private Collection storedBusyHourNameList = null;

    // lazily computed when null
    private Boolean isStoredBusyHourField = null;

    /**
     * The vendor whose data the field holds; null when the field is vendor neutral.
     */
    public String getVendor() {
        return _vendor;
    }

    /**
     * A blank vendor is stored as null, which makes the field vendor neutral.
     */
    public void setVendor(String vendor) {
        _vendor = (vendor == null || vendor.trim().length() == 0) ? null : vendor;
    }

    /**
     * Both an absent vendor and the vendor "Neutral" count as neutral.
     */
    public boolean isVendorNeutral() {
        return _vendor == null || "Neutral".equals(_vendor);
    }

    /**
     * Constructor.
     **/
    public WmCommonField() {
        this.dataAvailability = new DataAvailability();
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
        _vendor = orig._vendor;

        // Assume immutable arrays
        _technologyTypes = orig._technologyTypes;
        _attributes = orig._attributes;

        this.kpiAlias = orig.kpiAlias;
        // The group set and the data availability are shared with the source field,
        // not copied; only the busy hour name list gets its own copy.
        this.kpiUserDefinedGroup = orig.kpiUserDefinedGroup;
        this.userDefinedGroup = orig.userDefinedGroup;
        this.uuid = orig.uuid;
        this.sourceExpression = orig.sourceExpression;
        this.dataAvailability = orig.dataAvailability;
        this.storedBusyHourNameList = (orig.storedBusyHourNameList == null ? null
                : new ArrayList(orig.storedBusyHourNameList));
        this.isStoredBusyHourField = orig.isStoredBusyHourField;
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

    /**
     * Get the shortName attribute of the WmCommonField. The short name is derived from the field name; for ordinary
     * fields it is the last part after the '.'.
     * 
     * @return The shortName value
     */
    public String getShortName() {

        // if is stored busy hour field
        // shortName is generated from field name
        // i.e the field name part starting at "sbhd.xx"

        int sbhGroup = getStoredBusyHourGroupIndex();

        if (sbhGroup > -1) {

            // if include "sbhd.xx" name
            int index = getFieldName().indexOf(STORED_BUSY_HOUR_GROUPS[sbhGroup][1]);

            if (index == -1)
                return getFieldName();
            else {
                // For example, group "Daily SBH Det" and name "a.sbhd.daily.x" give
                // "sbhd.daily.x".
                return getFieldName().substring(index);
            }
        }

        // if summary field
        // shortName is generated from field name
        // i.e the field name part starting at the period name ("daily", "weekly", "monthly")

        int group = getSummaryGroupIndex();

        if (group > -1) {
            int index = getFieldName().indexOf(SUMMARY_GROUPS[group][1]);

            if (index == -1)
                return getFieldName();

            // For example, group "Daily Summary" and name "a.daily.x" give "daily.x"; if "daily"
            // is absent, the whole field name is returned.
            return getFieldName().substring(index);
        }

        // if NOT stored busy hour field
        // shortName is generated from field name
        // i.e field name part after last "."
        String fieldName = getFieldName();

        if (fieldName != null) {
            int index = fieldName.lastIndexOf('.');
            if (index > -1) {
                // For example, "cell.drops" gives "drops"; a name without a dot is returned whole.
                return fieldName.substring(index + 1);
            }
        }
        return fieldName;
    }

    public void setShortName(String shortName) {
        // do nothing
    }

    public String getNameContext() {
        String shortName = getShortName();

        if (shortName == null)
            return null;

        // Strips the short name plus its separator: "cell.drops" gives "cell"; if the short name
        // starts the field name, the whole name is returned.
        int index = getFieldName().lastIndexOf(shortName);

        if (index <= 0)
            return getFieldName();

        return getFieldName().substring(0, index - 1);
    }

    public void setNameContext(String nameContext) {
        // do nothing
    }

    public boolean checkIsSummaryField() {
        // Overwrites any value set through setIsSummaryField or setSummaryField.
        isSummaryField = getSummaryGroupIndex() != -1;
        return isSummaryField;
    }

    public void setIsSummaryField(boolean isSummaryField) {
        this.isSummaryField = isSummaryField;
    }

    public boolean getIsSummaryField() {
        // recomputed from the group name on every call
        return checkIsSummaryField();
    }

    /**
     * Index of the summary group matching the group name, or -1 if none.
     *
     */
    private int getSummaryGroupIndex() {

        String group = getGroupName();

        if (group != null) {

            for (int i = 0; i < SUMMARY_GROUP_NAMES.length; i++) {

                if (group.equals(SUMMARY_GROUP_NAMES[i]))
                    return i;
            }
        }

        return -1;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public DataAvailability getDataAvailability() {
        return dataAvailability;
    }

    public void setDataAvailability(DataAvailability dataAvailability) {
        this.dataAvailability = dataAvailability;
    }

    public void setSummaryField(boolean isSummaryField) {
        this.isSummaryField = isSummaryField;
    }

    public boolean isDifferentFrom(WmCommonField prevField) {
        // Names are compared case-sensitively here, unlike equals(); throws NullPointerException
        // if either name or this field's data availability is null.
        return (!getFieldName().equals(prevField.getFieldName())) || (!getEntityName().equals(prevField.getEntityName()))
                || dataAvailability.isDifferentFrom(prevField.dataAvailability)
                || isDifferent(this.getStoredBusyHourNameList(), prevField.getStoredBusyHourNameList());
    }

    protected static boolean isDifferent(Collection collectionA, Collection collectionB) {
        if ((collectionA == null) && (collectionB == null)) {
            return false;
        }
        if ((collectionA == null) || (collectionB == null)) {
            return true;
        }
        if (collectionA.size() != collectionB.size()) {
            return true;
        }

        Object[] collectionAArray = collectionA.toArray();
        Object[] collectionBArray = collectionB.toArray();
        // Compares element by element in iteration order, so equal contents in a different order
        // count as different.
        for (int i = 0; i < collectionAArray.length; i++) {
            if (collectionAArray[i] == null) {
                if (collectionBArray[i] != null) {
                    return true;
                }
            } else {
                if (!collectionAArray[i].equals(collectionBArray[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setIsStoredBusyHourField(boolean isStoredBusyHourField) {
        this.isStoredBusyHourField = new Boolean(isStoredBusyHourField);
    }

    public Collection getStoredBusyHourNameList() {
        return storedBusyHourNameList;
    }

    public void setStoredBusyHourNameList(Collection storedBusyHourNameList) {
        this.storedBusyHourNameList = storedBusyHourNameList;
    }

    public void addStoredBusyHourName(StoredBusyHourDefinitionName storedBusyHourName) {
        if (null != storedBusyHourName) {
            if (null == this.storedBusyHourNameList) {
                this.storedBusyHourNameList = new ArrayList();
            }

            // Skips duplicates, so the list keeps insertion order with each name at most once.
            if (!this.storedBusyHourNameList.contains(storedBusyHourName)) {
                this.storedBusyHourNameList.add(storedBusyHourName);
            }
        }
    }

    /**
     * Return true if the group is a stored busy hour group, or if it is UDC and has SBH names.
     * 
     */
    protected boolean checkIsStoredBusyHourField() {
        
        if (getStoredBusyHourGroupIndex() != -1) {
            return true;
        }

        // Outside the stored busy hour groups, only UDC fields qualify, and only when they carry
        // at least one busy hour name.
        if (FieldGroup.UDC.getName().equals(getGroupName())) {

            if ((storedBusyHourNameList == null) || (storedBusyHourNameList.isEmpty())) {
                return false;
            } else {
                return true;
            }
        } else {

            return false;
        }
    }

    /**
     * returns "isStoredBusyHourField"
     * 
     */
    public boolean getIsStoredBusyHourField() {

        if (isStoredBusyHourField == null) {
            isStoredBusyHourField = new Boolean(checkIsStoredBusyHourField());
        }

        return isStoredBusyHourField;
    }

    /**
     * return true if group name is one of the "STORED_BUSY_HOUR_GROUP_NAMES"
     * 
     */
    public boolean isStrictStoredBusyHourKPIField() {

        if (getStoredBusyHourGroupIndex() != -1)
            return true;
        else
            return false;
    }

    /**
     * Index of the stored busy hour group matching the group name, or -1 if none.
     * 
     */
    private int getStoredBusyHourGroupIndex() {

        String group = getGroupName();

        if (group != null) {

            for (int i = 0; i < STORED_BUSY_HOUR_GROUP_NAMES.length; i++) {

                if (group.equals(STORED_BUSY_HOUR_GROUP_NAMES[i]))
                    return i;
            }
        }

        return -1;
    }

    public String getKpiAlias() {
        return kpiAlias;
    }

    public void setKpiAlias(String kpiAlias) {
        this.kpiAlias = kpiAlias;
    }

    public Set<String> getKpiUserDefinedGroup() {
        return kpiUserDefinedGroup;
    }

    public void setKpiUserDefinedGroup(Set<String> kpiUserDefinedGroup) {
        this.kpiUserDefinedGroup = kpiUserDefinedGroup;
    }

    public String getSource() {
        return sourceExpression;
    }

    public void setSource(String source) {
        this.sourceExpression = source;
    }

    public void addGroups(String... groups) {
        for (String s : groups) {
            // Null and blank names are skipped; because the set is a TreeSet, duplicates are
            // dropped and names stay sorted.
            if (s != null && !s.trim().equals("")) {
                kpiUserDefinedGroup.add(s);
            }
        }

    }

    public String getUserDefinedGroup() {
        return userDefinedGroup;
    }

    public void setUserDefinedGroup(String userDefinedGroup) {
        this.userDefinedGroup = userDefinedGroup;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = super.equals(o);
        if (!result || !(o instanceof WmCommonField)) {
            return result;
        }
        WmCommonField field = (WmCommonField) o;

        if (userDefinedGroup == null && field.getUserDefinedGroup() == null) {
            return true;
        }

        if (userDefinedGroup == null) {
            return false;
        }

        // Compared case-sensitively, while hashCode upper-cases the group, so the hash stays
        // consistent with equals.
        return userDefinedGroup.equals(field.getUserDefinedGroup());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        if (userDefinedGroup != null) {
            result = 31 * result + userDefinedGroup.toUpperCase().hashCode();
        }
        return result;
    }
}
