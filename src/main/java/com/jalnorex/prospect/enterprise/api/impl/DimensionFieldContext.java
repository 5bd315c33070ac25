package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

/**
 * DimensionFieldContext wraps a focal entity and its report field list.
 * It is used to determine whether cached dimension entity information needs updating.
 */
public class DimensionFieldContext {
    private boolean containsSecondaryKeys = false;
    WmApiEntity focalEntity;
    WmReportFieldList reportFieldList;
    

    /** 
     * Tells whether this dimension contains secondary keys that need evaluating. This, in turn, 
     * determines whether the report field lists are compared in {@link #needsUpdate(DimensionFieldContext)}.
     * @return true if this instance references a dimension with secondary keys.
     */
    public boolean isContainsSecondaryKeys() {
        return containsSecondaryKeys;
    }

    public void setContainsSecondaryKeys(boolean containsSecondaryKeys) {
        this.containsSecondaryKeys = containsSecondaryKeys;
    }

    public WmApiEntity getFocalEntity() {
        return focalEntity;
    }

    public void setFocalEntity(WmApiEntity focalEntity) {
        this.focalEntity = focalEntity;
    }

    public DimensionFieldContext(WmApiEntity focalEntity, WmReportFieldList reportFieldList) {
        // We will NOT hand people a reference; we create our own. Force new object.
        this.focalEntity = new WmApiEntity(focalEntity);
        // A null reportFieldList throws NullPointerException here.
        WmReportField[] thisFields = reportFieldList.getFields();
        WmReportField[] newFields = new WmReportField[thisFields.length];
        for (int x=0; x < thisFields.length; x++) {
            newFields[x] = new WmReportField(thisFields[x]);
        }
        this.reportFieldList = new WmReportFieldList();
        this.reportFieldList.add(newFields);
    }

    /**
     * This method returns true if the cached entity info recognized by this object is stale.
     * It returns true when either focal entity is null or the focal entities differ.
     * It returns false when the focal entities are equal and this dimension has no secondary keys.
     * Otherwise it returns true if either report field list is null, the lists differ in length,
     * or a field of this list has no equal field in the other list.
     *
     * @param newContext The entity to be compared against the current object.
     * @return true, if this cache doesn't contain the specified entity keys.
     */
    public boolean needsUpdate(DimensionFieldContext newContext) {
        // A missing focal entity on either side is always treated as stale.
        if ((focalEntity == null) || (newContext.getFocalEntity() == null) ) {
            return true;
        }
        if (!focalEntity.equals(newContext.getFocalEntity())) {
            return true;
        }
        // Without secondary keys only the focal entity decides, so the field lists are never
        // compared.
        if (!containsSecondaryKeys) {
            return false;
        }
        if ((reportFieldList == null) || (newContext.getReportFieldList() == null)) {
            return true;
        }
        // Equal lengths plus every field of this list being found in the other list make the lists
        // equal as sets, as long as neither list holds duplicates.
        if (reportFieldList.length() != newContext.getReportFieldList().length()) {
            return true;
        }
        WmReportField[] thisFields = reportFieldList.getFields();
        WmReportField[] otherFields = newContext.getReportFieldList().getFields();
        // This is an O(N^2) comparison of the field lists
        for (int x=0; x < thisFields.length; x++) {
            boolean match = false;
            // The inner bound uses this list's length, which equals the other list's length after
            // the check above.
            for (int y=0; y < thisFields.length; y++) {
                if (thisFields[x].equals(otherFields[y])) {
                    match = true;
                }                
            }
            if (!match) {
                return true;
            }
        }
        return false;
    }

    public WmReportFieldList getReportFieldList() {
        return reportFieldList;
    }

    /**
     * Unlike the constructor, this setter stores the given list itself without copying it.
     */
    public void setReportFieldList(WmReportFieldList reportFieldList) {
        this.reportFieldList = reportFieldList;
    }
}
