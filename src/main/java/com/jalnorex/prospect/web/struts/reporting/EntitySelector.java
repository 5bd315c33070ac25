package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;

import java.util.Collection;

/**
 * A selector for WmCommonEntity business objects. See Java docs for base class.
 * 
 * 
 */
public class EntitySelector extends Selector {

    /**
     * Creates a new selector for entity objects;
     */
    public EntitySelector() {
        super();
    }

    /**
     * Creates a new entity selector with a collection of entity options (which is a collection of objects of the form
     * LabelValueBean).
     * 
     * @param labelValueBeans
     */
    public EntitySelector(Collection labelValueBeans) {
        this();
        // Replaces the options from the base constructor; the collection is stored as given, not
        // copied.
        options = labelValueBeans;
    }

    /**
     * Called when the selected business object changes; only logs the change.
     */
    protected void businessObjectSelected() {
        log.debug("Business object changed");
    }

    /**
     * Extracts entity name from entity object
     * 
     * @param businessObject
     *            an entity object
     * @return entity name
     */
    String getIdentifier(Object businessObject) {
        // Throws ClassCastException if anything other than a WmCommonEntity is passed.
        WmCommonEntity entity = (WmCommonEntity) businessObject;
        return entity.getEntityName();
    }

    /**
     * Extracts displayable name from entity object. Simply uses the entity name for displays
     * 
     * @param businessObject
     *            an entity object
     * @return the displayable entity name
     */
    String getDisplayName(Object businessObject) {
        WmCommonEntity entity = (WmCommonEntity) businessObject;
		return entity.getEntityName();
    }

    /**
     * Sets all of the entitys to select from
     * 
     * @param allBusinessObjects
     *            the entites to select from
     */
    public void setAllBusinessObjects(WmCommonEntity[] allBusinessObjects) {
		log.debug("Setting business objects");
        // Per the NoSelectOne variant below, this one adds a leading select-one option.
        super.createLVBs(allBusinessObjects);
    }
    
    /** Same as setAllBusinessObjects but does not prepend select one text */
	public void setAllBusinessObjectsNoSelectOne(WmCommonEntity[] allBusinessObjects) {
		// Throws NullPointerException on a null array, before the list is built.
		log.debug("Setting " + allBusinessObjects.length+" entity objects in selector");
		super.createLVBs(allBusinessObjects, false);
	}

    /**
     * Sets the selected business object
     * 
     * @param selectedBusinessObject
     */
    public void setSelectedBusinessObject(WmCommonEntity selectedBusinessObject) {
        log.debug("Setting selected entity business object " );
        super.setSelectedBusinessObject(selectedBusinessObject);
    }
}
