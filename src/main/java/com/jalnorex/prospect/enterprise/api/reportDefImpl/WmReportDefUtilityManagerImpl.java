package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DoesPackageFunctionExistDAO;
import com.jalnorex.common.dao.DoesProcedureExistDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.dictionary.WmBaseDbDictionary;
import com.jalnorex.common.expressions.dictionary.WmEnterpriseDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.api.impl.groupLevelAccess.GroupLevelAccessApi;
import com.jalnorex.prospect.common.dao.ParseScenarioDAO;
import com.jalnorex.prospect.common.dao.PrepareEntityListTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpFromScenarioDAO;
import com.jalnorex.prospect.common.dao.RehomingEntityLevelDAO;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmVendorInformation;
import com.jalnorex.prospect.enterprise.api.dao.EntityRelationDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseVendorsDAO;
import com.jalnorex.prospect.enterprise.api.dao.PrepareFilteredXrScenarioTmpDAO;
import com.jalnorex.prospect.enterprise.api.impl.EntityDiscriminatorApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmInstanceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionFieldApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScenarioInfo;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;

import java.lang.ref.SoftReference;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class WmReportDefUtilityManagerImpl implements WmReportDefUtilityManager {
   private static final Logger _logger = LogHelper
         .getLogger(WmReportDefUtilityManagerImpl.class);

   private WmEnterpriseEntityApi _entEntityApi = null;

   private WmEnterpriseFieldApi _entFieldApi = null;

   private WmInstanceApi _entInstanceApi = null;

   private EntityRelationDAO _entRelationDao = null;

   private WmModuleVersionEntityApi _modEntityApi = null;

   private WmModuleVersionFieldApi _modFieldApi = null;

   private WmModuleVersionApi _modVersionApi = null;

   private WmDataSourceApi _dsApi = null;


   /**
    * Holds the list of all module versions
    */
   private SoftReference<WmModuleVersion[]> _modVersionListRef = null;

   private SoftReference<WmApiEntity> _modVersionCacheEntityRef = null;

   private SoftReference<List<WmModuleVersion>> _modVersionCacheRef = null;

   /**
    * Holds a list of entities that contain the parent entity.
    */
   private SoftReference<Set<WmCommonEntity>> _parentEntityCacheRef = null;

   private SoftReference<Set<WmCommonEntity>> _childEntityCacheRef = null;

   /**
    * Holds the entities from the enterprise data source or the union of the
    * entity lists for all the module versions that are on the remote data
    * source.
    */
   private SoftReference<WmCommonEntity[]> _entityCacheRef = null;

   /**
    * Holds the fields for the input entity the entity that these fields were
    * retrieved from will be cached in _fieldCacheEntityRef
    */
   private SoftReference<WmCommonField[]> _fieldCacheRef = null;

   private SoftReference<WmCommonField[]> _fieldsWithLimitsCacheRef = null;

   private SoftReference<WmApiEntity> _fieldCacheEntityRef = null;

   private SoftReference<WmApiEntity> _fieldsWithLimitsCacheEntityRef = null;

   private SoftReference<WmRemoteStoredBH[]> _storedBHCacheRef = null;

   private SoftReference<WmScenarioInfo[]> _scenarioCacheRef = null;

   private SoftReference<WmStoredSummary[]> _storedSummaryCacheRef = null;

   /**
    * Cache reference for the list of dimension fields available for the input
    * field.
    */
   private SoftReference<WmCommonField[]> _dimensionFieldCacheRef = null;

   private SoftReference<WmApiEntity> _dimensionFieldEntityRef = null;

   /**
    * This holds the last dictionary used, so it can be reused if possible.
    */
   private SoftReference<WmBaseDbDictionary> _mvFieldDictionaryRef = null;

   /**
    * Holds the last field, active instance setting, and scenario ID that was
    * used to gather dimension values from the remote connection. Can be used to
    * prevent calling the same code twice if the values from the last request
    * are still avaialble from a SoftReference
    */
   private SoftReference<String[]> _lastFieldValuesRef = null;

   private SoftReference<WmApiField> _lastFieldRef = null;

   private boolean _lastActiveInstanceSetting = false;

   private int _lastScenarioId = 0;

   /**
    * The number of time slices in the granularity level for the user or the
    * datasource if the user is not set or if the user is using the root level
    * domain. This can differ from entity to entity if this is a mapped data
    * source.
    */
   private int _timeSlices = 0;

   /**
    * The busy hour report time slice setting for executing a busy hour report.
    * This can differ from entity to entity if this is a mapped data source.
    */
   private int _bhTimeSlices = 0;

   private boolean _dataSourceOk = false;

   /**
    * Is this report definition for an enterprise report definition.
    */
   private boolean _isEnterpriseDS = false;

   private Boolean _isRehomingAllowed = null;

   private WmDataSourcePk _dsKey = null;

   private String _userName;

   private static final EntityDiscriminatorApi _discriminatorApi = new EntityDiscriminatorApi();

   private String _reportType;

   public static final String DS_GROUP_SECURITY = "Feature.Datasource_Group_Security";

   /**
    * Report definition utility that can be created for a user or reused for
    * repeated retrieval of blocks of information.
    */
   public WmReportDefUtilityManagerImpl(WmDataSourcePk dsKey, String userName,
         String reportType) {
      _dsKey = dsKey;
      _userName = userName;
      _reportType = reportType;

      Connection conn = null;
      _dsApi = new WmDataSourceApi();
      try {
         // Only decides between the enterprise and module version APIs. If the check fails the
         // error is logged and neither set of APIs is created, so later calls on this object will
         // fail.
         conn = WmDataSourceUtil.getConnection();
         if (isEnterpriseDataSource(conn)) {
            _entEntityApi = new WmEnterpriseEntityApi();
            _entFieldApi = new WmEnterpriseFieldApi();
            _entInstanceApi = new WmInstanceApi();
            _entRelationDao = new EntityRelationDAO();
            _isEnterpriseDS = true;
         } else {
            _modEntityApi = new WmModuleVersionEntityApi();
            _modFieldApi = new WmModuleVersionFieldApi();
            _modVersionApi = new WmModuleVersionApi();

         }
      } catch (LocalizedException e) {
         _logger.error(e);
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

   }

   /**
    * @return WmDataSourcePk
    */
   public WmDataSourcePk getDataSourcePk() {
      return _dsKey;
   }

   /**
    * @return String
    */
   public String getReportType() {
      return _reportType;
   }

   /**
    * @throws LocalizedException
    * @return WmCommonEnt
    */
   public WmCommonEntity[] getEntities() throws LocalizedException {
      WmCommonEntity[] ents = null;

      if (_entityCacheRef != null) {
         ents = _entityCacheRef.get();
      }
      if (ents != null) {
         return ents;
      }

      Connection conn = null;

      try {
         conn = WmDataSourceUtil.getConnection();

         if (_isEnterpriseDS) {
            // Add the known entities to the final list
            ents = _entEntityApi.getEnterpriseEntities(conn);
         } else {
            // Throws if the data source has no module versions.
            WmModuleVersion[] modVersions = getModuleVersionList(conn);

            // Its possible for there to be entity intersections, so use a Set
            // to eliminate duplicates, while adding the items.
            Set<WmCommonEntity> entSet = new HashSet<WmCommonEntity>();
            for (int i = 0; i < modVersions.length; i++) {
               // loop through each of the module version and get the entities
               WmModuleVersionEntity[] tmpEntities = _modEntityApi
                     .getModuleVersionReportEntities(conn, modVersions[i]);

               // add each entity to the set
               for (int j = 0; j < tmpEntities.length; j++) {
                  entSet.add(tmpEntities[j]);
               }
            }
            ents = new WmCommonEntity[entSet.size()];
            entSet.toArray(ents);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      // Put the entities in the cache
      _entityCacheRef = new SoftReference<>(ents);

      return ents;
   }

   /**
    * Get entity hierarchy relative to the input entity. The entity hierarchy
    * includes parent entities and all child entities leading up to the input
    * entity.
    *
    * @param entity
    * @throws LocalizedException
    * @return WmCommonEnt
    */
   public synchronized WmCommonEntity[] getEntities(WmApiEntity entity)
         throws LocalizedException {
      // Reuse the cached parent/child entity sets for repeated lookups.
      Set<WmCommonEntity> parentSet = null;
      Set<WmCommonEntity> childSet = null;

      if (_parentEntityCacheRef != null) {
         parentSet = _parentEntityCacheRef.get();
      }
      if (parentSet == null) {
         parentSet = new HashSet<>();
         _parentEntityCacheRef = new SoftReference<>(parentSet);
      }

      if (_childEntityCacheRef != null) {
         childSet = _childEntityCacheRef.get();
      }
      if (childSet == null) {
         childSet = new HashSet<>();
         _childEntityCacheRef = new SoftReference<>(childSet);
      }

      // Both sets hold the display entity only after a full filter pass for it, so this
      // containment test acts as the cache-hit check for the combined hierarchy.
      if (parentSet.contains(entity) && childSet.contains(entity)) {
         // For histograms only the parent chain is needed, so the cached parent set is
         // returned directly without rebuilding the hierarchy.
         if ("Histogram".equals(_reportType)) {
            return parentSet.toArray(new WmCommonEntity[0]);
         }

         Set<WmCommonEntity> entSet = new HashSet<>(parentSet.size()
               + childSet.size());
         entSet.addAll(parentSet);
         entSet.addAll(childSet);

         WmCommonEntity[] ents = new WmCommonEntity[entSet.size()];
         entSet.toArray(ents);

         return ents;
      }

      WmCommonEntity[] allEntities = getEntities();
      if (entity == null) {
         return allEntities;
      }

      // Build copies of the list which include references into:
      // - Map by entity API call with the key
      // - a Parent/Children entity map
      Map<WmApiEntity, WmCommonEntity> entityMap = new HashMap<>(
            allEntities.length);
      Map<WmApiEntity, List<WmCommonEntity>> childEntityMap = new HashMap<>(
            allEntities.length);
      buildEntityMaps(allEntities, entityMap, childEntityMap);

      Connection conn = null;
      Set<WmCommonEntity> entSet = null;

      try {
         if (_isEnterpriseDS) {
            conn = WmDataSourceUtil.getConnection();

            // The filter methods clear and refill parentSet and childSet in place; these are the
            // soft-cached sets, so this call also refreshes the cache for the next lookup.
            entSet = filterEnterpriseEntities(conn, entity, entityMap,
                  childEntityMap, childSet, parentSet);
         } else {
            entSet = filterModuleVersionEntities(entity, entityMap,
                  childEntityMap, childSet, parentSet);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      // Histograms return only the parent chain, which includes the entity itself, and ignore the
      // child entities gathered above.
      if ("Histogram".equals(_reportType)) {
         return parentSet.toArray(new WmCommonEntity[0]);
      }

      WmCommonEntity[] ents = new WmCommonEntity[entSet.size()];
      entSet.toArray(ents);

      return ents;
   }

   /**
    * Get the parent entities of the input entity, including the input entity
    * itself.
    *
    * @param entity
    * @throws LocalizedException
    * @return WmCommonEnt
    */
   public synchronized WmCommonEntity[] getParentEntities(WmApiEntity entity)
         throws LocalizedException {
      // Repeat until the soft-referenced parent set has not been collected.
      Set<WmCommonEntity> tmpSet = null;
      // Loops until the parent set survives collection: getEntities(entity) rebuilds the
      // soft-referenced parent set, but the collector may clear it again before it is read, so the
      // call is repeated until a live set is obtained.
      while (tmpSet == null) {
         getEntities(entity);

         if (_parentEntityCacheRef != null) {
            tmpSet = _parentEntityCacheRef.get();
         }

      }

      WmCommonEntity[] parentEnts = new WmCommonEntity[tmpSet.size()];
      tmpSet.toArray(parentEnts);

      return parentEnts;
   }

   /**
    * Find fields that are available for an entity For an enterprise data source
    * or user defined fields fields are associated directly with entities. For
    * remote database connections, a given entity may be available on multiple
    * Module Versions, which are aggregated into a single list.
    *
    * @return WmCommonField
    * @throws LocalizedException
    * @param entity WmEnterpriseEntity
    */
   public synchronized WmCommonField[] getFields(WmApiEntity entity)
         throws LocalizedException {
      if (entity == null) {
         throw new IllegalArgumentException();
      }

      // Ensure that the entity is de-normalized (all parts are valid)
      entity.valid();

      WmCommonField[] fields = null;
      WmApiEntity lastEntity = null;

      if (_fieldCacheRef != null) {
         fields = _fieldCacheRef.get();
      }
      if (_fieldCacheEntityRef != null) {
         lastEntity = _fieldCacheEntityRef.get();
      }
      // Only the last entity's fields are cached. The full list is stored, and histogram filtering
      // is applied on every return so the cache serves both report types.
      if (fields != null && entity.equals(lastEntity)) {
         if ("Histogram".equals(_reportType)) {
            return extractPegFieldsOnly(fields);
         }

         return fields;
      }

      Connection conn = null;

      try {
         conn = WmDataSourceUtil.getConnection();
         if (_isEnterpriseDS) {
            // Add the known fields to the final list
            fields = _entFieldApi.getEnterpriseReportFields(conn, entity);
         } else {
            // Get the list of module versions with the entity available on each
            // module version
            List<WmModuleVersion> modVersions = getModuleVersionsForEntity(
                  conn, entity);
            Set<WmCommonField> entSet = new HashSet<>();

            // Get the list of fields for each module version
            for (int i = 0; i < modVersions.size(); i++) {
               WmModuleVersion tmpModVersion = modVersions.get(i);

               WmCommonField[] tmpFields = _modFieldApi
                     .getAllModuleVersionReportFields(conn, tmpModVersion,
                           _dsKey, entity);
               entSet.addAll(Arrays.asList(tmpFields));
            }

            // Add the filtered fields to the final list
            fields = new WmCommonField[entSet.size()];
            entSet.toArray(fields);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      _fieldCacheRef = new SoftReference<>(fields);
      _fieldCacheEntityRef = new SoftReference<>(entity);

      if ("Histogram".equals(_reportType)) {
         return extractPegFieldsOnly(fields);
      }

      return fields;
   }

   /**
    * Find Busy Hour fields that are available for an entity. For remote
    * database connections, a given entity may be available on multiple
    * Module Versions, which are aggregated into a single list.
    *
    * @return WmCommonField
    * @throws LocalizedException
    * @param entity WmEnterpriseEntity
    */
   public WmCommonField[] getBHDFields(WmApiEntity entity)
         throws LocalizedException {
      if ("Histogram".equals(_reportType)) {
         return new WmCommonField[0];
      }

      WmCommonField[] fields = null;
      Connection conn = null;

      try {
         conn = WmDataSourceUtil.getNewConnection();
         if (_isEnterpriseDS) {

            // Add the known fields to the final list
            fields = _entFieldApi.getEnterpriseBHFields(conn, entity);
         } else {

            // Get the list of module versions with the entity available on each
            // module version
            List<WmModuleVersion> modVersions = getModuleVersionsForEntity(
                  conn, entity);
            Set<WmCommonField> entSet = new HashSet<>();

            // Get the list of fields for each module version
            for (int i = 0; i < modVersions.size(); i++) {

               WmCommonField[] tmpFields = _modFieldApi
                     .getAllModuleVersionBHFields(conn, modVersions.get(i),
                           _dsKey, entity);
               entSet.addAll(Arrays.asList(tmpFields));
            }

            // Add the filtered fields to the final list
            fields = new WmCommonField[entSet.size()];
            entSet.toArray(fields);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      return fields;
   }

   /**
    *
    * @param entity
    * @throws LocalizedException
    * @return WmCommonFields
    */
   public WmCommonField[] getDefaultGroupByFields(WmApiEntity entity)
         throws LocalizedException {
      if ("Histogram".equals(_reportType)) {
         return new WmCommonField[0];
      }

      Connection conn = null;
      WmCommonField[] defFields = new WmCommonField[0];

      try {
         conn = WmDataSourceUtil.getConnection();
         if (_isEnterpriseDS) {
            defFields = _entFieldApi.getDimensionKeyFields(conn, entity);
         } else {
            WmModuleVersionField mvField = null;
            List<WmModuleVersion> modVersions = getModuleVersionsForEntity(
                  conn, entity);
            // The first module version that defines a FullKey field for the entity provides the
            // single default group-by field; if none does, the result is an empty array.
            WmApiField fieldApiCall = new WmApiField(entity.getEntityName(),
                  "FullKey");
            boolean validate = true;

            int index = 0;
            while (mvField == null && index < modVersions.size()) {
               mvField = _modFieldApi.getModuleVersionField(conn,
                     modVersions.get(index), fieldApiCall, validate);
               index++;
            }

            if (mvField != null) {
               defFields = new WmCommonField[1];
               defFields[0] = mvField;
            }
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      return defFields;
   }

   /**
    * Get valid dimension fields available for a child entity and all its
    * parents.
    *
    * @param entity
    * @return WmCommonField
    * @throws LocalizedException
    */
   public synchronized WmCommonField[] getDimensionFields(WmApiEntity entity)
         throws LocalizedException {
      if (entity == null) {
         throw new IllegalArgumentException();
      }

      WmCommonField[] fields = null;
      WmApiEntity lastEntity = null;

      if (_dimensionFieldCacheRef != null) {
         fields = _dimensionFieldCacheRef.get();
      }
      if (_dimensionFieldEntityRef != null) {
         lastEntity = _dimensionFieldEntityRef.get();
      }
      if (fields != null && entity.equals(lastEntity)) {
         return fields;
      }

      Connection conn = null;
      Set<WmCommonField> allFields = new HashSet<WmCommonField>();

      try {
         conn = WmDataSourceUtil.getConnection();

         if (_isEnterpriseDS) {
            WmCommonEntity[] entities = getParentEntities(entity);

            for (int index = 0; index < entities.length; index++) {
               WmCommonEntity currEnt = entities[index];
               WmCommonField[] entFields = _entFieldApi
                     .getDimensionReportFields(conn, currEnt);
               allFields.addAll(Arrays.asList(entFields));
            }
         } else {
            List<WmModuleVersion> modVersions = getModuleVersionsForEntity(
                  conn, entity);

            for (int i = 0; i < modVersions.size(); i++) {
               WmModuleVersion modVersion = modVersions.get(i);
               WmCommonField[] modVerFields = _modFieldApi
                     .getModuleVersionReportDimensionFields(conn, modVersion,
                           entity);
               allFields.addAll(Arrays.asList(modVerFields));
            }
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      fields = new WmCommonField[allFields.size()];
      allFields.toArray(fields);

      _dimensionFieldCacheRef = new SoftReference<>(fields);
      _dimensionFieldEntityRef = new SoftReference<>(entity);

      return fields;
   }

   /**
    * Get the distinct list of values for the input field. For external data it
    * is necessary to execute a query against the data source of the selected
    * field. There may be applied filters on the connection that do not appear
    * in the returned filter values.
    *
    * @param field
    * @param reportValue
    * @return String[]
    * @throws LocalizedException
    */
   public synchronized String[] getDimensionFieldValues(WmCommonField field,
         WmReportDefValue reportValue) throws LocalizedException {
      if (field == null || reportValue == null) {
         throw new IllegalArgumentException();
      }

      String[] values = null;

      String[] cachedValues = null;
      WmApiField lastField = null;

      if (_lastFieldValuesRef != null) {
         cachedValues = _lastFieldValuesRef.get();
      }
      if (_lastFieldRef != null) {
         lastField = _lastFieldRef.get();
      }

      // Check the cache.
      if (cachedValues != null && field.equals(lastField)
            && _lastActiveInstanceSetting == reportValue
                  .isFilteringActiveInstances()
            && _lastScenarioId == reportValue.getScenarioId()) {
         return cachedValues;
      }

      // Used for remote ds connection
      Connection remoteConn = null;
      Connection conn = null;
      try {
         conn = WmDataSourceUtil.getConnection();

         if (_isEnterpriseDS) {
            values = _entInstanceApi.getInstanceFieldValues(conn, field);
         } else {
            remoteConn = getRemoteConnection("getDimensionFieldValues: ");
            values = getRemoteDimensionFieldValues(conn, remoteConn, field,
                  reportValue);
         }

      } finally {
         // The remote connection is closed before the local one; both may be null, depending on
         // which branch ran.
         WmSqlUtil.closeConnection(remoteConn);
         WmSqlUtil.closeConnection(conn);
      }

      // Set the cache reference
      _lastFieldRef = new SoftReference<>(field);
      _lastActiveInstanceSetting = reportValue.isFilteringActiveInstances();
      _lastScenarioId = reportValue.getScenarioId();
      _lastFieldValuesRef = new SoftReference<>(values);

      return values;
   }

   /**
    * Get the number of time slices for the most granular level associated with
    * the local datasource
    *
    * @throws LocalizedException
    * @return int
    */
   public int getTimeSlices() throws LocalizedException {
      // 0 means not yet loaded. A loaded value stays cached for the lifetime of this object.
      if (_timeSlices > 0) {
         return _timeSlices;
      }

      Connection conn = null;
      try {
         conn = WmDataSourceUtil.getConnection();
         if (_isEnterpriseDS) {
            getEnterpriseTimeSlices(conn);
         } else {
            getRemoteTimeSlices(conn);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      return _timeSlices;
   }

   /**
    * Get the number of BusyHour time slices for the most granular level
    * associated with the local datasource
    *
    * @throws LocalizedException
    * @return int
    */
   public int getBHTimeSlices() throws LocalizedException {
      if (_bhTimeSlices > 0) {
         return _bhTimeSlices;
      }

      Connection conn = null;
      try {
         if (_isEnterpriseDS) {
            // hourly time slices
            _bhTimeSlices = 24;

            return _bhTimeSlices;
         }

         conn = WmDataSourceUtil.getConnection();
         getRemoteTimeSlices(conn);
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      return _bhTimeSlices;
   }

   public int getMostFrequentTimeSlices(WmApiField[] fields)
         throws LocalizedException {
      Connection conn = WmDataSourceUtil.getNewConnection();
      int timeSlices = 0;

      try {
         // First get the most frequently occurring frequency ID
         int frequencyId = getMostFrequentFrequencyId(conn, fields);

         // Now get the number of seconds associated with this frequency
         int frequencySeconds = getFrequencySeconds(conn, frequencyId);

         // Now get number seconds and divide into 86400 (seconds for a day)
         timeSlices = 86400 / frequencySeconds;
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      return timeSlices;
   }

   /**
    * Get a list of scenarios ordered by name
    *
    * @throws LocalizedException
    * @return WmScenarioInfo[]
    */
   public WmScenarioInfo[] getScenarios() throws LocalizedException {
      WmScenarioInfo[] scenarios = null;

      if (_scenarioCacheRef != null) {
         scenarios = _scenarioCacheRef.get();
      }
      if (scenarios != null) {
         return scenarios;
      }

      Connection conn = null;
      PreparedStatement st = null;
      ResultSet rs = null;
      List<WmScenarioInfo> tmpStored = new ArrayList<>();
      // The _EXPRESS folder is excluded case-insensitively, and results are sorted by the
      // upper-cased scenario name.
      String sql = "SELECT FS_LookupPathByFolderId(f.id) || s.name scenarioName, s.id \n  FROM pm_scenario s, pm_folder f \n WHERE s.folderid = f.id \n   AND upper(f.NAME) != '_EXPRESS' \n ORDER BY upper(scenarioName)";

      try {
         // open the right connection for the data source
         if (_isEnterpriseDS) {
            conn = WmDataSourceUtil.getConnection();
         } else {
            conn = getRemoteConnection("getScenarios: ");
         }
         // Not all remote datasources will have the procedure that provides
         // the full pathname of the scenario. If the procedure is not
         // available build the scenario name using the incomplete path.
         if (!DoesProcedureExistDAO.execute(conn, "FS_LookupPathByFolderId",
               "FUNCTION")) {
            sql = "SELECT f.name || '\\' || s.name scenarioName, s.id \n  FROM pm_scenario s, pm_folder f \n WHERE s.folderid = f.id \n   AND upper(f.NAME) != '_EXPRESS' \n ORDER BY upper(scenarioName)";
         }

         st = conn.prepareStatement(sql);
         rs = st.executeQuery();
         while (rs.next()) {
            WmScenarioInfo tmpScenario = new WmScenarioInfo();
            tmpScenario.setName(rs.getString(1));
            tmpScenario.setId(rs.getInt(2));
            tmpStored.add(tmpScenario);
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException("getScenarios: ", sqle, sql,
               _logger);
      } finally {
         WmSqlUtil.close(rs, st);
         WmSqlUtil.closeConnection(conn);
      }

      // Convert the list to the final array
      scenarios = new WmScenarioInfo[tmpStored.size()];
      tmpStored.toArray(scenarios);

      // Put the list on the cache
      _scenarioCacheRef = new SoftReference<>(scenarios);

      return scenarios;
   }

   /**
    * Get the stored BusyHours for the configured data source
    *
    * @throws LocalizedException
    * @return WmRemoteStoredBH[]
    */
   public WmRemoteStoredBH[] getStoredBusyHours() throws LocalizedException {
      // This functionality is not available to histograms
      if ("Histogram".equals(_reportType)) {
         return new WmRemoteStoredBH[0];
      }

      WmRemoteStoredBH[] storedBHs = null;

      if (_storedBHCacheRef != null) {
         storedBHs = _storedBHCacheRef.get();
      }
      if (storedBHs != null) {
         return storedBHs;
      }

      Connection conn = null;

      try {
         if (_isEnterpriseDS) {
            // Create the empty list
            storedBHs = new WmRemoteStoredBH[0];
         } else {
            // open the connection and get the Busy Hours
            conn = getRemoteConnection("getStoredBusyHours: ");
            storedBHs = getRemoteStoredBH(conn);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      // Put the busy hours on the cache
      _storedBHCacheRef = new SoftReference<>(storedBHs);

      return storedBHs;
   }

   /**
    * Get the stored Daily Summaries for the configured data source
    *
    * @throws LocalizedException
    * @return WmStoredSummary[]
    */
   public WmStoredSummary[] getDailyStoredSummaries() throws LocalizedException {

      return filterStoredSummaries(8);
   }

   /**
    * Get the stored Weekly Summaries for the configured data source
    *
    * @throws LocalizedException
    * @return WmStoredSummary[]
    */
   public WmStoredSummary[] getWeeklyStoredSummaries() throws LocalizedException {

      return filterStoredSummaries(9);
   }

   /**
    * Get the stored Monthly Summaries for the configured data source
    *
    * @throws LocalizedException
    * @return WmStoredSummary[]
    */
   public WmStoredSummary[] getMonthlyStoredSummaries()
         throws LocalizedException {

      return filterStoredSummaries(10);
   }

   /**
    * Get the stored Summaries for the configured data source
    *
    * @throws LocalizedException
    * @return WmStoredSummary[]
    */
   public WmStoredSummary[] getStoredSummaries() throws LocalizedException {
      WmStoredSummary[] storedSummaries = null;

      if (_storedSummaryCacheRef != null) {
         storedSummaries = _storedSummaryCacheRef.get();
      }
      if (storedSummaries != null) {
         return storedSummaries;
      }

      Connection conn = null;

      try {
         if (_isEnterpriseDS) {
            // Create the empty list
            storedSummaries = new WmStoredSummary[0];
         } else {
            // open the connection and get the Stored Summaries
            conn = getRemoteConnection("getStoredSummaries: ");
            storedSummaries = getRemoteStoredSummary(conn);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      // Put the stored summaries on the cache
      _storedSummaryCacheRef = new SoftReference<>(storedSummaries);

      return storedSummaries;
   }

   /**
    * Determine if rehoming is allowed. Rehoming is disabled when either: 1)
    * There isn't a Module Version (Remote) data source associated with the
    * report definition. 2) The rehoming package function or the rehoming
    * entity level is missing on the remote data source.
    *
    * @return boolean
    */
   public boolean isRehomingAllowed() {
      if (_isRehomingAllowed != null) {
         return _isRehomingAllowed;
      }

      // No Module Version specified, Enterprise Datasources cannot be mapped.
      if (_isEnterpriseDS) {
         _isRehomingAllowed = Boolean.FALSE;

         return _isRehomingAllowed;
      }

      Connection conn = null;

      try {
         // Check for the presence of the rehoming interface
         conn = getRemoteConnection("isRehomingAllowed: ");

         boolean pkgExists = DoesPackageFunctionExistDAO.execute(conn,
               "xr_util", "prepare_rehoming_map");

         // Rehoming needs both the xr_util.prepare_rehoming_map function and a rehoming entity
         // level on the remote data source.
         boolean hasCustom = (RehomingEntityLevelDAO.execute(conn) != null);

         _isRehomingAllowed = new Boolean(pkgExists && hasCustom);
      } catch (LocalizedException le) {
         _logger.error("isRehomingAllowed: " + le.getMessage());
         return false;
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      return _isRehomingAllowed;
   }

   /**
    * Add the children of the entity to the final list and the child set,
    * recursively.
    *
    * @param parent
    * @param entMap
    * @param childEntMap
    * @param finalList
    */
   private void addChildEntities(WmCommonEntity parent,
         Map<WmApiEntity, WmCommonEntity> entMap,
         Map<WmApiEntity, List<WmCommonEntity>> childEntMap,
         Set<WmCommonEntity> finalList, Set<WmCommonEntity> childSet) {
      List<WmCommonEntity> tmpList = childEntMap.get(parent);
      if (tmpList == null) {
         return;
      }

      for (WmCommonEntity tmpEnt : tmpList) {
         finalList.add(tmpEnt);
         childSet.add(tmpEnt);

         addChildEntities(tmpEnt, entMap, childEntMap, finalList, childSet);
      }
   }

   /**
    * Check for child fields that don't have a parent to make it into the final
    * list.
    *
    * @param entRelations
    * @param entMap
    * @param childEntMap
    * @param finalList
    */
   private void addChildRelations(List<EntityRelationship> entRelations,
         Map<WmApiEntity, WmCommonEntity> entMap,
         Map<WmApiEntity, List<WmCommonEntity>> childEntMap,
         Set<WmCommonEntity> finalList, Set<WmCommonEntity> childSet) {
      if (entRelations.isEmpty()) {
         return;
      }

      boolean added = true;
      WmApiEntity apiEnt1 = new WmApiEntity();
      WmApiEntity apiEnt2 = new WmApiEntity();

      // Each pass keeps the relationships whose primary entity is not yet in the list. Passes
      // continue only while the previous pass added something, so chains of relationships resolve
      // in any order and the loop always ends.
      while (added && entRelations.size() > 0) {
         added = false;
         // Relationships whose primary entity is not in the list yet are
         // retried in the next pass
         List<EntityRelationship> newRelations = new ArrayList<EntityRelationship>(
               entRelations.size());
         Iterator<EntityRelationship> iter = entRelations.iterator();

         while (iter.hasNext()) {
            EntityRelationship entRelation = iter.next();
            apiEnt1.setEntityName(entRelation.getPrimaryField().getEntityName());

            // Is the primary entity already in the list
            if (!finalList.contains(apiEnt1)) {
               newRelations.add(entRelation);
               continue;
            }

            apiEnt2.setEntityName(entRelation.getSecondaryField()
                  .getEntityName());

            // The secondary entity is not in the list yet
            if (!finalList.contains(apiEnt2)) {
               WmCommonEntity tmpEnt = entMap.get(apiEnt2);

               // This is a child entity that wasn't in the parent/child
               // relationship
               WmCommonEntity dupEnt = new WmCommonEntity(tmpEnt.getEntityName());
               dupEnt.setImageKey(tmpEnt.getImageKey());
               dupEnt.setParentEntityName(apiEnt1.getEntityName());

               finalList.add(dupEnt);
               childSet.add(dupEnt);

               addChildEntities(dupEnt, entMap, childEntMap, finalList,
                     childSet);

               added = true;
            }
         }
         entRelations = newRelations;
      }

   }

   /**
    * Add the parent chain of the entity to the final list and the parent set.
    */
   private void addParentEntities(WmCommonEntity child,
         Map<WmApiEntity, WmCommonEntity> entMap, Set<WmCommonEntity> finalList,
         Set<WmCommonEntity> parentSet) {

      if (child == null) {
         return;
      }

      WmApiEntity parentEntity = new WmApiEntity(child.getParentEntityName());

      // Walks upward through the parent names until an entity has no parent; each step depends on
      // entMap holding the named parent.
      while (parentEntity.getEntityName() != null) {
         WmCommonEntity parent = entMap.get(parentEntity);

         finalList.add(parent);
         parentSet.add(parent);

         parentEntity.setEntityName(parent.getParentEntityName());
      }
   }

   /**
    * Check for parent fields that don't have a child to make it into the final
    * list.
    *
    * @param entRelations
    * @param entMap
    * @param finalList
    * @param parentSet
    */
   private void addParentRelations(List<EntityRelationship> entRelations,
         WmApiEntity apiEntity, Map<WmApiEntity, WmCommonEntity> entMap,
         Set<WmCommonEntity> finalList, Set<WmCommonEntity> parentSet) {
      for (Iterator<EntityRelationship> iter = entRelations.iterator(); iter
            .hasNext();) {
         EntityRelationship entRelation = iter.next();

         WmApiEntity secDispEntity = new WmApiEntity();
         secDispEntity.setEntityName(entRelation.getSecondaryField()
               .getEntityName());

         // The secondary field is either the initial entity or is already a
         // parent entity; otherwise the relationship is skipped.
         if (apiEntity.equals(secDispEntity) || parentSet.contains(secDispEntity)) {
            WmApiEntity primDispEntity = new WmApiEntity();
            primDispEntity.setEntityName(entRelation.getPrimaryField()
                  .getEntityName());

            // No direct parent, so add this parent field
            if (!finalList.contains(primDispEntity)) {
               WmCommonEntity dupEnt = entMap.get(primDispEntity);

               finalList.add(dupEnt);
               parentSet.add(dupEnt);

               addParentEntities(dupEnt, entMap, finalList, parentSet);
               addParentRelations(entRelations, dupEnt, entMap, finalList,
                     parentSet);
            }
         }
      }
   }

   /**
    * Build entity maps for entities in the input array
    */
   private void buildEntityMaps(WmCommonEntity[] entities,
         Map<WmApiEntity, WmCommonEntity> entMap,
         Map<WmApiEntity, List<WmCommonEntity>> childEntMap) {
      for (int i = 0; i < entities.length; i++) {
         WmCommonEntity currEnt = entities[i];
         entMap.put(entities[i], entities[i]);

         if (currEnt.getParentEntityName() != null) {
            WmApiEntity parentApiEnt = new WmApiEntity(
                  entities[i].getParentEntityName());
            List<WmCommonEntity> childEnts = childEntMap.get(parentApiEnt);

            if (childEnts == null) {
               childEnts = new ArrayList<>();
               childEntMap.put(parentApiEnt, childEnts);
            }
            childEnts.add(currEnt);
         }
      }
   }

   /**
    * Filter the Enterprise data source entities
    */
   private Set<WmCommonEntity> filterEnterpriseEntities(Connection conn,
         WmApiEntity entity, Map<WmApiEntity, WmCommonEntity> entMap,
         Map<WmApiEntity, List<WmCommonEntity>> childEntMap,
         Set<WmCommonEntity> childSet, Set<WmCommonEntity> parentSet)
               throws LocalizedException {
      Set<WmCommonEntity> finalList = new HashSet<>(entMap.size());

      // List of entity relationships
      List<EntityRelationship> entRelations = _entRelationDao
            .getDistinctEntityRelationships(conn);

      // add the child entities
      WmCommonEntity dispEnt = entMap.get(entity);
      finalList.add(dispEnt);

      // The cached sets describe a single entity's hierarchy at a time, so each is cleared before
      // being refilled for the new entity.
      childSet.clear();
      addChildEntities(dispEnt, entMap, childEntMap, finalList, childSet);
      addChildRelations(entRelations, entMap, childEntMap, finalList, childSet);

      // The display entity is added to childSet after the traversal, so the sets mark that this
      // entity's hierarchy has been computed; getEntities relies on this for its cache check.
      childSet.add(dispEnt);

      // add the parent entities
      parentSet.clear();
      addParentEntities(dispEnt, entMap, finalList, parentSet);
      addParentRelations(entRelations, entity, entMap, finalList, parentSet);

      // As with childSet, the entity itself is added so later cache checks find it in parentSet.
      parentSet.add(dispEnt);

      return finalList;
   }

   /**
    * Filter the Module Version data source entities
    */
   private Set<WmCommonEntity> filterModuleVersionEntities(WmApiEntity entity,
         Map<WmApiEntity, WmCommonEntity> entMap,
         Map<WmApiEntity, List<WmCommonEntity>> childEntMap,
         Set<WmCommonEntity> childSet, Set<WmCommonEntity> parentSet) {
      Set<WmCommonEntity> finalList = new HashSet<>(entMap.size());

      // add the child entities
      WmCommonEntity dispEnt = entMap.get(entity);
      finalList.add(dispEnt);

      childSet.clear();
      addChildEntities(dispEnt, entMap, childEntMap, finalList, childSet);

      childSet.add(dispEnt);

      // add the parent entities
      parentSet.clear();
      addParentEntities(dispEnt, entMap, finalList, parentSet);

      parentSet.add(dispEnt);

      return finalList;
   }

   /**
    * Extract stored summaries that include the input frequency ID
    */
   private WmStoredSummary[] filterStoredSummaries(int frequencyId)
         throws LocalizedException {
      WmStoredSummary[] summaries = getStoredSummaries();
      ArrayList<WmStoredSummary> filteredSummaries = new ArrayList<>();

      // Filter the Stored Summaries
      for (int i = 0; i < summaries.length; i++) {
         if (summaries[i].getFrequencyId() == frequencyId) {
            filteredSummaries.add(summaries[i]);
         }
      }

      return filteredSummaries
            .toArray(new WmStoredSummary[filteredSummaries.size()]);
   }

   /**
    * Determine if the connection is an enterprise or remote connection
    *
    * @param conn
    * @throws LocalizedException
    * @return boolean
    */
   private boolean isEnterpriseDataSource(Connection conn)
         throws LocalizedException {
      // A report definition with no data source key is treated as an enterprise definition.
      if (_dsKey == null) {
         return true;
      }

      WmDataSourcePk entDataSource = null;
      entDataSource = _dsApi.getEnterpriseDataSourcePk(conn);

      if (entDataSource != null && _dsKey.equals(entDataSource)) {
         return true;
      }
      return false;
   }

   /**
    * Get the enterprise time slices for the enterprise data source.
    */
   private void getEnterpriseTimeSlices(Connection conn)
         throws LocalizedException {
      PreparedStatement st = null;
      ResultSet rs = null;

      long start = System.currentTimeMillis();
      String sql = "SELECT min(data_frequency_sec) \n  FROM pe_entity_vw \n";

      try {
         st = conn.prepareStatement(sql);
         rs = st.executeQuery();

         if (rs.next()) {
            int frequencySeconds = rs.getInt(1);

            // Check for a value of 0 and set the time slices to 24 (hourly data)
            if (frequencySeconds == 0) {
               _timeSlices = 24;
            } else {

               // Convert the data frequency into a time slice value
               _timeSlices = 86400 / frequencySeconds;
            }
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException("getEnterpriseTimeSlices: ",
               sqle, sql, _logger);
      } finally {
         WmSqlUtil.closeObjects(st, rs);
      }

      long time = System.currentTimeMillis() - start;
      if (_logger.isDebugEnabled()) {
         _logger.debug("getEnterpriseTimeSlices: done  time: " + time + "ms");
      }
   }

   /**
    * Finds the list of module versions that are included with the remote data
    * source that contain the entity in the current data source.
    */
   private List<WmModuleVersion> getModuleVersionsForEntity(Connection conn,
         WmApiEntity entity) throws LocalizedException {
      WmApiEntity lastEntity = null;
      List<WmModuleVersion> sortVersions = null;

      if (_modVersionCacheEntityRef != null) {
         lastEntity = _modVersionCacheEntityRef.get();
      }
      if (_modVersionCacheRef != null) {
         sortVersions = _modVersionCacheRef.get();
      }
      // Caches the module versions for the last entity only; a different entity causes a new scan.
      if (sortVersions != null && entity.equals(lastEntity)) {
         return sortVersions;
      }

      WmModuleVersion[] modVersions = getModuleVersionList(conn);

      boolean strict = true;

      // Get the list of module versions that have the entity
      sortVersions = new ArrayList<>();

      for (int i = 0; i < modVersions.length; i++) {
         WmModuleVersionEntity tmpVE = _modEntityApi
               .getModuleVersionEntity(conn, modVersions[i], entity, strict);

         if (tmpVE != null) {
            sortVersions.add(modVersions[i]);
         }
      }

      // If we didn't find the entity throw an exception
      if (sortVersions.size() == 0) {
         _logger.error("Unable to find entity " + entity.getEntityName()
               + " on datasource " + _dsKey.getName());
         throw new LocalizedException("mapping.entity.not_found",
               entity.getEntityName());
      }

      _modVersionCacheRef = new SoftReference<>(sortVersions);
      _modVersionCacheEntityRef = new SoftReference<>(entity);

      return sortVersions;
   }

   /**
    * Provide a single location for the open connection to the remote database
    */
   private Connection getRemoteConnection(String methodName)
         throws LocalizedException {
      _dsKey.valid();

      // Get the time slice (also determines if the remote database is usable
      // locally)
      getTimeSlices();

      // The data source must be marked active and not deleted (active 'Y', deleted 'N') before any
      // remote connection is opened.
      if (!_dataSourceOk) {
         LocalizedMessage msg = new LocalizedMessage(
               "datasource.not_active", _dsKey.getName());

         _logger.error(methodName + msg.getMessage());
         throw new LocalizedException(msg);
      }

      return WmDataSourceUtil.getConnection(_dsKey.getName());
   }

   /**
    * Private method used to get the StoredBH for a remotely stored busy hour.
    */
   private WmRemoteStoredBH[] getRemoteStoredBH(Connection conn)
         throws LocalizedException {
      long start = System.currentTimeMillis();
      PreparedStatement st = null;
      ResultSet rs = null;
      List<WmRemoteStoredBH> tmpStored = new ArrayList<>();
      String sql = "SELECT b.id, b.name, e.entity_name \n  FROM pm_busyhour b,\n       wmn_entity e \n WHERE field_id IS NOT NULL \n   AND e.entity_id = b.cluster_entity_id";

      try {
         // query the Busy Hours
         st = conn.prepareStatement(sql);
         rs = st.executeQuery();
         while (rs.next()) {
            int id = rs.getInt(1);
            String name = rs.getString(2);

            // Now create the stored busy hour
            WmRemoteStoredBH tmpBH = new WmRemoteStoredBH(name, _bhTimeSlices,
                  id);

            String tmpEntityName = rs.getString(3);
            tmpBH.setClusterEntity(new WmApiEntity(tmpEntityName));

            // Add this busy hour to the final list
            tmpStored.add(tmpBH);
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException("getRemoteStoredBH: ", sqle,
               sql, _logger);
      } finally {
         WmSqlUtil.closeObjects(st, rs);
      }

      long time = System.currentTimeMillis() - start;
      if (_logger.isDebugEnabled()) {
         _logger.debug("getRemoteStoredBH: done  time: " + time + "ms   size: "
               + tmpStored.size());
      }

      // Convert the list to the final array
      WmRemoteStoredBH[] storedBHs = new WmRemoteStoredBH[tmpStored.size()];
      tmpStored.toArray(storedBHs);

      return storedBHs;
   }

   /**
    * Private method used to get Stored Summaries for a remotely stored report.
    */
   private WmStoredSummary[] getRemoteStoredSummary(Connection conn)
         throws LocalizedException {
      long start = System.currentTimeMillis();
      PreparedStatement st = null;
      ResultSet rs = null;
      List<WmStoredSummary> tmpStored = new ArrayList<>();
      String sql = "SELECT b.id, b.name, b.span, e.entity_name \n  FROM pm_busyhour b,\n       wmn_entity e \n WHERE field_id IS NULL \n   AND e.entity_id = b.cluster_entity_id";

      try {
         // query the Stored Summaries
         st = conn.prepareStatement(sql);
         rs = st.executeQuery();
         while (rs.next()) {
            int id = rs.getInt(1);
            String name = rs.getString(2);
            String span = rs.getString(3);

            // Now create the stored summary
            WmStoredSummary tmpSummary = new WmStoredSummary(name,
                  _bhTimeSlices, id);

            String tmpEntityName = rs.getString(4);
            tmpSummary.setClusterEntity(new WmApiEntity(tmpEntityName));

            // Map the span to the daily, weekly or monthly frequency ID
            if (span.equalsIgnoreCase("D")) {
               tmpSummary.setFrequencyId(8);
            } else if (span.equalsIgnoreCase("W")) {
               tmpSummary.setFrequencyId(9);
            } else if (span.equalsIgnoreCase("M")) {
               tmpSummary.setFrequencyId(10);
            }
            // Add this summary to the final list
            tmpStored.add(tmpSummary);
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException("getRemoteStoredSummary: ",
               sqle, sql, _logger);
      } finally {
         WmSqlUtil.closeObjects(st, rs);
      }

      long time = System.currentTimeMillis() - start;
      if (_logger.isDebugEnabled()) {
         _logger.debug("getRemoteStoredSummary: done  time: " + time
               + "ms   size: " + tmpStored.size());
      }

      // Convert the list to the final array
      WmStoredSummary[] storedSummaries = new WmStoredSummary[tmpStored.size()];
      tmpStored.toArray(storedSummaries);

      return storedSummaries;
   }

   /**
    * Provide a single location for the retrieval of timeslices for the remote
    * database
    */
   private void getRemoteTimeSlices(Connection conn) throws LocalizedException {
      PreparedStatementWrapper wrappedSt = null;
      ResultSet rs = null;
      long start = System.currentTimeMillis();
      String sql = "SELECT report_timeslices, busyhour_timeslices, \n"
            + "       active, deleted \n" + "  FROM pe_datasource \n"
            + " WHERE datasource_name = ? \n";

      try {
         wrappedSt = new PreparedStatementWrapper(conn.prepareStatement(sql));
         wrappedSt.setString(1, _dsKey.getName());
         rs = wrappedSt.executeQuery();
         if (rs.next()) {
            _timeSlices = rs.getInt(1);
            _bhTimeSlices = rs.getInt(2);

            String active = rs.getString(3);
            String deleted = rs.getString(4);

            // If the datasource is active and not deleted the data source is ok
            // to use
            _dataSourceOk = ("Y".equals(active) && "N".equals(deleted));
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException("getRemoteTimeSlices: ", sqle,
               sql, wrappedSt, _logger);
      } finally {
         WmSqlUtil.closeObjects(wrappedSt, rs);
      }

      // If we can't find the time slices throw an exception.
      if (_timeSlices == 0) {
         _logger.error(
               "getRemoteTimeSlices: Unable to find time slice information on "
                     + _dsKey.getName());
         throw new LocalizedException(
               "report.definition.util.no_timeslice", _dsKey.getName());
      }

      // A busy hour setting of 0 or less falls back to the report time slices, so _bhTimeSlices is
      // always positive once this method returns normally.
      if (_bhTimeSlices <= 0) {
         _bhTimeSlices = _timeSlices;
      }

      long time = System.currentTimeMillis() - start;
      if (_logger.isDebugEnabled()) {
         _logger.debug("getRemoteTimeSlices: done  time: " + time + "ms");
      }
   }

   /**
    * Get the distinct list of values for the input field. For external data it
    * is necessary to execute a query against the data source of the selected
    * field.
    *
    * @return String[]
    * @param reportValue WmReportDefValue
    * @param remoteConn Connection
    * @param conn Connection
    * @param field WmCommonField
    */
   private String[] getRemoteDimensionFieldValues(Connection conn,
         Connection remoteConn, WmCommonField field,
         WmReportDefValue reportValue) throws LocalizedException {
      long start = System.currentTimeMillis();
      field.valid();

      if (!field.isDimension()) {
         String msg = "getRemoteDimensionFieldValues: Unable to gather data for a non-dimension field: "
               + field.getEntityName() + "." + field.getFieldName();

         _logger.error(msg);
         throw new LocalizedException(
               "report.definition.util.not_dimension", field.getEntityName(),
               field.getFieldName());
      }

      List<String> tmpList = new ArrayList<>();

      PreparedStatementWrapper st = null;
      ResultSet rs = null;
      WmBaseDbDictionary dict = null;
      String sql = null;

      // Get the group security setting of the data source
      boolean factGroup = new WmDataSourceApi()
            .getDataSourceLocal(conn, _dsKey).isGroupSecurity();
      // Scenario filtering, a join with xr_scenario_tmp, is used either when group security fills
      // that table or when the report selects a scenario.
      boolean filterScenarios = factGroup || reportValue.validScenarioId();

      try {
         dict = getModuleVersionDictionary(remoteConn);

         WmEntity entity = dict.findEntity(field.getEntityName());
         if (factGroup) {
            // we have to join pk_Filter_Expression_tmp to this dimension field
            // to ensure access to the proper filter records
            filterScenarios = populateScenarioTable(conn, remoteConn, dict, field);
         } else {
            if (reportValue.validScenarioId()) { // filter by scenario
               // The three steps run in this order: clear xr_entity_inst_tmp, fill it from the
               // scenario, then copy the result into xr_scenario_tmp, which the value query then
               // joins.
               try { // First remove any records in xr_entity_inst_tmp (in case
                     // one already exist from a previous select)
                  PrepareEntityListTmpDAO.execute(remoteConn, entity);
                  // Get the entity list for the selected scenario and inserting
                  // into xr_entity_inst_tmp
                  ParseScenarioDAO.execute(remoteConn, reportValue
                        .getScenarioId());
                  // Reverse the results from xr_entity_inst_tmp and put them in
                  // xr_scenario_tmp
                  PrepareXrScenarioTmpFromScenarioDAO.execute(remoteConn);
               } catch (DAOException de) {
                  de.throwLocalized();
               }
            }
         }

         if ("FullKey".equalsIgnoreCase(field.getFieldName())
               || "LocalKey".equalsIgnoreCase(field.getFieldName())) {
            // build dynamic query
            sql = getKeyValuesSql(entity, field, reportValue
                  .isFilteringActiveInstances(), filterScenarios);
            st = new PreparedStatementWrapper(remoteConn.prepareStatement(sql));
            st.setInt(1, entity.getEntityId());
            // The first parameter is the entity ID and the second binds c.context_use, matching
            // the two placeholders built in getKeyValuesSql.
            st.setString(2, "R");
         } else {
            WmField dbField = dict.findField(field.getEntityName(), field
                  .getFieldName());

            if (dbField == null) {
               String msg = "Unable to find field in remote dictionary: "
                     + field.getEntityName() + "." + field.getFieldName();

               _logger.error(msg);
               throw new LocalizedException(
                     "report.definition.util.field_not_found", field
                           .getEntityName(), field.getFieldName(), _dsKey
                           .getName());
            }

            // build dynamic query
            boolean joinedWithEntity = "wmn_instance"
                  .equalsIgnoreCase(dbField.tableName());

            sql = getDimensionFieldValueSql(dbField, reportValue
                  .isFilteringActiveInstances(), filterScenarios,
                  joinedWithEntity);
            st = new PreparedStatementWrapper(remoteConn.prepareStatement(sql));
            if (joinedWithEntity) {
               st.setInt(1, dbField.entity().getEntityId());
            }
         }

         rs = st.executeQuery();

         while (rs.next()) {
            String str = rs.getString(1);
            // Null and empty values are dropped from the returned list.
            if (str != null && str.length() > 0) {
               tmpList.add(str);
            }
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException(
               "getRemoteDimensionFieldValues: ", sqle, sql.toString(), st,
               _logger);
      } finally {
         // The cached dictionary keeps the connection it was given; it is released here because
         // the remote connection is closed by the caller.
         if (dict != null) {
            dict.clearConnection();
         }
         WmSqlUtil.closeObjects(st, rs);
      }

      long time = System.currentTimeMillis() - start;
      if (_logger.isDebugEnabled()) {
         _logger.debug("getRemoteDimensionFieldValues: done  time: " + time
               + "ms   size: " + tmpList.size());
      }

      // Convert the remote dimension field values to an array and return
      String[] values = new String[tmpList.size()];
      tmpList.toArray(values);

      return values;

   }

   /**
    * Get the SQL that will return the requested key values.
    */
   private String getKeyValuesSql(WmEntity entity, WmCommonField field,
         boolean filterActiveInstances, boolean joinWithXrScenarioTmp) {
      StringBuilder sqlBuf = new StringBuilder(256);

      String dimTableName = entity.getEntTable();

      // Build the select and the base of the from clause
      if ("FullKey".equalsIgnoreCase(field.getFieldName())) {
         sqlBuf.append("SELECT DISTINCT ic.fullkey \n");
      } else {
         sqlBuf.append("SELECT DISTINCT ic.localkey \n");
      }

      sqlBuf.append("  FROM wmn_instance_context ic, \n");
      sqlBuf.append("       wmn_context c");
      if (StringUtils.isNotBlank(dimTableName)) {
         sqlBuf.append(",\n");
         sqlBuf.append("       ").append(dimTableName).append(" et");
      }

      if (filterActiveInstances && entity.isScenarioEntity()) {
         sqlBuf.append(",\n");
         sqlBuf.append("       wmn_instance i");
      }

      if (joinWithXrScenarioTmp) {
         sqlBuf.append(",\n");
         sqlBuf.append("       xr_scenario_tmp scenario");
      }

      // build the Where clause
      sqlBuf.append("\n WHERE ic.entity_id = ? \n");
      sqlBuf.append("   AND ic.context_id = c.context_id \n");
      sqlBuf.append("   AND c.context_use = ? \n");

      // form the join of the instance context to instance table
      if (StringUtils.isNotBlank(dimTableName)) {
         sqlBuf.append("   AND ic.instance_id = et.instance_id \n");
      }

      if (filterActiveInstances && entity.isScenarioEntity()) {
         sqlBuf.append("   AND ic.instance_id = i.instance_id \n");
         sqlBuf.append("   AND i.active = 'y' \n");
      }

      // join with scenario entity so that records on that entity that were not
      // in
      // the scenario will not be used
      if (joinWithXrScenarioTmp) {
         sqlBuf.append("   AND ic.instance_id = scenario.instance_id \n");
      }

      // Set the order by value
      if ("FullKey".equalsIgnoreCase(field.getFieldName())) {
         sqlBuf.append(" ORDER BY ic.fullkey");
      } else {
         sqlBuf.append(" ORDER BY ic.localkey");
      }

      return sqlBuf.toString();
   }

   /**
    * Get the SQL that will return the requested field values
    */
   private String getDimensionFieldValueSql(WmField field,
         boolean filterActiveInstances, boolean joinWithXrScenarioTmp,
         boolean joinedWithEntity) {
      StringBuilder sqlBuf = new StringBuilder(256);

      // Build the select and the base of the from clause
      sqlBuf.append("SELECT DISTINCT t.").append(field.tableColumn()).append(
            "\n");
      sqlBuf.append("  FROM ").append(field.tableName()).append(" t");

      if (joinWithXrScenarioTmp) {
         sqlBuf.append(",\n");
         sqlBuf.append("       xr_scenario_tmp scenario");
      }

      if (filterActiveInstances && field.entity().isScenarioEntity()
            && !joinedWithEntity) {
         sqlBuf.append(",\n");
         sqlBuf.append("       wmn_instance i");
      }

      // build the Where clause
      boolean addAndToWhere = false;
      // The first condition added opens the WHERE clause and the later ones add AND, tracked by
      // addAndToWhere, so any mix of the three filters produces valid SQL.
      if (filterActiveInstances && field.entity().isScenarioEntity()) {
         if (joinedWithEntity) {
            sqlBuf.append("\n WHERE t.active = 'y' \n");
         } else {
            sqlBuf.append("\n WHERE t.instance_id = i.instance_id \n");
            sqlBuf.append("   AND i.active = 'y' \n");
         }
         addAndToWhere = true;
      }

      // join with scenario entity so that records on that entity that were not
      // in
      // the scenario will not be used
      if (joinWithXrScenarioTmp) {
         if (addAndToWhere) {
            sqlBuf.append("   AND ");
         } else {
            sqlBuf.append("\n WHERE ");
         }
         sqlBuf.append("t.instance_id = scenario.instance_id \n");
         addAndToWhere = true;
      }

      // add entity_id filter
      if (joinedWithEntity) {
         if (addAndToWhere) {
            sqlBuf.append("   AND ");
         } else {
            sqlBuf.append("\n WHERE ");
         }
         sqlBuf.append("t.entity_id = ? \n");
      }

      sqlBuf.append(" ORDER BY " + field.tableColumn());

      return sqlBuf.toString();
   }

   /**
    * Get the dictionary associated with the datasource. Try to get dictionary
    * out of Soft Reference cache first.
    *
    * @param conn
    * @throws WmDictionaryException
    * @return WmBaseDbDictionary
    */
   private WmBaseDbDictionary getModuleVersionDictionary(Connection conn)
         throws WmDictionaryException {
      WmBaseDbDictionary dict = null;

      if (_mvFieldDictionaryRef != null) {
         dict = _mvFieldDictionaryRef.get();
      }

      // A reused dictionary is pointed at the current connection; callers must call
      // clearConnection when finished.
      if (dict != null) {
         dict.setConnection(conn);
      } else {
         dict = new WmProspectDictionary(conn);

         _mvFieldDictionaryRef = new SoftReference<>(dict);
      }

      return dict;
   }

   /**
    * Fill the scenario table on the remote connection with the instances the
    * user's groups may access for a dimension field. Returns false when a group filter has no
    * rows: that group is not restricted, and the table is not joined.
    */
   private boolean populateScenarioTable(Connection conn, Connection remoteConn,
         WmBaseDbDictionary dict, WmCommonField field)
               throws LocalizedException {
      WmEntity fieldEntity = dict.findEntity(field.getEntityName());
      WmFilterApi dictApi = new WmFilterApi();
      WmFilterExpRow[] selFields = null;

      GroupLevelAccessApi glApi = new GroupLevelAccessApi();
      // Each group that has a remote filter adds one OR term built from its first expression row.
      // A group filter with no rows ends the method without populating the table.
      List<String> groupNames = glApi.getGroupsForUser(conn, _userName);
      String whereClause = "";
      boolean appendOr = false;
      for (int i = 0; i < groupNames.size(); i++) {
         String groupName = groupNames.get(i);
         WmFilterExpression gExp = dictApi.getDSRemoteFilter(conn,
               _dsKey, groupName);
         if (gExp != null) {
            selFields = gExp.getExpressionRows();
            if (selFields == null || selFields.length == 0) {
               return false;
            }
            if (appendOr) {
               whereClause += " OR ";
            }
            String temp = glApi.writeRight(selFields[0]);
            whereClause += "ic_System." + selFields[0].getField().getFieldName()
                  + " " + temp;
            appendOr = true;
         }
      }

      // When no group has a remote filter, xr_scenario_tmp is left as it is.
      if (!appendOr) {
         return true;
      }

      // The entity and field for the filtered insert come from the last group filter that was
      // read, since selFields holds the rows from that final match.
      WmEntity entity = dict
            .findEntity(selFields[0].getField().getEntityName());
      WmField field2 = dict.findField(entity, selFields[0].getField()
            .getFieldName());

      PrepareFilteredXrScenarioTmpDAO updateCT = new PrepareFilteredXrScenarioTmpDAO(fieldEntity,
            field2, whereClause);

      try {
         updateCT.execute(remoteConn, dict);
      } catch (Exception ex) {
         // Any failure of the filtered insert is reported as the not-dimension error for this
         // field.
         String msg = "populateScenarioTable: Unable to gather data for a non-dimension field: "
               + field.getEntityName() + "." + field.getFieldName();

         _logger.error(msg);
         throw new LocalizedException(
               "report.definition.util.not_dimension", field.getEntityName(),
               field.getFieldName());
      }

      return true;
   }

   /**
    * Get the current Module Version list if it isn't cached locally, acquire it
    * and cache the entry
    */
   private WmModuleVersion[] getModuleVersionList(Connection conn)
         throws LocalizedException {
      WmModuleVersion[] modVersions = null;

      if (_modVersionListRef != null) {
         modVersions = _modVersionListRef.get();
      }

      // An empty cached list is treated like a cleared reference and is fetched again, so an empty
      // result is never served from the cache without a retry.
      if (modVersions == null || modVersions.length == 0) {
         WmDataSourcePk dsPk = new WmDataSourcePk(_dsKey.getName());
         modVersions = _modVersionApi.getModuleVersionsFromDataSource(conn,
               dsPk);

         _modVersionListRef = new SoftReference<>(modVersions);
      }

      // If can't find module version, throw exception
      if (modVersions.length == 0) {
         String msg = "updateModuleVersionCache: Unable to determine module version from datasource:"
               + _dsKey.getName();

         _logger.error(msg);
         throw new LocalizedException("report.definition.util.no_moduleversion",
               _dsKey.getName());
      }

      return modVersions;
   }

   /**
    * Get the peg fields only
    */
   private WmCommonField[] extractPegFieldsOnly(WmCommonField[] origFields) {
      List<WmCommonField> tmpList = new ArrayList<>();

      for (int i = 0; i < origFields.length; i++) {
         WmCommonField tmpField = origFields[i];
         // Histogram reports are limited to fields in the "Peg Count" group.
         if ("Peg Count".equals(tmpField.getGroupName())) {
            tmpList.add(tmpField);
         }
      }

      WmCommonField[] pegFields = new WmCommonField[tmpList.size()];
      tmpList.toArray(pegFields);

      return pegFields;
   }

   /**
    * Get the most frequent frequency ID from the list.
    *
    * @param conn
    * @param fields
    * @throws LocalizedException
    * @return int
    */
   private int getMostFrequentFrequencyId(Connection conn, WmApiField[] fields)
         throws LocalizedException {
      if (fields == null) {
         throw new IllegalArgumentException(
               "Field array may be empty but NOT null.");
      }

      int freqSeconds = 0;
      WmBaseDbDictionary dict = null;
      Connection remoteConn = null;

      try {
         if (_isEnterpriseDS) {
            dict = new WmEnterpriseDictionary(conn);

         } else {
            remoteConn = getRemoteConnection("getMostFrequentFrequencyId: ");
            dict = getModuleVersionDictionary(remoteConn);
         }

         freqSeconds = determineMostFrequentFrequencyId(fields, dict);
      } finally {
         if (dict != null) {
            dict.clearConnection();
         }

         WmSqlUtil.closeConnection(remoteConn);
      }

      return freqSeconds;
   }

   private int determineMostFrequentFrequencyId(WmApiField[] fields,
         WmBaseDbDictionary dict) throws WmDictionaryException {
      // Default frequency ID
      int currFreq = 7;

      for (int i = 0; i < fields.length; i++) {
         // smallest frequency ID means "more frequent"
         int nextFreq = dict
               .findField(fields[i].getEntityName(), fields[i].getFieldName())
               .frequencyId();

         if (nextFreq < currFreq) {
            currFreq = nextFreq;
         }
      }

      return currFreq;
   }

   /**
    * Get the frequency seconds for the input frequencyID.
    *
    * @param conn
    * @param frequencyId
    * @throws LocalizedException
    * @return int
    */
   private int getFrequencySeconds(Connection conn, int frequencyId)
         throws LocalizedException {
      PreparedStatementWrapper wrappedSt = null;
      ResultSet rs = null;
      int frequencySeconds = 3600;
      long start = System.currentTimeMillis();
      String sql = "SELECT seconds \n" + "  FROM wm_frequency \n"
            + " WHERE frequency_id = ? \n";

      try {
         wrappedSt = new PreparedStatementWrapper(conn.prepareStatement(sql));
         wrappedSt.setInt(1, frequencyId);
         rs = wrappedSt.executeQuery();
         if (rs.next()) {
            frequencySeconds = rs.getInt(1);

            if (rs.wasNull()) {
               frequencySeconds = 3600;
            }
         }
      } catch (SQLException sqle) {
         WmSqlUtil.handleUnexpectedSQLException("getFrequencySeconds: ", sqle,
               sql, wrappedSt, _logger);
      } finally {
         WmSqlUtil.closeObjects(wrappedSt, rs);
      }

      // If we were unable to find the frequency seconds value return 3600 (for
      // sanity sake)

      long time = System.currentTimeMillis() - start;
      if (_logger.isDebugEnabled()) {
         _logger.debug("getFrequencySeconds: done  time: " + time + "ms");
      }

      return frequencySeconds;
   }

   /**
    * Find fields that are available for an entity that also have thresholds and
    * limits defined with them.
    *
    * @return WmCommonField
    * @throws LocalizedException
    * @param entity WmEnterpriseEntity
    */
   public WmCommonField[] getFieldsWithLimits(WmApiEntity entity)
         throws LocalizedException {
      if (entity == null) {
         throw new IllegalArgumentException();
      }

      // Ensure that the entity is de-normalized (all parts are valid)
      entity.valid();

      WmCommonField[] fields = null;
      WmApiEntity lastEntity = null;

      if (_fieldsWithLimitsCacheRef != null) {
         fields = _fieldsWithLimitsCacheRef.get();
      }
      if (_fieldsWithLimitsCacheEntityRef != null) {
         lastEntity = _fieldsWithLimitsCacheEntityRef.get();
      }
      if (fields != null && entity.equals(lastEntity)) {
         if ("Histogram".equals(_reportType)) {
            return extractPegFieldsOnly(fields);
         }

         return fields;
      }

      Connection conn = null;

      try {
         conn = WmDataSourceUtil.getConnection();
         // With no data source key or an enterprise data source no fields with limits are
         // returned; otherwise the module version path is always used.
         if (_dsKey == null || _isEnterpriseDS) {
            // Add the known fields to the final list
            fields = new WmCommonField[0];
         } else {
            // Get the list of module versions with the entity available on each
            // module version
            List<WmModuleVersion> modVersions = getModuleVersionsForEntity(
                  conn, entity);
            Set<WmCommonField> entSet = new HashSet<>();

            // Get the list of fields for each module version
            for (int i = 0; i < modVersions.size(); i++) {
               WmModuleVersion tmpModVersion = modVersions.get(i);

               WmCommonField[] tmpFields = _modFieldApi
                     .getAllModuleVersionReportFieldsWithLimits(conn,
                           tmpModVersion, _dsKey, entity);
               entSet.addAll(Arrays.asList(tmpFields));
            }

            // Add the filtered fields to the final list
            fields = new WmCommonField[entSet.size()];
            entSet.toArray(fields);
         }
      } finally {
         WmSqlUtil.closeConnection(conn);
      }

      _fieldsWithLimitsCacheRef = new SoftReference<>(fields);
      _fieldsWithLimitsCacheEntityRef = new SoftReference<>(entity);

      if ("Histogram".equals(_reportType)) {
         return extractPegFieldsOnly(fields);
      }

      return fields;
   }

   public void setUserName(String name) {
      _userName = name;
   }

   /**
    * The names of the vendors known to the data source.
    */
   public String[] getVendorNames() throws LocalizedException {
      Connection conn = null;
      try {
         conn = _isEnterpriseDS ? WmDataSourceUtil.getConnection()
               : getRemoteConnection("getVendorNames: ");
         Collection vendors = GetEnterpriseVendorsDAO.execute(conn, _isEnterpriseDS);
         List<String> names = new ArrayList<>();
         for (Iterator it = vendors.iterator(); it.hasNext();) {
            names.add(((WmVendorInformation) it.next()).getVendorName());
         }
         return names.toArray(new String[names.size()]);
      } finally {
         WmSqlUtil.closeConnection(conn);
      }
   }

   /**
    * The entity discriminators, keyed by their Integer id.
    */
   public HashMap getEntityDiscriminators() throws LocalizedException {
      return _discriminatorApi.getEntityDiscriminators(null);
   }

   public HashMap getDiscriminatorVendors() throws LocalizedException {
      return _discriminatorApi.getDiscriminatorVendors(getEntityDiscriminators());
   }

   public HashMap getDiscriminatorTechnologies() throws LocalizedException {
      return _discriminatorApi.getDiscriminatorTechnologies(getEntityDiscriminators());
   }

   /**
    * The technology ids of getDiscriminatorTechnologies, keyed by technology name.
    */
   public HashMap<String, Integer> getDiscriminatorTechnologyNames() throws LocalizedException {
      HashMap<String, Integer> names = new HashMap<>();
      for (Iterator it = getDiscriminatorTechnologies().entrySet().iterator(); it.hasNext();) {
         Map.Entry e = (Map.Entry) it.next();
         names.put((String) e.getValue(), (Integer) e.getKey());
      }
      return names;
   }

   public HashMap getDiscriminatorSubsystems() throws LocalizedException {
      return _discriminatorApi.getDiscriminatorSubsystems(getEntityDiscriminators());
   }

   public HashMap getDiscriminatorQualifiers() throws LocalizedException {
      return _discriminatorApi.getDiscriminatorQualifiers(getEntityDiscriminators());
   }
}
