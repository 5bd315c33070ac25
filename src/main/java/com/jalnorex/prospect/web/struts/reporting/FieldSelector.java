/*
 * Wraps entity fields as selectable options, each identified as "Entity.Field". Fields can be
 * added either as field objects or as fully qualified name strings. The strings are rebuilt into
 * fresh field objects that carry only an entity name and a field name, and then go down the same
 * add or remove path into the parent class. The display text is the bare field name unless fully
 * qualified names are switched on, while the identifier is always qualified.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.WmCommonField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Helper object for selecting fields.
 */
public class FieldSelector extends Selector {

    /**
     * Defaults to false, so option labels show only the field name until a caller turns
     * qualification on.
     */
    private boolean writeFullyQualifiedNames = false;

    protected void businessObjectSelected() {
        dumpOptions();
    }

    String getIdentifier(Object businessObject) {
        WmCommonField field = (WmCommonField)businessObject;
        // The identifier is qualified whatever the display flag says, so entity "Order" and field
        // "Total" give "Order.Total", and two entities' fields with the same name stay distinct.
        return field.getEntityName() + "." + field.getFieldName();
    }


	public boolean isWriteFullyQualifiedNames() {
		return writeFullyQualifiedNames;
	}


	/**
	 * True if we should write fully qualified names, false otherwise.  Useful for
     * showing which entity a filed is coming from.
	 * @param writeFullyQualifiedNames
	 */
	public void setWriteFullyQualifiedNames(boolean writeFullyQualifiedNames) {
		this.writeFullyQualifiedNames = writeFullyQualifiedNames;
	}


	String getDisplayName(Object businessObject) {
        WmCommonField field = (WmCommonField)businessObject;
        // When the flag is on, the label matches the identifier, for example "Order.Total";
        // otherwise it is just "Total".
        if(writeFullyQualifiedNames) {
        	return field.getEntityName() + "." + field.getFieldName();

        }
        return field.getFieldName();
    }

    public void setSelectedBusinessObject(WmCommonField selectedBusinessObject) {
        log.debug("Setting selected field object ");
        super.setSelectedBusinessObject(selectedBusinessObject);
    }


    public final void setAllFields(WmCommonField[] allFields) {
        log.debug("Setting all Fields");
        super.createLVBs(allFields);
    }

    protected void addFirstField() {
    }

    public void addMoreFields(List fields) {
        super.addLVBs(fields);
    }

    /**
     * Every name is rebuilt before anything is handed on. One name without a dot throws
     * IllegalArgumentException, and then none of the batch is added.
     */
    public void addMoreFieldsByFQName(List fields) {
        List objectList = new ArrayList();
        for(Iterator i = fields.iterator();i.hasNext();) {
            String fqName = (String) i.next();  // really Entity.Field
            WmCommonField wmCommonField = reconstruct(fqName);
            objectList.add(wmCommonField);
        }
        addMoreFields(objectList);

    }

    private WmCommonField reconstruct(String fqName) {
        // The split is at the first dot, so "Order.Line.Total" gives entity "Order" and field
        // "Line.Total", and "Order." gives an empty field name.
        int dot = fqName.indexOf('.');
        if(dot==-1) {
            throw new IllegalArgumentException("No '.' in field name " + fqName);
        }
        String entityName = fqName.substring(0,dot);
        String fieldName = fqName.substring(dot+1,fqName.length());
        // Only the entity and field names are set on the rebuilt object; nothing else is looked
        // up.
        WmCommonField wmCommonField = new WmCommonField();
        wmCommonField.setFieldName(fieldName);
        wmCommonField.setEntityName(entityName);
        log.debug("Reconstructed a WmCommonField with field name " + fieldName + " and entity name " + entityName);
        return wmCommonField;
    }

    /**
     * This is the array twin of the List overload above, with the same rebuild-first behaviour.
     */
    public void addMoreFieldsByFQName(String []fields) {
        List objectList = new ArrayList();
        for(int i=0;i<fields.length;i++) {
            String fqName = fields[i]; // really Entity.Field
            WmCommonField wmCommonField = reconstruct(fqName);
            objectList.add(wmCommonField);
        }
        addMoreFields(objectList);
    }

    public void removeFields(Collection fields) {
        super.removeLVBs(fields);
    }

    /**
     * Names are rebuilt the same way as for adding, and the rebuilt objects are what get passed on
     * for removal.
     */
    public void removeFields(String[] fields) {
        List objectList = new ArrayList();
        for(int i=0;i<fields.length;i++) {
            String fqName = fields[i]; // really Entity.Field
            WmCommonField wmCommonField = reconstruct(fqName);
            objectList.add(wmCommonField);
        }
        super.removeLVBs(objectList);
    }
}
