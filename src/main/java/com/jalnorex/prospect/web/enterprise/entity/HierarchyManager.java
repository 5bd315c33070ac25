/*
 * Exposes enterprise entity, field, link and mapping operations by passing each call to a remote
 * enterprise-mapping or metadata session that SessionHelper creates fresh for that call, so the
 * instance keeps no session or per-call state. Most public methods only delegate. The rest reshape
 * results: they split fields into key, dimension and traffic lists, sort by key ordinal or module
 * name, pair same-named dimension fields across entities, or drop module-version fields that
 * already have a mapping. Mapping operations first resolve the module version's default group
 * through getDefaultGroup and pass that group to the session. Every RemoteException goes to
 * handleRemoteException, which logs it and rethrows it as a LocalizedException or
 * RuntimeException.
 */
package com.jalnorex.prospect.web.enterprise.entity;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.EntityLink;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMappingProblem;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSession;
import com.jalnorex.prospect.web.common.AbstractFlexService;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HierarchyManager extends AbstractFlexService {

   private static final Log LOG = LogFactory.getLog(HierarchyManager.class);
   /**
    * Orders WmEnterpriseField objects by ascending key ordinal and returns 0 on ties.
    * Collections.sort is stable, so fields with equal ordinals keep the order the session returned
    * them in. For example, ordinals 3, 1, 2 sort to 1, 2, 3. Casting anything other than a
    * WmEnterpriseField fails with ClassCastException.
    */
   private static final Comparator KEY_ORDINAL_COMPARATOR = new Comparator() {
      public int compare(Object o1, Object o2) {
         int fieldLessThan = -1,
             fieldGreaterThan = 1,
             fieldsEqual = 0;
         WmEnterpriseField field1 = (WmEnterpriseField) o1,
                           field2 = (WmEnterpriseField) o2;
         if (field1.getKeyOrdinal() < field2.getKeyOrdinal()) return fieldLessThan;
         if (field1.getKeyOrdinal() > field2.getKeyOrdinal()) return fieldGreaterThan;
         return fieldsEqual;
      }
   };
   
   /**
    * Same ordering as KEY_ORDINAL_COMPARATOR, but it reads the ordinal stored in a
    * KeyMappingWrapper. categorizeEnterpriseFieldMappings uses it to order key mappings.
    */
   private static final Comparator KEY_ORDINAL_WRAPPING_COMPARATOR = new Comparator() {
      public int compare(Object o1, Object o2) {
         int fieldLessThan = -1,
             fieldGreaterThan = 1,
             fieldsEqual = 0;
         KeyMappingWrapper field1 = (KeyMappingWrapper) o1,
                           field2 = (KeyMappingWrapper) o2;
         if (field1.getKeyOrdinal() < field2.getKeyOrdinal()) return fieldLessThan;
         if (field1.getKeyOrdinal() > field2.getKeyOrdinal()) return fieldGreaterThan;
         return fieldsEqual;
      }
   };

   /**
    * Sorts module versions by module name and then by version name, both ignoring case. For
    * example, ("sales", "2.0") and ("Sales", "1.0") have equal names ignoring case, so the version
    * names decide and "1.0" comes first. Public, so other classes can order module versions the
    * same way getModuleVersions does.
    */
   public static final Comparator MODULE_NAME_COMPARATOR = new Comparator() {
      public int compare(Object o1, Object o2) {
         WmModuleVersion moduleVersion1 = (WmModuleVersion) o1;
         WmModuleVersion moduleVersion2 = (WmModuleVersion) o2;
         int nameComparisonResult = moduleVersion1.getModuleName().compareToIgnoreCase(moduleVersion2.getModuleName());
         if (nameComparisonResult != 0) {
            return nameComparisonResult;
         }
         return moduleVersion1.getVersionName().compareToIgnoreCase(moduleVersion2.getVersionName());
      }
   };

   /**
    * Only logs the calling stack element at debug level, which shows where instances are created.
    * The class holds no instance state.
    */
   public HierarchyManager() {
      if (LOG.isDebugEnabled()) LOG.debug("Instantiating instance (invoked by: " + Utilities.parentStackTraceElement() + ")");
   }

   /**
    * Returns the session's array unchanged and unsorted.
    */
   public WmCommonEntity[] getEnterpriseEntities() throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         return session.getEnterpriseEntities();
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * Returns the same object that was passed in, not a value obtained from the session. The same
    * holds for the remove and update methods below.
    */
   public WmEnterpriseEntity createEnterpriseEntity(WmEnterpriseEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.createEnterpriseEntity(entity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return entity;
   }

   public WmEnterpriseEntity removeEnterpriseEntity(WmEnterpriseEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.removeEnterpriseEntity(entity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return entity;
   }

   public void defineEnterpriseEntity (WmApiEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.defineEnterpriseEntity(entity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public void undefineEnterpriseEntity (WmApiEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.undefineEnterpriseEntity(entity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public WmEnterpriseEntity updateEnterpriseEntity(WmEnterpriseEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.updateEnterpriseEntity(entity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return entity;
   }

   /**
    * Unlike update, this returns the entity the session gives back for the new name.
    */
   public WmEnterpriseEntity renameEnterpriseEntity (WmApiEntity entity,
                                                     String newEntityName) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      WmEnterpriseEntity renamedEntity = null;
      try {
         renamedEntity = session.renameEnterpriseEntity(entity, newEntityName);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return renamedEntity;
   }

   public WmApiEntity[] getBackloadingEntities() throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      WmApiEntity[] entities = null;
      try {
         entities = session.getBackloadingEntities();
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return entities;
   }

   /**
    * The overrideExistingBackload flag is passed straight to scheduleBackloads. Nothing is
    * returned.
    */
   public void initiateBackload(WmModuleVersion moduleVersion,
                                WmEnterpriseEntity entity,
                                boolean overrideExistingBackload) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.scheduleBackloads(moduleVersion, entity, overrideExistingBackload);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   /**
    * Fetches the mappable fields for the entity and splits them into a map with the keys
    * "keyFields", "dimensionFields" and "trafficFields". See categorizeEnterpriseFields.
    */
   public Map getCategorizedEntityFields(WmEnterpriseEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      try {
         WmEnterpriseField[] enterpriseFields = enterpriseMappingSession.getMappableEnterpriseFields(entity);
         Map categorizedEnterpriseFields = categorizeEnterpriseFields(enterpriseFields);
         return categorizedEnterpriseFields;
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public void addEnterpriseFields(WmEnterpriseField[] enterpriseFields) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      try {
         enterpriseMappingSession.createEnterpriseFields(enterpriseFields);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public void removeEnterpriseFields(WmEnterpriseField[] enterpriseFields) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      try {
         enterpriseMappingSession.removeEnterpriseFields(enterpriseFields);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }
   /**
    * Wraps the single field in a one-element array so it takes the batch update path and opens a
    * single session.
    */
   public void updateEnterpriseField(WmEnterpriseField enterpriseField) throws LocalizedException {
      WmEnterpriseField[] enterpriseFieldSingleArray = new WmEnterpriseField[1];
      enterpriseFieldSingleArray[0] = enterpriseField;
      updateEnterpriseFields(enterpriseFieldSingleArray);
   }

   public void renameEnterpriseField (WmEnterpriseField enterpriseField,
                                      String newFieldName) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      try {
         enterpriseMappingSession.renameEnterpriseField(enterpriseField, newFieldName);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public void updateEnterpriseFields(WmEnterpriseField[] enterpriseFields) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      try {
         enterpriseMappingSession.updateEnterpriseFields(enterpriseFields);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   /**
    * Each mappable field goes into exactly one of three lists, and the key names in the returned
    * map are the contract with callers. Deleted fields are dropped entirely. Key status is tested
    * before dimension status, so a key field that is also a dimension counts only as a key. Any
    * other non-deleted field counts as traffic.
    */
   private Map categorizeEnterpriseFields(WmEnterpriseField[] enterpriseFields) {
      Map categorizedEnterpriseFields = new HashMap();
      List keyFields = new ArrayList();
      List dimensionFields = new ArrayList();
      List trafficFields = new ArrayList();
      for (int i = 0; i < enterpriseFields.length; i++) {
         if (!enterpriseFields[i].isDeleted()) {
            // For example, fields A(key, ordinal 2), B(dimension), C(key, ordinal 1), D(deleted)
            // and E(neither) give keyFields [C, A], dimensionFields [B] and trafficFields [E].
            if (enterpriseFields[i].weAreKey()) {
               keyFields.add(enterpriseFields[i]);
            } else if (enterpriseFields[i].isDimension()) {
               dimensionFields.add(enterpriseFields[i]);
            } else {
               trafficFields.add(enterpriseFields[i]);
            }
         }
      }
      // Only the key list is sorted. Dimension and traffic fields keep the order the session
      // returned them in.
      Collections.sort(keyFields, KEY_ORDINAL_COMPARATOR);
      categorizedEnterpriseFields.put("keyFields", keyFields);
      categorizedEnterpriseFields.put("dimensionFields", dimensionFields);
      categorizedEnterpriseFields.put("trafficFields", trafficFields);
      return categorizedEnterpriseFields;
   }

   public String[] getValidDataTypes() throws LocalizedException {
      WmMetaDataSession metadataSession = SessionHelper.createMetaDataSession();
      try {
         String[] validDataTypes = metadataSession.getDataTypeMetaData();
         return validDataTypes;
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public String[] getValidAggregationTypes() throws LocalizedException {
      WmMetaDataSession metadataSession = SessionHelper.createMetaDataSession();
      try {
         String[] validAggregationTypes = metadataSession.getAggregationTypeMetaData();
         return validAggregationTypes;
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public List getModuleVersions() throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         // The session array is copied into an ArrayList, so the sort and any later changes by the
         // caller affect only this list.
         List moduleVersions = new ArrayList(Arrays.asList(session.getModuleVersions()));
         Collections.sort(moduleVersions, MODULE_NAME_COMPARATOR);
         return moduleVersions;
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public WmModuleVersionEntity[] getModuleVersionEntities(WmModuleVersion modVersion) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         return session.getModuleVersionEntities(modVersion);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * Narrows a module version's entities to the focal entity and the part of the tree below it.
    * The full entity list builds an EntityTree keyed by the focal entity's name. The subtree at
    * that name, including the root, is then flattened back into an array.
    */
   public WmModuleVersionEntity[] getFocalModuleVersionEntities(WmModuleVersion modVersion, WmApiEntity focalEntity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      WmModuleVersionEntity[] results = null;
      try {
         String entityName = focalEntity.getEntityName();
         results = session.getModuleVersionEntities(modVersion);
         EntityTree tree = EntityTree.createTree(results, entityName);
         EntityTree focalTree = tree.getChildIncludingRoot(entityName);
         List el = focalTree.getEntityList();
         // The array is sized from the flattened list so that toArray fills this array rather than
         // allocating a new one.
         results = new WmModuleVersionEntity[el.size()];
         el.toArray(results);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return results;
   }

   public FieldTechnology[] getModuleVersionTechnology(WmModuleVersion moduleVersion) throws LocalizedException {
      WmMetaDataSession session = SessionHelper.createMetaDataSession();
      try {
         return session.getModuleVersionFieldTechnology(moduleVersion);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public String[] getModuleVersionFieldGroups(WmModuleVersion moduleVersion) throws LocalizedException {
      WmMetaDataSession session = SessionHelper.createMetaDataSession();
      try {
         return session.getModuleVersionFieldGroups(moduleVersion);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * All entity and field mapping calls below are scoped to the module version's default group. If
    * that version has no default group, null is passed as the group.
    */
   public WmEntityMapping[] getEntityMapping(WmModuleVersion modVersion) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(modVersion, session);
         return session.getEntityMapping(modVersion, defaultGroup);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public void createEntityMapping(WmModuleVersion modVersion, WmEntityMapping mapping) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(modVersion, session);
         session.createEntityMapping(modVersion, defaultGroup, mapping);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public void removeEntityMapping(WmModuleVersion modVersion, WmEntityMapping mapping) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(modVersion, session);
         session.removeEntityMapping(modVersion, defaultGroup, mapping);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   /**
    * Suggests link fields between two entities. It pairs each dimension field of the source with a
    * dimension field of the destination whose name matches ignoring case. Non-dimension fields on
    * either side are ignored. The comparison is a nested loop over both field arrays.
    */
   public Map getLinkFieldCandidates(WmEnterpriseEntity sourceEntity, WmEnterpriseEntity destinationEntity) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmEnterpriseField[] sourceFields = session.getMappableEnterpriseFields(sourceEntity);
         WmEnterpriseField[] destinationFields = session.getMappableEnterpriseFields(destinationEntity);
         Map fields = new HashMap();
         for (int i = 0; i < sourceFields.length; i++) {
            WmEnterpriseField sourceField = sourceFields[i];
            if (sourceField.isDimension()) {
               String sourceFieldName = sourceField.getFieldName();
               for (int j = 0; j < destinationFields.length; j++) {
                  WmEnterpriseField destinationField = destinationFields[j];
                  if (destinationField.isDimension()) {
                     String destinationFieldName = destinationField.getFieldName();
                     // For example, source "Region" and destination "REGION" match, giving the
                     // entry "Region" -> destination field. The key is spelled as on the source
                     // side.
                     if (sourceFieldName.equalsIgnoreCase(destinationFieldName)) {
                        // If several destination fields match one source name, the last one in
                        // destination order overwrites the earlier ones. Two source fields that
                        // differ only in case become separate keys.
                        fields.put(sourceFieldName, destinationField);
                     }
                  }
               }
            }
         }
         return fields;
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public EntityLink[] getEntityLinks() throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         return session.getEntityLinks();
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   public void createEntityLink(EntityLink link) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.createEntityLink(link);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public void removeEntityLink(EntityLink link) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         session.removeEntityLink(link);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   /**
    * Fetches the dimension fields of one module-version entity and sorts them in place with
    * WmApiField's field-name-first comparator.
    */
   public WmModuleVersionField[] getDimensionModuleVersionFields(WmModuleVersion moduleVersion,
                                                                 WmModuleVersionEntity moduleVersionEntity) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      WmModuleVersionField[] fields = null;
      try {
         fields = enterpriseMappingSession.getModuleVersionDimensionFields(moduleVersion, moduleVersionEntity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      Arrays.sort(fields, WmApiField.getFieldNameFirstComparator());
      return fields;
   }

   /**
    * Same as the dimension variant, but for traffic fields.
    */
   public WmModuleVersionField[] getTrafficModuleVersionFields(WmModuleVersion moduleVersion,
                                                               WmModuleVersionEntity moduleVersionEntity) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      WmModuleVersionField[] fields = null;
      try {
         fields = enterpriseMappingSession.getModuleVersionTrafficFields(moduleVersion, moduleVersionEntity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      Arrays.sort(fields, WmApiField.getFieldNameFirstComparator());
      return fields;
   }

   /**
    * Private helper that returns all fields of the module-version entity, sorted like the public
    * variants. getUnmappedModuleVersionFields relies on this order.
    */
   private WmModuleVersionField[] getModuleVersionFields(WmModuleVersion moduleVersion,
                                                         WmModuleVersionEntity entity) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      WmModuleVersionField[] fields = null;
      try {
         fields = enterpriseMappingSession.getModuleVersionFields(moduleVersion, entity);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      Arrays.sort(fields, WmApiField.getFieldNameFirstComparator());
      return fields;
   }

   /**
    * Returns the entity's fields that no field mapping in the default group covers, in sorted
    * field order. getFieldMappings and getModuleVersionFields each open their own session, so this
    * call opens two.
    */
   public List getUnmappedModuleVersionFields(WmModuleVersion moduleVersion,
                                              WmModuleVersionEntity entity) throws LocalizedException {
      WmFieldMapping[] mappings = getFieldMappings(moduleVersion);
      WmModuleVersionField[] fields = getModuleVersionFields(moduleVersion, entity);
      List unmappedFields = filterMappedModuleVersionFields(fields, mappings);
      return unmappedFields;
   }

   /**
    * Same filtering as above, restricted to traffic fields.
    */
   public List getUnmappedModuleVersionTrafficFields(WmModuleVersion moduleVersion,
                                                     WmModuleVersionEntity entity) throws LocalizedException {
      WmFieldMapping[] mappings = getFieldMappings(moduleVersion);
      WmModuleVersionField[] fields = getTrafficModuleVersionFields(moduleVersion, entity);
      List unmappedFields = filterMappedModuleVersionFields(fields, mappings);
      return unmappedFields;
   }

   /**
    * The group is resolved from the source module version only. That group is passed to the copy
    * for both versions. The returned map comes straight from the session.
    */
   public Map copyEnterpriseMappings(WmModuleVersion sourceModuleVersion,
                                     WmModuleVersion destinationModuleVersion) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup group = getDefaultGroup(sourceModuleVersion, session);
         return session.copyEnterpriseMappings(sourceModuleVersion, destinationModuleVersion, group);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * Builds a lookup keyed by a WmApiField made from each mapping's module-version entity and
    * field names. If two mappings name the same field, the later one replaces the earlier. Only
    * presence matters to the caller.
    */
   private Map createFieldMappings(WmFieldMapping[] mappings) {
      Map cache = new HashMap();
      for (int index = 0; index < mappings.length; index++) {
         WmFieldMapping mapping = mappings[index];
         WmApiField field = new WmApiField(mapping.getModuleVersionEntityName(),
                                           mapping.getModuleVersionFieldName());
         cache.put(field, mapping);
      }
      return cache;
   }

   /**
    * Keeps the fields for which no mapping key is equal, preserving the input order. With an empty
    * mappings array, every field is returned.
    */
   private List filterMappedModuleVersionFields(WmModuleVersionField[] fields,
                                                WmFieldMapping[] mappings) {
      List unmappedFields = new ArrayList(fields.length);
      Map cachedMappings = createFieldMappings(mappings);
      for (int index = 0; index < fields.length; index++) {
         WmModuleVersionField field = fields[index];
         // A field counts as mapped when it equals a key built in createFieldMappings from a
         // mapping's module-version entity and field names.
         if (!cachedMappings.containsKey(field)) {
            unmappedFields.add(field);
         }
      }
      return unmappedFields;
   }

   public void createFieldMapping(WmModuleVersion moduleVersion, WmFieldMapping fieldMapping) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, session);
         session.createFieldMapping(moduleVersion, defaultGroup, fieldMapping);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   public void removeFieldMapping(WmModuleVersion moduleVersion, WmFieldMapping fieldMapping) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, session);
         session.removeFieldMapping(moduleVersion, defaultGroup, fieldMapping);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   /**
    * Removes mappings one remote call at a time within a single session and a single default-group
    * lookup. If a call fails partway, the mappings already removed stay removed and the rest of
    * the array is not attempted.
    */
   public void removeFieldMappings(WmModuleVersion moduleVersion, WmFieldMapping[] fieldMappings) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, session);
         // only mappings that name both a module version entity and field are removed
         for (int i = 0; i < fieldMappings.length; i++) {
            // A mapping with a null, empty or whitespace-only module-version entity or field name
            // is skipped without any error.
            if (fieldMappings[i].getModuleVersionEntityName() != null &&
                fieldMappings[i].getModuleVersionFieldName() != null &&
                !"".equals(fieldMappings[i].getModuleVersionEntityName().trim()) &&
                !"".equals(fieldMappings[i].getModuleVersionFieldName().trim())) {
               session.removeFieldMapping(moduleVersion, defaultGroup, fieldMappings[i]);
            }
         }
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
   }

   /**
    * Returns every field mapping of the module version's default group, across all entities.
    */
   public WmFieldMapping[] getFieldMappings(WmModuleVersion moduleVersion) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, session);
         return session.getFieldMapping(moduleVersion, defaultGroup);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * This overload returns a map with the same three keys as getCategorizedEntityFields. The
    * values are field mappings, one per mappable enterprise field of the entity, including
    * placeholders for fields that have no mapping yet.
    */
   public Map getFieldMappings(WmModuleVersion moduleVersion, WmApiEntity entityKey) throws LocalizedException {
      WmEnterpriseMappingSession enterpriseMappingSession = SessionHelper.createEnterpriseMappingSession();
      try {
         WmEnterpriseField[] enterpriseFields = enterpriseMappingSession.getMappableEnterpriseFields(entityKey);
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, enterpriseMappingSession);
         WmFieldMapping[] fieldMappings = enterpriseMappingSession.getFieldMapping(moduleVersion, defaultGroup, entityKey);
         return categorizeEnterpriseFieldMappings(enterpriseFields, fieldMappings);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * Turns each non-deleted enterprise field into a mapping, either its existing one or a
    * placeholder. Each mapping goes into the key, dimension or traffic list. Key status is checked
    * first. Local dimension fields match neither later branch, so they appear in no list.
    */
   private Map categorizeEnterpriseFieldMappings(WmEnterpriseField[] enterpriseFields, WmFieldMapping[] fieldMappings) {
      Map categorizedEnterpriseFieldMappings = new HashMap();
      List keyFieldMappings = new ArrayList();
      List keyWrapperMappings = new ArrayList();
      List dimensionFieldMappings = new ArrayList();
      List trafficFieldMappings = new ArrayList();
      for (int i = 0; i < enterpriseFields.length; i++) {
         WmEnterpriseField enterpriseField = enterpriseFields[i];
         if (!enterpriseField.isDeleted()) {
            if (enterpriseField.weAreKey()) {
               WmFieldMapping keyFieldMapping = getFieldMapping(enterpriseField, fieldMappings);
               // The field's key ordinal is stored beside its mapping so the key mappings can be
               // sorted by the field's ordinal.
               KeyMappingWrapper keyMappingWrapper = new KeyMappingWrapper(keyFieldMapping, enterpriseField.getKeyOrdinal());
               keyWrapperMappings.add(keyMappingWrapper);
            } else if (enterpriseField.isDimension() && !enterpriseField.isLocal()) {
               dimensionFieldMappings.add(getFieldMapping(enterpriseField, fieldMappings));
            } else if (!enterpriseField.isDimension()) {
               trafficFieldMappings.add(getFieldMapping(enterpriseField, fieldMappings));
            }
         }
      }
      // After sorting by ordinal, the wrappers are unwrapped so "keyFields" holds plain
      // WmFieldMapping objects in key order, like the other two lists.
      Collections.sort(keyWrapperMappings, KEY_ORDINAL_WRAPPING_COMPARATOR);
      Iterator iter = keyWrapperMappings.iterator();
      while (iter.hasNext()) {
         KeyMappingWrapper keyMappingWrapper = (KeyMappingWrapper) iter.next();
         keyFieldMappings.add(keyMappingWrapper.getFieldMapping());
      }
      categorizedEnterpriseFieldMappings.put("keyFields", keyFieldMappings);
      categorizedEnterpriseFieldMappings.put("dimensionFields", dimensionFieldMappings);
      categorizedEnterpriseFieldMappings.put("trafficFields", trafficFieldMappings);
      return categorizedEnterpriseFieldMappings;
   }

   /**
    * Finds the first mapping whose enterprise entity name and enterprise field name both equal the
    * field's, with case-sensitive matching. This is a linear scan, run once per field by the
    * caller.
    */
   private WmFieldMapping getFieldMapping(WmEnterpriseField enterpriseField, WmFieldMapping[] fieldMappings) {
      for (int i = 0; i < fieldMappings.length; i++) {
         if (fieldMappings[i].getEnterpriseEntityName().equals(enterpriseField.getEntityName()) &&
             fieldMappings[i].getEnterpriseFieldName().equals(enterpriseField.getFieldName())) {
            return fieldMappings[i];
         }
      }
      // No match gives a new mapping with only the enterprise entity and field names set. For
      // example, field Orders.Amount with no mapping yields a mapping naming Orders/Amount whose
      // module-version side is left at WmFieldMapping's defaults. The UI can then list unmapped
      // fields next to mapped ones.
      WmFieldMapping unMappedEnterpriseFieldMapping = new WmFieldMapping();
      unMappedEnterpriseFieldMapping.setEnterpriseEntityName(enterpriseField.getEntityName());
      unMappedEnterpriseFieldMapping.setEnterpriseFieldName(enterpriseField.getFieldName());
      return unMappedEnterpriseFieldMapping;
   }

   /**
    * Checks the mappings against the default group and returns the problems the session finds.
    */
   public WmFieldMappingProblem[] validateFieldMappings(WmModuleVersion moduleVersion, WmFieldMapping[] mappings) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, session);
         return session.validateFieldMappings(moduleVersion, defaultGroup, mappings);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * Same check as validateFieldMappings, but the session also saves the mappings. The problems
    * the session reports are returned.
    */
   public WmFieldMappingProblem[] validateAndSaveFieldMappings(WmModuleVersion moduleVersion, WmFieldMapping[] mappings) throws LocalizedException {
      WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
      try {
         WmModuleVersionGroup defaultGroup = getDefaultGroup(moduleVersion, session);
         return session.validateAndSaveFieldMappings(moduleVersion, defaultGroup, mappings);
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * Returns the first group that the session flags as the default for the module version, or null
    * when no group is flagged. The caller's session is reused rather than opening a new one.
    */
   private WmModuleVersionGroup getDefaultGroup(WmModuleVersion modVersion, WmEnterpriseMappingSession session) throws LocalizedException {
      try {
         WmModuleVersionGroup[] groups = session.getModuleVersionGroups(modVersion);
         for (int i = 0; i < groups.length; i++) {
            WmModuleVersionGroup group = groups[i];
            if (group.isDefaultGroup()) {
               return group;
            }
         }
         return null;
      } catch (RemoteException e) {
         handleRemoteException(Utilities.currentMethodName() + ": ", e);
      }
      return null;
   }

   /**
    * When the EJBException carries no underlying exception, this returns without throwing and
    * leaves handleRemoteException to throw. A SecurityException cause becomes a LocalizedException
    * with the "mapping.entity.no_privilege" message.
    */
   private void handleEJBException(String proc, EJBException ejbError) throws LocalizedException  {
      Exception e = ejbError.getCausedByException();
      if (e == null) return;
      if (e instanceof SecurityException) {
         LocalizedMessage msg = new LocalizedMessage("mapping.entity.no_privilege");
         LOG.error(proc + msg.getMessage());
         throw new LocalizedException(msg);
      }
      LOG.error(proc + e.getMessage(), e);
      // Any other cause is logged with its stack trace. It is rethrown as a RuntimeException that
      // carries only the cause's message, not the cause itself.
      throw new RuntimeException(e.getMessage());
   }

   /**
    * Every path ends by throwing, so a caller's catch block does not continue past this call. The
    * proc prefix, the calling method's name plus ": ", goes at the start of each log line.
    */
   private void handleRemoteException(String proc, RemoteException re) throws LocalizedException  {
      Throwable t = re.getCause();
      // An EJBException cause is handed to handleEJBException first, which may throw a
      // LocalizedException. If that method returns, the generic log-and-throw below runs.
      if (t instanceof EJBException) handleEJBException(proc, (EJBException) t);
      LOG.error(proc + t.getMessage(), t);
      // Like handleEJBException, this keeps only the cause's message. The full throwable appears
      // only in the log entry above.
      throw new RuntimeException(t.getMessage());
   }
}
