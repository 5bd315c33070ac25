package com.jalnorex.prospect.web.reporting;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class maintains a cache of data that is to be used by the Reporting
 * Module.
 */
public class GlobalReportingCache {
  /**
   * Raw Map fields keyed by report type; each holds a second map keyed by entity name, and
   * fieldMaps adds a third level keyed by field name.
   */
  Log log = LogFactory.getLog(getClass());

  private Map entityTrees = null;
  private Map entityMaps;
  private Map fieldMaps;
  private Map rootMap;


  public GlobalReportingCache() {
    entityTrees = new HashMap();
    entityMaps = new HashMap();
    fieldMaps = new HashMap();
    rootMap = new HashMap();
  }

  /**
   * Returns the entity tree registered for the given type and entity name.
   * @param type the type of reporting (volume, datamart, etc..)
   * @param entityName name of the entity whose tree is requested
   */
  public synchronized EntityTree getEntityTree(String type, String entityName) {
    // Throws IllegalArgumentException when no trees were ever added for this type, rather than
    // returning null.
    Map entityTreeMap = getSubMap(type, entityTrees);
    return (EntityTree) entityTreeMap.get(entityName);
  }

  /**
   * Lazily creates the per-type submap; callers of the add methods hold the instance lock, so the
   * check-then-put is not interleaved with other synchronized methods.
   */
  private Map getOrCreateSubMap(String type, Map topMap) {
    Map subMap = (Map) topMap.get(type);

    if (subMap == null) {
      log.debug("Will create submap for type = " + type);
      subMap = new HashMap();
      topMap.put(type, subMap);
    }
    return subMap;
  }

  /**
   * Unlike getOrCreateSubMap, an unknown type is an error here, so lookups never create empty
   * entries as a side effect.
   */
  private Map getSubMap(String type, Map topMap) {
    Map subMap = (Map) topMap.get(type);

    if (subMap == null) {
      throw new IllegalArgumentException("Type " + type + " is unknown");
    }
    return subMap;
  }

  private Object getSubObject(String type, Map topMap) {
    return topMap.get(type);
  }

  public synchronized void addEntityArrays(String type, WmEnterpriseEntity[] entities) {
    Map entityMap = getOrCreateSubMap(type, entityTrees);

    // The whole array is built into one tree first, so each entity can then be mapped to its own
    // subtree of that single root.
    EntityTree superTree = EntityTree.createTree(entities);
    rootMap.put(type, superTree.getEntity());
    for (int i = 0; i < entities.length; i++) {
      WmEnterpriseEntity entity = entities[i];
      addEntity(type, entity);
      log.debug("Added Entity entry for type " + type + " and entity " + entity.getEntityName());
      // The root entity maps to the whole tree; every other entity maps to the child tree found by
      // name under the root.
      if (superTree.getEntity().getEntityName().equals(entity.getEntityName())) {
        entityMap.put(entity.getEntityName(), superTree);
      }
      else {
        EntityTree subTree = superTree.getChild(entity.getEntityName());
        entityMap.put(entity.getEntityName(), subTree);
      }
      log.debug("Added EntityTree entry for type " + type + " and entity " + entity.getEntityName());
    }
  }

  /**
   * Returns null both for an unknown type and for an unknown entity within a known type.
   */
  public synchronized WmEnterpriseEntity getEntity(String type, String entityName) {
    Map entityMap = (Map) entityMaps.get(type);
    if (entityMap != null) {
      return (WmEnterpriseEntity) entityMap.get(entityName);
    }
    return null;
  }

  public synchronized void addEntity(String type, WmEnterpriseEntity entity) {
    Map entityMap = getOrCreateSubMap(type, entityMaps);
    String entityName = entity.getEntityName();
    entityMap.put(entityName, entity);
  }

  public synchronized void addFields(String type, WmCommonEntity entity, WmEnterpriseField[] fields) {
    Map entitySubMap = getOrCreateSubMap(type, fieldMaps);
    // Fields are grouped per entity name; adding the same field name again replaces the earlier
    // field.
    Map fieldMap = getOrCreateSubMap(entity.getEntityName(), entitySubMap);
    for (int i = 0; i < fields.length; i++) {
      WmEnterpriseField field = fields[i];
      fieldMap.put(field.getFieldName(), field);
    }
  }

  public WmCommonEntity getRoot(String type) {
    return (WmCommonEntity) rootMap.get(type);
  }

  /**
   * getSubMap throws for an unknown type, so the null check below only guards against a null
   * stored value.
   */
  public synchronized List getFieldsByName(String type, String[] fullyQualifiedFieldNames) {
    Map entitySubMap = getSubMap(type, fieldMaps);

    if (entitySubMap == null) {
      return new ArrayList(); // No fields by that name.
    }

    List fieldList = new LinkedList();

    for (int i = 0; i < fullyQualifiedFieldNames.length; i++) {
      String name = fullyQualifiedFieldNames[i];
      // Names with an unknown entity or unknown field are skipped, so the result can be shorter
      // than the input array.
      WmEnterpriseField wmeField = getFieldByName(name, entitySubMap);
      if (wmeField != null) {
        fieldList.add(wmeField);
      }
    }

    return fieldList;
  }

  /**
   * Get a WmEnterpriseField out of a fully qualified name.
   * @param name fully qualified field name in the form entity.field
   * @param entitySubMap map of entity names to their field maps
   * @return WmEnterpriseField, or null if the entity is unknown
   */
  private WmEnterpriseField getFieldByName(String name, Map entitySubMap) {
    // Only the first dot splits the name: "a.b.c" gives entity "a" and field "b.c".
    int dot = name.indexOf('.');
    if (dot == -1) {
      throw new IllegalArgumentException("Not a proper fully qualified field name passed " + name);
    }
    WmEnterpriseField wmeField = null;
    String entity = name.substring(0, dot);
    String field = name.substring(dot + 1, name.length());

    log.debug("Trying to look up field object using entity " + entity + " field " + field);
    Map fieldMap = (Map) entitySubMap.get(entity);

    if (fieldMap != null) {
      wmeField = (WmEnterpriseField) fieldMap.get(field);
    } else {
      log.warn("Field name " + name + " contained an unknown entity " + entity + " and is therefore ignored");
    }
    return wmeField;
  }

  /**
   * Get a WmEnterpriseField out of a fully qualified name.
   * @param type String
   * @param fullyQualifiedName String
   * @return WmCommonField
   */
  public synchronized WmCommonField getFieldByName(String type, String fullyQualifiedName) {
    return getFieldByName(fullyQualifiedName, getSubMap(type, fieldMaps));
  }

  /**
   * Returns true if entities have been loaded for the given type.
   * @param type type of report
   * @return true if entities have been loaded for type
   */
  public boolean areEntitiesLoaded(String type) {
    // True once any entity was added for the type, even if the submap is empty.
    if (entityMaps.get(type) != null) {
      log.debug("Detected that there are entities (" + ((Map) entityMaps.get(type)).size() + " entities) for type " + type + " are loaded");
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Returns the list of Entities for a given type.
   * @param type type of report
   * @return array of entities.
   */

  public WmEnterpriseEntity[] getEntityArray(String type) {

    // Depends on getRoot being set by addEntityArrays; a type loaded only through addEntity has no
    // root and fails here.
    List l = getEntityTree(type, getRoot(type).getEntityName()).getEntityList();

    WmEnterpriseEntity[] entities = new WmEnterpriseEntity[l.size()];

    for (int i = 0; i < entities.length; i++) {
      entities[i] = (WmEnterpriseEntity) l.get(i);
    }
    return entities;
  }

  /**
   * Returns true if fields have been loaded for the given entity and type.
   * @param type type of report
   * @param entityName name of the entity to check for fields
   * @return true if fields have been loaded for the entity
   */
  public synchronized boolean areFieldsLoaded(String type, String entityName) {
    if (fieldMaps.get(type) != null) {
      if (((Map) fieldMaps.get(type)).get(entityName) != null) {
        log.debug("Detected that there are fields (" + ((Map) ((Map) fieldMaps.get(type)).get(entityName)).size() + " fields) for type " + type + " and entity " + entityName + " are loaded");
        return true;
      }
    }
    return false;
  }

  /**
   * Get the fields for a type in an array. Fields are sorted by name.
   * @param type TYPE OF REPORT
   * @param entityName NAME OF ENTITY WHOSE FIELDS ARE TO BE RETRIEVED
   * @return WmEnterpriseField[]
   */
  public synchronized WmEnterpriseField[] getFieldArray(String type, String entityName) {

    // Assumes the type and entity were loaded; otherwise a NullPointerException results, so
    // callers should check areFieldsLoaded first.
    Map fMap = (Map)((Map)fieldMaps.get(type)).get(entityName);
    // TreeSet orders the keys by natural String order, which is case-sensitive.
    SortedSet sortedNames = new TreeSet(fMap.keySet()); //sort the field names by name.
    WmEnterpriseField[] fields = new WmEnterpriseField[sortedNames.size()]; //make room for all fields
    int pos = 0; //index for where we are in the array
    Iterator i = sortedNames.iterator();
    while (i.hasNext()) {
      WmEnterpriseField field = (WmEnterpriseField)fMap.get(i.next()); //get the field by name
      fields[pos++] = field; //store the field and increment the array index
    }
    return fields;
  }
}
