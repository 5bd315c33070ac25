/*
 * Tracks a report's focal entity and looks up entities through the report type bean's utility
 * manager. The focal entity is not kept in this bean but in the report spec of the report type
 * bean's current definition value, so every read and write goes through that bean. Utility manager
 * failures are logged and rethrown as ForwardLocalizedException. Changing the focal entity fires a
 * selection-changed event, and handling any such event drops the cached entity tree so that
 * getEntityTree rebuilds it on its next call.
 */
package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  The FocalEntityBean stores an EntityTree and the selected FocalEntity.
 */
public class FocalEntityBean extends BaseReportingBean  implements SelectionChangeListener {

  /**
   * Supplies both the utility manager used for entity lookups and the report definition value that
   * holds the focal entity.
   */
  ReportTypeSelectionBean _reportDefTypeBean;
  /**
   * Tree of all entities, built lazily by getEntityTree and discarded by reset.
   */
  EntityTree _entityTree;

  private static final Log _log = LogFactory.getLog(FocalEntityBean.class);

  public FocalEntityBean(GlobalReportingCache glo,
                         ReportTypeSelectionBean reportDefTypeBean) {
    super(glo);
    _reportDefTypeBean = reportDefTypeBean;
  }

  /**
   * This method returns all entities present within the ReportDefinition.
   * @return all entities
   */
  public WmCommonEntity[] getEntities() {
    try {
      return _reportDefTypeBean.getUtilityManager().getEntities();
    }
    catch (LocalizedException e) {
      String logMessage = "Could not retrieve entities from the utility manager " +
          "for the ReportDefinitionBean.";
      _log.error(logMessage, e);
      throw new ForwardLocalizedException(logMessage, e);
    }
  }

  /**
   * This method returns all the entities associated with the FocalEntity.
   * @return the entities associated with the FocalEntity
   */
  public WmCommonEntity[] getEntitiesForFocalEntity() {
    // The focal entity is read from the report spec on each call, so this reflects the latest
    // setSelectedEntity.
    return getEntities(getSelectedEntity());
  }

  /**
   * This method return all the entities associated with the entity passed in
   * as a paremeter.
   * @param entity
   * @return the entities associated with the entity
   */
  public WmCommonEntity[] getEntities(WmApiEntity entity) {
    try {
      return _reportDefTypeBean.getUtilityManager().getEntities(entity);
    }
    catch (LocalizedException e) {
      String logMessage = "Could not retrieve entities from the utility manager " +
          "for the ReportDefinitionBean.";
      _log.error(logMessage, e);
      throw new ForwardLocalizedException(logMessage, e);
    }
  }

  /**
   * This method returns all parent entities associated with the FocalEntity
   * @return the parent entities of the FocalEntity
   */
  public WmCommonEntity[] getParentEntitiesForFocalEntity() {
    try {
      return _reportDefTypeBean.getUtilityManager().getParentEntities(getSelectedEntity());
    }
    catch (LocalizedException e) {
      String logMessage = "Could not retrieve entities from the utility manager " +
          "for the ReportDefinitionBean.";
      _log.error(logMessage, e);
      throw new ForwardLocalizedException(logMessage, e);
    }
  }

  /**
   * Only the entity tree is cleared; the focal entity lives in the report spec and is left as it
   * is.
   */
  public void reset() {
    _entityTree = null;
  }

  public ReportTypeSelectionBean getReportTypeSelection() {
    return _reportDefTypeBean;
  }

  /**
   * Returns null when the definition value, its report spec or the spec's focal entity is missing.
   */
  public WmApiEntity getSelectedEntity() {
    WmApiEntity entity = null;

    WmReportDefValue repDefValue = _reportDefTypeBean.getRepDefValue();
    if (repDefValue != null) {
      WmReportSpec reportSpec = repDefValue.getReportSpec();
      if (reportSpec != null) {
        entity = reportSpec.getFocalEntity();
      }
    }

    return entity;
  }

  public void setSelectedEntityIndex(int index) {

    // Only the upper bound fails here; any negative index clears the focal entity instead. With 3
    // entities, index 3 throws, -1 clears and 2 selects the third entity.
    if (index >= getEntities().length) {
      throw new IllegalStateException(
          "Tried to select a non-existent entity indexed by " +
          index);
    }

    if (index < 0) {
      setSelectedEntity(null);
    } else {
      // getEntities is called again, so the utility manager is asked for the entity list a second
      // time.
      setSelectedEntity(getEntities()[index]);
    }
  }

  public void setSelectedEntityByName(String entityName) {
    if (entityName != null) {
      // The stored entity carries only the name; no other properties are looked up.
      WmCommonEntity entity = new WmCommonEntity();
      entity.setEntityName(entityName);
      setSelectedEntity(entity);
    }
    else {
      setSelectedEntity(null);
    }
  }

  public void setSelectedEntity(WmCommonEntity entity) {

    WmReportDefValue repDefVal = _reportDefTypeBean.getRepDefValue();
    if (repDefVal != null) {
      WmReportSpec reportSpec = repDefVal.getReportSpec();
      if (reportSpec != null) {
        WmApiEntity curEntity = reportSpec.getFocalEntity();
        // A missing entity on either side compares as the empty name, so setting null while none
        // is set changes nothing and fires no event.
        String curName = (curEntity != null) ? curEntity.getEntityName() : "";
        String reqName = (entity != null ) ? entity.getEntityName() : "";

        // The comparison is by name and case-sensitive, so going from "Cell" to "CELL" counts as a
        // change and fires an event.
        if(! curName.equals(reqName) ) {
          reportSpec.setFocalEntity(entity);
          // Fired only after the spec is updated, so listeners see the new focal entity; with no
          // definition value or spec the request is silently ignored.
          fireSelectionChangedEvent(this);
        }
      }
    }
  }

  public EntityTree getEntityTree() {
    if (_entityTree == null) {
      _entityTree = EntityTree.createTree(getEntities());
    }
    return _entityTree;
  }

  /**
   * These variants build a new tree on every call and neither read nor fill the cached tree.
   */
  public EntityTree getEntityTree(WmApiEntity entity) {
    return EntityTree.createTree(getEntities(entity));
  }

  public EntityTree getEntityTreeForFocalEntity() {
    return EntityTree.createTree(getEntitiesForFocalEntity());
  }

  public EntityTree getParentEntityTreeForFocalEntity() {
    return EntityTree.createTree(getParentEntitiesForFocalEntity());
  }

  /**
   * Any source triggers reset, so the next getEntityTree call fetches the entities again.
   */
  public void handleSelectionChanged(Object src) {
    reset();
  }

  /**
   * This methods returns an entity from within the entity array that matches the inputed name.
   * @param entityName
   * @return the matching entity, or null if none matches
   */
  public WmCommonEntity getEntityByName(String entityName) {

    WmCommonEntity[] entities = getEntities();

    for (int i = 0; i < entities.length; i++) {

      WmCommonEntity entity = entities[i];

      // Exact, case-sensitive match and the first match wins; a null entityName finds nothing, and
      // the entity list is fetched anew on each call.
      if (entity.getEntityName().equals(entityName)) {
        return entity;
      }
    }
    return null;
  }
}
