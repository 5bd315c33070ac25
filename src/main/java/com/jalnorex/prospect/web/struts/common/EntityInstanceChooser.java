/*
 * Holds the state of a page for walking a data source's entity hierarchy one level at a time and
 * choosing an instance at each level. initSystem loads the source's entities, resets the filter
 * and calls moveDownHierarchy, which fills the entity list with the root entity when no entity is
 * selected. Moving down pushes the chosen entity and instance onto the path, lists the child
 * entities and reloads instances limited to those whose key extends the chosen instance's key;
 * moving up pops the path and lists the parent's peers. Instances come from a remote enterprise
 * mapping session and are narrowed by the filter text when performApply runs.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.util.Utilities;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityInstanceChooser {
    /**
     * Default filter pattern, restored on init, on every instance reload and when the filter text
     * is empty.
     */
    private static final String ASTERISK = "*";

    private final Log _log = LogFactory.getLog(getClass());

    private WmDataSourcePk _system;

    private WmCommonEntity[] _entities;
    private WmCommonEntity _selectedParentEntity;

    /**
     * Stack of entity and instance pairs, one per level descended; its last element scopes which
     * instances are listed.
     */
    private EntityInstancePath _path = new EntityInstancePath();
    private Select _entitySelect = new Select(false);

    private String _filterText = ASTERISK;
    private ImageButtonBean _applyButton = new ImageButtonBean();
    private Select _instanceSelect = new Select(false);
    private ImageButtonBean _moveUpHierarchyButton = new ImageButtonBean();
    private ImageButtonBean _moveDownHierarchyButton = new ImageButtonBean();

    public EntityInstanceChooser() {
        _log.debug("Instantiating instance (invoked by: "
                + Utilities.parentStackTraceElement() + ")");
    }

    public void initSystem(WmDataSourcePk system) throws LocalizedException {
        setDataSourcePk(system);

        try {
            List entities = null;
            // Option objects of the entity select are the WmCommonEntity instances, copied into
            // the array used for all hierarchy lookups.
            entities = new EntitySelect(system, null).getOptionObjects();
            _entities = (WmCommonEntity[]) entities.toArray(new WmCommonEntity[entities.size()]);
        } catch (LocalizedException e) {
            _log.error("Failed to initialize: " + this, e);
        }


        setSelectedParentEntity(null);
        setFilterText(ASTERISK);
        // With no entity selected this seeds the entity list with the root entity and loads its
        // instances.
        moveDownHierarchy();
    }

    public boolean isRootLevelEntitySelected() {
    	WmCommonEntity selectedEntity = (WmCommonEntity) getEntitySelect()
        .getSelectedOptionObject();

		// An entity with no parent among the loaded entities is treated as the root level.
		WmCommonEntity parentEntity = SessionHelper.parentEntity(selectedEntity, _entities);
		
        return parentEntity == null;
    }

    public void moveUpHierarchy() throws LocalizedException {
        throwExceptionIfNotInitialized();

        WmCommonEntity selectedEntity = (WmCommonEntity) getEntitySelect()
                .getSelectedOptionObject();

        WmCommonEntity parentEntity = SessionHelper.parentEntity(selectedEntity, _entities);
        
        if (parentEntity == null) {
            // disallow moving up the hierarchy if the selected entity does not
            // have a parent
            return;
        }
        
        // Popped before repopulating, so the instance reload is scoped by the instance chosen one
        // level higher, or unscoped at the top.
        _path.popPathElement();

        WmCommonEntity[] parentPeerEntities = SessionHelper.peerEntities(parentEntity, _entities);

        populateEntitySelect(parentPeerEntities);
        populateInstanceSelect();

        // Records the entity moved back to as the current parent.
        setSelectedParentEntity(parentEntity);
    }

    public void moveDownHierarchy() throws LocalizedException {
        throwExceptionIfNotInitialized();

        WmCommonEntity selectedEntity = (WmCommonEntity) getEntitySelect()
                .getSelectedOptionObject();

        WmInstanceItem selectedInstanceItem = (WmInstanceItem) getInstanceSelect()
						.getSelectedOptionObject();

        // Nothing selected means the lists are empty, so the root entity is shown; the path is not
        // changed.
        if (selectedEntity == null) {
        	WmCommonEntity rootEntity = SessionHelper.rootEntity(_entities);
        	WmCommonEntity[] rootEntityArray = { rootEntity };
        	
        	populateEntitySelect(rootEntityArray);
            populateInstanceSelect();

            //when we get here the selected parent is still the last parent
            return;
        }

        WmCommonEntity[] childEntities = SessionHelper.childEntities(selectedEntity, _entities);

        // An entity without child entities has no level below it, so moving down does nothing.
        if (childEntities.length == 0) {
            return;
        }

        // Pushing the chosen instance makes the following populateInstanceSelect list only that
        // instance and its descendants.
        _path.pushPathElement(selectedEntity, selectedInstanceItem);

        populateEntitySelect(childEntities);
        populateInstanceSelect();

        // The entity descended from becomes the parent of the listed child entities.
        setSelectedParentEntity(selectedEntity);
    }

    public void performApply() {
        _log.debug("In performApply()");

        String filterText = getFilterText();
        // An empty filter puts the asterisk back in the field; the pattern passed on below is the
        // value read before the reset.
        if (filterText.length() == 0) {
            setFilterText(ASTERISK);
        }
        getInstanceSelect().setSimpleFilterPattern(filterText);
    }

    private void throwExceptionIfNotInitialized() {
    	if (_entities == null) {
            throw new IllegalStateException(
                    "Entity instance chooser ("
                    + this
                    + ") has not been initialized via initSystem(WmRemoteSystem)");
        }
    }

    private void populateEntitySelect(WmCommonEntity[] entities) {
        Select entitySelect = getEntitySelect();
        entitySelect.clear();

        for (int i = 0; i < entities.length; i++) {
        	WmCommonEntity entity = entities[i];
            String label = entity.getEntityName();
            entitySelect.addOption(label, null, entity);
        }

        // Selects the first entity so that populateInstanceSelect has an entity to load.
        entitySelect.setSelectedOptionIndex(0);
    }
    /**
     * Expects an entity to be selected in the entity list, since its name and instance data are
     * read without a null check.
     */
    public void populateInstanceSelect() throws LocalizedException {
        WmCommonEntity entity = (WmCommonEntity) getEntitySelect().getSelectedOptionObject();
        

        _log.debug("In populateInstanceSelect()");

        PathElement lastPathElement = _path.lastPathElement();
        // With an empty path no parent instance applies and all instances of the entity are
        // listed.
        WmInstanceItem selectedInstanceItem = (lastPathElement != null) ? lastPathElement.getInstanceItem() : null;
        
        setFilterText(ASTERISK);

        Select instanceSelect = getInstanceSelect();
        instanceSelect.clear();

        // A new enterprise mapping session is created on every reload.
        WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
        
        _log.debug("getting instances for entity: "+entity.getEntityName());
        
        WmInstanceItem[] instanceItems = null;
        try {
        	WmInstanceData instanceData = enterpriseMappingSession.getInstanceData(entity);

        	instanceItems = childInstanceItemsForParent(instanceData, selectedInstanceItem);

        } catch(RemoteException re){
            // On RemoteException the instance data cannot be loaded, so the failure is reported.
            re.printStackTrace();
            // The checked RemoteException is rethrown unchecked, so callers declaring only
            // LocalizedException still see the failure.
            throw new RuntimeException("Failed to get instances for entity: " + entity.getEntityName(), re);
        }
        
        for (int i = 0; i < instanceItems.length; i++) {
            WmInstanceItem instanceItem = instanceItems[i];
          
            String fullKey = constructInstanceItemFullKey(instanceItem);

            _log.debug("\t keyData[" + i + "] is: '" + fullKey + "'");

            instanceSelect.addOption(fullKey, null, instanceItem);
        }

        // Sorted by full key and first item selected; an empty result leaves no selection.
        if (instanceSelect.getOptions().size() > 0) {
            instanceSelect.sort();
            instanceSelect.setSelectedOptionIndex(0);
        }
    }

    private WmInstanceItem[] childInstanceItemsForParent(WmInstanceData instanceData, WmInstanceItem parentInstanceItem) {
        WmInstanceItem[] instanceItems = instanceData.getInstanceItems();

        if (parentInstanceItem == null) {
            // if the parent instance item is null, then this is being called
            // to populate the root level of items in the select menu - the child
            // items in this case are all of the elements
        	return instanceItems;
        }
        
        // The parent's own item passes the equality test, so it is listed along with its
        // descendants.
        String parentFullKey = constructInstanceItemFullKey(parentInstanceItem);
        List childInstanceItems = new ArrayList();
        for (int i = 0; i < instanceItems.length; i++) {
            WmInstanceItem instanceItem = instanceItems[i];
            String instanceItemFullKey = constructInstanceItemFullKey(instanceItem);

			// Children are matched by key prefix up to a "-" separator: parent "A-1" keeps "A-1-7",
			// but not "A-10".
			if (instanceItemFullKey.equals(parentFullKey)
			        || instanceItemFullKey.startsWith(parentFullKey + "-")) {
			    childInstanceItems.add(instanceItem);
			}

        }
        
        return (WmInstanceItem[]) childInstanceItems.toArray(new WmInstanceItem[childInstanceItems.size()]);
    }
    
    /**
     * Joins key parts with "-", so {"A","1","7"} gives "A-1-7" and a single part {"A"} gives "A";
     * an empty key array gives "".
     */
    public final static String constructInstanceItemFullKey(WmInstanceItem instanceItem) {
        String[] keyData = instanceItem.getKeyData();

        int keyCount = keyData.length;

        if (keyCount == 1) {
            return String.valueOf(keyData[0]);
        }

        StringBuffer fullKey = new StringBuffer();
        int lastIndex = keyCount - 1;

        for (int i = 0; i < keyCount; i++) {
            fullKey.append(keyData[i]);

            if (i < lastIndex) {
                fullKey.append("-");
            }
        }

        return fullKey.toString();
    }
    
    
    public String getPath() {
        return _path.toString();
    }

    /**
     * Clears the three image buttons, whose selected state the was...Clicked methods report.
     */
    public void reset() {
        _applyButton.reset();
        _moveUpHierarchyButton.reset();
        _moveDownHierarchyButton.reset();
    }

    public void setDataSourcePk(WmDataSourcePk system) {
        this._system = system;
    }

    public WmDataSourcePk getDataSourcePk() {
        return _system;
    }

    public void setSelectedParentEntity(WmCommonEntity selectedParentEntity) {
        this._selectedParentEntity = selectedParentEntity;
    }

    public WmCommonEntity getSelectedParentEntity() {
        return _selectedParentEntity;
    }

    public Select getEntitySelect() {
        return _entitySelect;
    }

    public void setFilterText(String filterText) {
        this._filterText = filterText;
    }

    public String getFilterText() {
        return _filterText;
    }

    public ImageButtonBean getApplyButton() {
        return _applyButton;
    }

    public boolean wasApplyButtonClicked() {
        return _applyButton.isSelected();
    }

    public Select getInstanceSelect() {
        return _instanceSelect;
    }

    public ImageButtonBean getMoveUpHierarchyButton() {
        return _moveUpHierarchyButton;
    }

    public boolean wasMoveUpHierarchyButtonClicked() {
        return _moveUpHierarchyButton.isSelected();
    }

    public ImageButtonBean getMoveDownHierarchyButton() {
        return _moveDownHierarchyButton;
    }

    public boolean wasMoveDownHierarchyButtonClicked() {
        return _moveDownHierarchyButton.isSelected();
    }
}
