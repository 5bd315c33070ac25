/*
 * Represents a data model field on top of WmCommonField, adding a virtual flag, vendor, field type
 * and a time series marker. The vendor setter turns blank input into null, which isVendorNeutral
 * then counts as neutral. brakeDownFieldName splits the field name once into branch and counter
 * and records that it has run. getSource swaps in a PCalcSource attribute value for fields of the
 * primitive calculation group.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.FieldGroup;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;

/**
 * This class represents a field in a data model.
 * */
public class WmModuleVersionField
    extends WmCommonField
{
    private static final long serialVersionUID = 3132622893458846037L;

    private boolean virtual;
    private String vendor;
    private String fieldType;
    /**
     * Defaults to N; the WmReportField constructor leaves it at this default.
     */
    private String timeSeries = "N";

    private String branch;   
    private String counter;
    
    private static final String fullStop = ".";

    /**
     * These three flags, branch and counter are not copied by the copy constructors, so a copy
     * starts unbroken and recomputes its breakdown on its first call.
     */
    private boolean hasBranch = false;
    private boolean fieldNameBrokeDown = false;
    private boolean aliasedOrUserDefinedGroup = false;

    public WmModuleVersionField()
    {
    }

    public WmModuleVersionField(WmCommonField common)
    {
        super(common);
    }

    public WmModuleVersionField(WmModuleVersionField other)
    {
        super(other);
        this.virtual = other.virtual;
        this.setVendor(other.vendor);
        this.fieldType = other.fieldType;
        this.timeSeries = other.timeSeries;
    }

    public WmModuleVersionField(WmReportField other)
    {
        super(other);
        this.setVendor(other.getVendor());
        this.fieldType = String.valueOf(other.getFieldType());
    }

    public boolean isVirtual()
    {
        return virtual;
    }

    public void setVirtual(boolean newVirtual)
    {
        virtual = newVirtual;
    }

    @Override
    public String toString()
    {
        StringBuffer msg = new StringBuffer(256);
        msg.append("{");
        msg.append(super.toString());

        msg.append(", _virtual=");
        msg.append(virtual);
        msg.append("}");

        return msg.toString();
    }

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor(String vendor)
    {
        // Whitespace-only input counts as blank: three spaces store null, so the field then reads
        // as vendor neutral.
        if (vendor == null || vendor.trim().length() == 0) {
            this.vendor = null;
        } else {
            this.vendor = vendor;
        }
    }

    public boolean isVendorNeutral()
    {
        return vendor == null || "Neutral".equals(vendor);
    }

    // vendor neutrality is derived from the vendor, so this setter is a no-op
    public void setVendorNeutral(boolean isNeutral)
    {
    }

    public final String getFieldType()
    {
        return fieldType;
    }

    public final void setFieldType(String fieldType)
    {
        this.fieldType = fieldType;
    }

    public final String getTimeSeries()
    {
        return timeSeries;
    }

    public final void setTimeSeries(String timeSeries)
    {
        this.timeSeries = timeSeries;
    }

    // splits the field name into a branch (between the first '.' and the short name) and the counter (the short name)
    public void brakeDownFieldName() {
        // Runs once per instance, so later changes to the field or short name do not recompute
        // branch and counter; both names must be non-null. Example: ent.grp.sub.cnt with short
        // name cnt gives short index 12 and branch start 4, so branch is grp.sub (the -1 drops the
        // dot before the short name) and counter is cnt; ent.cnt gives index 4, not past 4, so no
        // branch is set.
        if (!fieldNameBrokeDown) {
            String shortName = getShortName();
            String fullName = getFieldName();
            int shortNameIdx = fullName.lastIndexOf(shortName);

            if (shortNameIdx > 0) {
                int fullNameIndex = fullName.indexOf(fullStop) + 1;
                if (shortNameIdx > fullNameIndex) {
                    setBranch(fullName.substring(fullName.indexOf(fullStop) + 1, shortNameIdx - 1));
                    setHasBranch(true);
                }
            }
            setCounter(shortName);
            fieldNameBrokeDown = true;
        }
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public boolean getHasBranch() {
        return hasBranch;
    }

    public void setHasBranch(boolean hasBranch) {
        this.hasBranch = hasBranch;
    }

    /**
     Used to retrieve the field source. If the field belongs to the Primitive Calculations group, the source is taken
     from the field's PCalcSource attribute, if present.
     */
    @Override
    public String getSource() {
        // Falls back to the inherited source; for primitive calc fields the first PCalcSource
        // attribute wins, even when its value is null. getAttributes must return an array on this
        // path.
        String source = super.getSource();
        if (FieldGroup.PRIMITIVE_CALC.getName().equals(getGroupName())) {
            WmApiAttribute[] attributes = getAttributes();
            for (WmApiAttribute attr : attributes) {
                if ("PCalcSource".equals(attr.getName())) {
                    source = attr.getValue();
                    break;
                }
            }
        }
        return source;
    }

    public boolean isAliasedOrUserDefinedGroup() {
        return aliasedOrUserDefinedGroup;
    }

    public void setAliasedOrUserDefinedGroup(boolean aliasedOrUserDefinedGroup) {
        this.aliasedOrUserDefinedGroup = aliasedOrUserDefinedGroup;
    }
}
