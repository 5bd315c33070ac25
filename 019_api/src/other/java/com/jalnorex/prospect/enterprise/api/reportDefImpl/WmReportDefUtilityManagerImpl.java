/*
 * Collects the entities, fields, dimension values, time-slice counts, busy hours and stored
 * summaries that a report definition editor offers. Data comes either from the local enterprise
 * database or from a configured remote datasource. Every public call opens a local connection and
 * asks isEnterpriseDataSource which branch to take: the enterprise branch uses the enterprise
 * entity, field and instance APIs. The other branch merges results across the datasource's module
 * versions and, for instance data, opens a remote connection that getRemoteConnection only hands
 * out after getTimeSlices has marked the datasource active. Most results are kept in instance
 * fields as single-entry or load-once caches. A "Histogram" report type narrows results to parent
 * entities and "Peg Count" fields, and empties several other lists.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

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
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFullKeyField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.dao.EntityRelationDAO;
import com.jalnorex.prospect.enterprise.api.dao.PrepareFilteredXrScenarioTmpDAO;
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
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The Report Definition Utility class is used to gather information about available objects when
 * creating (or editing) report definitions. The accessors are the same, but the source differs
 * depending on the datasource (or lack thereof) associated with this class instance. If a datasource
 * is associated with this class instance, 'remote' information is gathered. In this case, the instance
 * specific information gathered is pertinent to the datasource of interest.
 */
public class WmReportDefUtilityManagerImpl implements WmReportDefUtilityManager {
    private final Logger _logger = LogHelper.getLogger(this.getClass());

    /**
     * Enterprise-side APIs, created only by the constructor when the datasource checks as
     * enterprise; otherwise they stay null and only enterprise branches use them.
     */
    private WmEnterpriseEntityApi            _entEntityApi = null;
    private WmEnterpriseFieldApi             _entFieldApi = null;
    private WmInstanceApi                    _entInstanceApi = null;
    private EntityRelationDAO                _entRelationDao = null;

    /**
     * Module-version APIs, created only when the constructor's datasource check answers
     * non-enterprise.
     */
    private WmModuleVersionEntityApi         _modEntityApi = null;
    private WmModuleVersionFieldApi          _modFieldApi = null;
    private WmModuleVersionApi               _modVersionApi = null;
    /**
     * Always created in the constructor, before the first isEnterpriseDataSource call that needs
     * it to look up the enterprise datasource key.
     */
    private WmDataSourceApi                  _dsApi = null;

    /**
     * Module versions of the remote datasource, loaded by updateModuleVersionList and reloaded
     * only while this is null or empty.
     */
    private WmModuleVersion[]                _modVersionList = null;
    /**
     * Single-entry cache: _modVersionCache holds the module versions that contain
     * _modVersionCacheEntity, the entity of the last successful getModuleVersionsForEntity call.
     */
    private WmApiEntity                      _modVersionCacheEntity = null;
    private ArrayList                        _modVersionCache = null;

    /**
     * Filled by the filter methods and cleared at the start of each recompute; both end up holding
     * the selected entity, which getEntities(entity) uses to detect that the relationships are
     * already known. The child set also keeps copies created from relationship rows.
     */
    private HashSet                          _parentEntityCache = new HashSet();
    private HashSet                          _childEntityCache = new HashSet();
    /**
     * Full entity list, loaded by the first successful getEntities() and then returned for the
     * life of the instance without refreshing.
     */
    private WmCommonEntity[]                 _entityCache = null;

    /**
     * Single-entry cache of the unfiltered report fields of _fieldCacheEntity; the Histogram
     * filter is applied on every read, not stored.
     */
    private WmCommonField[]                  _fieldCache = null;
    private WmApiEntity                      _fieldCacheEntity = null;

    /**
     * Load-once caches; on the enterprise datasource both become empty arrays.
     */
    private WmRemoteStoredBH[]               _storedBHCache = null;
    private WmStoredSummary[]                _storedSummaryCache = null;

    /**
     * Single-entry cache of the dimension fields gathered for _dimensionFieldEntity.
     */
    private WmCommonField[]                  _dimensionFieldCache = null;
    private WmApiEntity                      _dimensionFieldEntity = null;

    /**
     * Created lazily by setupModuleVersionDictionary and then reused with its connection swapped;
     * callers detach it with clearConnection once their query is done.
     */
    private WmProspectDictionary             _mvFieldDictionary = null;

    /**
     * Single-entry cache of getDimensionFieldValues, keyed by both the field and the
     * active-instance flag, so a change of either reloads the values.
     */
    private String[]                         _lastFieldValues = null;
    private boolean                          _lastActiveInstanceSetting = false;
    private WmApiField                       _lastField = null;

    /**
     * Zero means not loaded yet. Only getRemoteTimeSlices sets _dataSourceOk, from the
     * datasource's active and deleted flags.
     */
    private int                              _timeSlices = 0;
    private int                              _bhTimeSlices = 0;
    private boolean                          _dataSourceOk = false;

    /** The case-sensitive datasource name are stored for use with gathering remote data
        instances */
    private WmDataSourcePk                   _dsKey = null;

    /**
     * _userName selects the groups whose remote filters restrict instances; _reportType is
     * compared to "Histogram" to narrow results.
     */
    private String                           _userName;
    private String                           _reportType;

    // Group security feature constant

    public static final String DS_GROUP_SECURITY = "Feature.Datasource_Group_Security";
    /**
    This constructor is used to create an instance to gather 'remote' data from
    the datasource of interest.

    @param dsKey the datasource key the information of interest is pertinent to
    @param userName the name of the user logged in
    @param reportType the type of the repository item
    */
    public WmReportDefUtilityManagerImpl(WmDataSourcePk dsKey, String userName, String reportType) {
        // The keys must be stored before isEnterpriseDataSource runs below, since that check reads
        // _dsKey.
        _dsKey = dsKey;
        _userName = userName;
        _reportType = reportType;

        Connection conn = null;
        _dsApi = new WmDataSourceApi();

        try {
            // The connection is used only for the datasource check that decides which API set to
            // create.
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                _entEntityApi = new WmEnterpriseEntityApi();
                _entFieldApi = new WmEnterpriseFieldApi();
                _entInstanceApi = new WmInstanceApi();
                _entRelationDao = new EntityRelationDAO();
            }
            else {
                _modEntityApi = new WmModuleVersionEntityApi();
                _modFieldApi = new WmModuleVersionFieldApi();
                _modVersionApi = new WmModuleVersionApi();
            }
        }
        catch (LocalizedException le) {
            // A failed lookup is only logged, so the instance is still built, but with neither API
            // set created.
            _logger.error(le);
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }

    /**
    Provide access to the WmDataSourcePk instance, the key which identifies the datasource
    associated with this class instance. A null object is returned when it is local data
    source.

    @return WmDataSourcePk
    */
    public WmDataSourcePk getDataSourcePk() {

        return _dsKey;
    }

    public String getReportType() {
        return _reportType;
    }
    /**
    Provides all the report Entities available on the Datasource configured
    with this instance of the class.

    @return WmCommonEntity[]
    @exception LocalizedException
    */
    public WmCommonEntity[] getEntities() throws LocalizedException {

        // The cached array itself is returned, so every caller shares one instance.
        if (_entityCache != null) {
            return _entityCache;
        }

        Connection conn = null;
        Set es = null;
        WmCommonEntity[] entities = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                entities = _entEntityApi.getEnterpriseEntities(conn);
            }
            else {
                // Throws when the datasource has no module versions. Report entities of each
                // version are merged in a HashSet, so an entity present in several versions
                // appears once and the order of the result is not defined.
                updateModuleVersionList(conn);
                es = new HashSet();
                for (int i = 0; i < _modVersionList.length; i++) {
                    WmModuleVersionEntity[] mes = _modEntityApi.getModuleVersionReportEntities(conn, _modVersionList[i]);
                    for (int j = 0; j < mes.length; j++) {
                        es.add(mes[j]);
                    }
                }
                entities = new WmCommonEntity[es.size()];
                es.toArray(entities);
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        // Set only after the finally block completes, so a failed load leaves the cache null and
        // the next call retries.
        _entityCache = entities;
        return entities;
    }

    /**
    Method to return an array of Entities that are associated to the supplied Entity.
    All zone and domain (parent) entites are returned as well as all snapshot (child)
    entities.

    @param entity WmApiEntity
    @return WmCommonEntity[]
    @exception LocalizedException
    */
    public synchronized WmCommonEntity[] getEntities(WmApiEntity entity) throws LocalizedException {
        // Use caches if possible to eliminate unnecessary db access.
        if (_parentEntityCache.contains(entity) && _childEntityCache.contains(entity)) {
            // Histogram reports use only parent entities, so the cached parents are returned
            // directly.
            if ("Histogram".equals(_reportType)) {
                // Both filter methods end by adding the selected entity to both caches, so finding
                // it in both means the related set has already been built and no database access
                // is needed.
                return (WmCommonEntity[])_parentEntityCache.toArray(new WmCommonEntity[0]);
            }
            // Cloned so that merging the child entities does not change the parent cache.
            Set entitySet = (Set) _parentEntityCache.clone();
            entitySet.addAll(_childEntityCache);

            WmCommonEntity[] entities = new WmCommonEntity[entitySet.size()];
            entitySet.toArray(entities);

            return entities;
        }

        // Determine all available entities.
        WmCommonEntity[] entities = getEntities();
        // A null entity gets the full list, and the parent and child caches are left as they were.
        if (entity == null) {
            // Nothing more to do.
            return entities;
        }

        // Store the comprehensive entity list in a map for easily retrieval.
        // 'key' -> WmApiEntity instance
        // 'value' -> WmCommonEntity instance
        HashMap entityNameInstanceMap = new HashMap(entities.length);

        // Store the relationship between a parent entity and the children in a map
        // 'key' -> WmApiEntity instance
        // 'value' -> ArrayList of WmCommonEntity instances
        HashMap parentChildMap = new HashMap(entities.length);

        // For entities A (no parent), B (parent A) and C (parent B), selecting B yields
        // parentChildMap {A:[B], B:[C]}. The filter then returns {A, B, C}, with parent cache {A,
        // B} and child cache {B, C}; for Histogram only {A, B} is returned.
        buildEntityMaps(entities, entityNameInstanceMap, parentChildMap);

        Connection conn = null;
        Set es = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                // The enterprise branch adds entities reached through the relationship table on
                // top of the name-based parent links.
                es = filterEnterpriseEntities(conn, entity, entityNameInstanceMap, parentChildMap);
            }
            else {
                // The module-version branch follows only the parent names carried by the entities.
                es = filterModuleVersionEntities(entity, entityNameInstanceMap, parentChildMap);
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        entities = new WmCommonEntity[es.size()];
        es.toArray(entities);

        // Histogram reports only use the parent entities.
        if ("Histogram".equals(_reportType)) {
            // The parent cache also holds the selected entity, so a Histogram report still sees
            // it.
            entities = (WmCommonEntity[])_parentEntityCache.toArray(new WmCommonEntity[0]);
        }
        return entities;
    }

    /**
    Retrieve all parent level entities for the supplied Entity

    @param entity WmApiEntity
    @return WmCommonEntity[]
    @exception LocalizedException
    */
    public synchronized WmCommonEntity[] getParentEntities(WmApiEntity entity) throws LocalizedException {
        // Called only to fill _parentEntityCache; its return value is dropped. For a null entity
        // getEntities returns before touching the caches, so whatever they held from an earlier
        // call is returned.
        getEntities(entity);
        WmCommonEntity[] entities = new WmCommonEntity[_parentEntityCache.size()];
        _parentEntityCache.toArray(entities);
        return entities;
    }

    /**
    Return all report fields for the supplied Entity

    @param entity WmApiEntity
    @return WmCommonField[]
    @exception LocalizedException
    */
    public synchronized WmCommonField[] getFields(WmApiEntity entity) throws LocalizedException {
        // Checked before entity.valid() so a null entity gets IllegalArgumentException rather than
        // failing on the call.
        if (entity == null) {
            throw new IllegalArgumentException();
        }
        entity.valid();
        // The cache matches by equals on the entity, so an equal but distinct instance also hits
        // it.
        if (_fieldCache != null && entity.equals(_fieldCacheEntity) ) {
            if ("Histogram".equals(_reportType)) {
                return extractPegFieldsOnly(_fieldCache);
            }
            return _fieldCache;
        }

        Connection conn = null;
        Set fs = null;
        WmCommonField[] fields = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                fields = _entFieldApi.getEnterpriseReportFields(conn, entity);
            }
            else {
                // Throws when no module version holds the entity. Fields of each version that has
                // it are merged in a HashSet, dropping duplicates.
                ArrayList mvList = getModuleVersionsForEntity(conn, entity);
                fs = new HashSet();

                for (int i = 0; i < mvList.size(); i++) {
                    WmModuleVersion modVer = (WmModuleVersion)mvList.get(i);
                    WmModuleVersionField[] mvField = _modFieldApi.getAllModuleVersionReportFields(conn, modVer, _dsKey, entity);
                    fs.addAll(Arrays.asList(mvField));
                }
                fields = new WmCommonField[fs.size()];
                fs.toArray(fields);
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        // The full field list is cached; the Histogram filter below produces a new array each
        // time.
        _fieldCache = fields;
        _fieldCacheEntity = entity;
        if ("Histogram".equals(_reportType)) {
            fields = extractPegFieldsOnly(fields);
        }
        return fields;
    }


    /**
    Return all busy hour fields for the supplied Entity

    @param entity WmApiEntity
    @return WmCommonField[]
    @exception LocalizedException
    */
    public WmCommonField[] getBHDFields(WmApiEntity entity) throws LocalizedException {
        // Busy hour fields are not offered for Histogram reports. This method has no cache and no
        // null check of its own.
        if ("Histogram".equals(_reportType)) {
            return new WmCommonField[0];
        }
        Connection conn = null;
        Set fs = null;
        WmCommonField[] fields = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                fields = _entFieldApi.getEnterpriseBHFields(conn, entity);
            }
            else {
                ArrayList mvList = getModuleVersionsForEntity(conn, entity);
                fs = new HashSet();

                for (int i = 0; i < mvList.size(); i++) {
                    WmModuleVersion modVer = (WmModuleVersion)mvList.get(i);
                    // Each module version that holds the entity contributes its busy hour fields;
                    // the HashSet merges duplicates.
                    WmModuleVersionField[] mvField = _modFieldApi.getAllModuleVersionBHFields(conn, modVer, _dsKey, entity);
                    fs.addAll(Arrays.asList(mvField));
                }
                fields = new WmCommonField[fs.size()];
                fs.toArray(fields);
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        return fields;
    }

    /**
    Return the default group by fields for the supplied Entity.

    @param entity WmApiEntity
    @return WmCommonField[]
    @exception LocalizedException
    */
    public WmCommonField[] getDefaultGroupByFields(WmApiEntity entity) throws LocalizedException {
        // Histogram reports get no default grouping.
        if ("Histogram".equals(_reportType)) {
            return new WmCommonField[0];
        }

        Connection conn = null;
        WmCommonField[] fields = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                fields = _entFieldApi.getDimensionKeyFields(conn, entity);
            }
            else {
                ArrayList mvList = getModuleVersionsForEntity(conn, entity);
                // The loop stops at the first module version with an active FullKey field for the
                // entity. The result is always a one-element array, and its element is null when
                // no version has that field.
                WmApiField field = new WmApiField(entity.getEntityName(), "FullKey");
                WmModuleVersionField modField = null;
                boolean activeOnly = true;

                int i = 0;
                while (modField == null && i < mvList.size()) {
                    WmModuleVersion modVer = (WmModuleVersion)mvList.get(i);
                    modField = _modFieldApi.getModuleVersionField(conn, modVer, field, activeOnly);
                    i++;
                }
                fields = new WmCommonField[1];
                fields[0] = modField;
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        return fields;
    }

    /**
    Return all dimension report fields for the supplied Entity

    @param entity WmApiEntity
    @return WmCommonField[]
    @exception LocalizedException
    */
    public synchronized WmCommonField[] getDimensionFields(WmApiEntity entity) throws LocalizedException {

        if (entity == null) {
            throw new IllegalArgumentException();
        }
        // Same single-entry pattern as getFields, but with no Histogram filtering.
        if (_dimensionFieldCache != null && entity.equals(_dimensionFieldEntity)) {
            return _dimensionFieldCache;
        }

        Connection conn = null;
        Set fs = new HashSet();

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                // Called to fill _parentEntityCache. Dimension fields are then gathered from every
                // parent entity, the selected one included, and merged in the HashSet.
                getEntities(entity);
                Iterator it = _parentEntityCache.iterator();
                while (it.hasNext()) {
                    WmApiEntity cEntity = (WmApiEntity)it.next();
                    WmCommonField[] fields = _entFieldApi.getDimensionReportFields(conn, cEntity);
                    for (int j = 0; j < fields.length; j++) {
                        fs.add(fields[j]);
                    }
                }
            }
            else {
                // Off the enterprise datasource only the entity's own module versions are
                // searched, not its parents.
                ArrayList mvList = getModuleVersionsForEntity(conn, entity);
                for (int i = 0; i < mvList.size(); i++) {
                    WmModuleVersion modVer = (WmModuleVersion)mvList.get(i);
                    WmModuleVersionField[] fields = _modFieldApi.getModuleVersionReportDimensionFields(conn, modVer, entity);
                    for (int j = 0; j < fields.length; j++) {
                        fs.add(fields[j]);
                    }
                }
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        WmCommonField[] fields = new WmCommonField[fs.size()];
        fs.toArray(fields);

        // Set after the finally block, so a failed load keeps the previous cache entry.
        _dimensionFieldCache = fields;
        _dimensionFieldEntity = entity;

        return fields;
    }

    /**
    On a datasource not associated to JalnoRex Enterprise this method will make a connection to the
    datasource and retrieve the string values from the supplied field.

    @param field WmCommonField
    @param activeInstanceSetting boolean
    @return String[]
    @exception LocalizedException
    */
    public synchronized String[] getDimensionFieldValues(WmCommonField field, boolean activeInstanceSetting) throws LocalizedException {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        // A hit needs the same field, by equals, and the same active-instance flag as the last
        // successful call.
        if (_lastFieldValues != null && field.equals(_lastField) && _lastActiveInstanceSetting == activeInstanceSetting) {
            return _lastFieldValues;
        }

        Connection promConn = null;
        Connection remoteConn = null;
        String[] dimFieldValues = null;

        try {
            promConn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(promConn)) {
                // The enterprise path reads instance values locally and does not use
                // activeInstanceSetting.
                dimFieldValues = _entInstanceApi.getInstanceFieldValues(promConn, field);
            }
            else {
                // getRemoteConnection checks datasource health first and throws if it is inactive;
                // the flag is passed on as exactNumberOfInstances, which adds the active-instance
                // join.
                remoteConn = getRemoteConnection("getDimensionFieldValues: ");
                dimFieldValues = getRemoteDimensionFieldValues(promConn, remoteConn, field, activeInstanceSetting);
            }
        }
        finally {
            // Detaches the module-version dictionary from the remote connection before that
            // connection is closed. The check on _dsKey skips this on the local enterprise
            // datasource.
            if (_dsKey != null && _mvFieldDictionary != null) {
                _mvFieldDictionary.clearConnection();
            }
            WmSqlUtil.closeConnection(remoteConn);
            WmSqlUtil.closeConnection(promConn);
        }
        _lastField = field;
        _lastActiveInstanceSetting = activeInstanceSetting;
        _lastFieldValues = dimFieldValues;
        return dimFieldValues;
    }

    /**
    Determine the number of timeslices a day for a configured datasource.

    @return int
    @exception LocalizedException
    */
    public int getTimeSlices() throws LocalizedException {
        // Zero marks not loaded, so a load that leaves zero is retried on the next call.
        if (_timeSlices > 0) {
            return _timeSlices;
        }

        Connection conn = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                // Sets _timeSlices from the enterprise entity view; if the view returns no row it
                // stays zero and zero is returned.
                getEnterpriseTimeSlices(conn);
            }
            else {
                // Loads both slice counts and _dataSourceOk, and throws when no report time-slice
                // count is found.
                getRemoteTimeSlices(conn);
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        return _timeSlices;
    }

    /**
    Determine the number of busy hour timeslices a day for a configured datasource.

    @return int
    @exception LocalizedException
    */
    public int getBHTimeSlices() throws LocalizedException {
        if (_bhTimeSlices > 0) {
            return _bhTimeSlices;
        }

        Connection conn = null;

        try {
            conn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(conn)) {
                // The enterprise datasource always reports 24 busy hour slices a day, one per
                // hour.
                _bhTimeSlices = 24;
                return _bhTimeSlices;
            }
            else {
                // Loads _bhTimeSlices along with the report count; a busy hour count that is not
                // positive falls back to the report count.
                getRemoteTimeSlices(conn);
            }
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }

        return _bhTimeSlices;
    }

    /**
    Determine the number of timeslices a day based on the combination of fields.

    @param fields WmApiField[]
    @return int
    @exception LocalizedException
    */
    public int getMostFrequentTimeSlices(WmApiField[] fields) throws LocalizedException {
        // The connection is opened before the try, so a failure to open it has nothing to close.
        Connection conn = WmDataSourceUtil.getNewConnection();

        try {
            int frequencyId = getMostFrequentFrequencyId(conn, fields);
            int secondsDay = 60 * 60 * 24;
            int frequencySeconds = getFrequencySeconds(conn, frequencyId);
            // A day has 86400 seconds; a frequency of 900 seconds gives 86400 / 900 = 96 slices,
            // and 3600 seconds gives 24.
            return (secondsDay / frequencySeconds);
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }

    /**
    Obtain an array of the busyhours defined for a datasource.

    @return WmRemoteStoredBH[]
    @exception LocalizedException
    */
    public WmRemoteStoredBH[] getStoredBusyHours() throws LocalizedException {
        // Checked before the cache, so a Histogram instance always gets a new empty array.
        if ("Histogram".equals(_reportType)) {
            return new WmRemoteStoredBH[0];
        }
        WmRemoteStoredBH[] bhList = null;
        if (_storedBHCache != null) {
            return _storedBHCache;
        }
        Connection conn = null;
        Connection promConn = null;

        try {
            promConn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(promConn)) {
                // The enterprise datasource has no stored busy hours; the empty array is cached so
                // the check is not repeated.
                bhList = new WmRemoteStoredBH[0];
                _storedBHCache = bhList;
                return bhList;
            }
            else {
                // Opening the remote connection also loads _bhTimeSlices, which getRemoteStoredBH
                // copies into each entry.
                conn = getRemoteConnection("getStoredBusyHours: ");
                bhList = getRemoteStoredBH(conn);
            }
        }
        finally {
            WmSqlUtil.closeConnection(promConn);
            WmSqlUtil.closeConnection(conn);
        }

        _storedBHCache = bhList;
        return bhList;
    }

    /**
    Obtain an array of the daily stored summaries defined for a datasource.

    @return WmStoredSummary[]
    @exception LocalizedException
    */
    public WmStoredSummary[] getDailyStoredSummaries() throws LocalizedException {
        // 8, 9 and 10 are the frequency ids getRemoteStoredSummary assigns for spans "D", "W" and
        // "M".
        return filterStoredSummaries(8);
    }

    public WmStoredSummary[] getWeeklyStoredSummaries() throws LocalizedException {
        return filterStoredSummaries(9);
    }

    public WmStoredSummary[] getMonthlyStoredSummaries() throws LocalizedException {
        return filterStoredSummaries(10);
    }

    /**
    Obtain an array of the stored summaries defined for a datasource.

    @return WmStoredSummary[]
    @exception LocalizedException
    */
    public WmStoredSummary[] getStoredSummaries() throws LocalizedException{
        WmStoredSummary[] storedSummaries = null;
        if (_storedSummaryCache != null) {
            return _storedSummaryCache;
        }
        Connection conn = null;
        Connection promConn = null;

        try {
            promConn = WmDataSourceUtil.getNewConnection();
            if (isEnterpriseDataSource(promConn)) {
                // The enterprise datasource has no stored summaries; an empty cached array is
                // returned.
                _storedSummaryCache = new WmStoredSummary[0];
                return _storedSummaryCache;
            }
            else {
                // getRemoteConnection runs getTimeSlices first, so _bhTimeSlices is loaded before
                // the summaries copy it.
                conn = getRemoteConnection("getStoredSummaries: ");
                storedSummaries = getRemoteStoredSummary(conn);
            }
        }
        finally {
            WmSqlUtil.closeConnection(promConn);
            WmSqlUtil.closeConnection(conn);
        }

        _storedSummaryCache = storedSummaries;
        return storedSummaries;
    }

    /**
     * Adds every descendant of parent, depth first, following the name-based parent links in
     * parentChildMap. Each descendant is also recorded in _childEntityCache. The map is keyed by
     * WmApiEntity but looked up with a WmCommonEntity, so lookups only match when the two types
     * compare equal by entity name.
     */
    private void addChildEntities(WmCommonEntity parent, HashMap entityNameInstanceMap,
                                    HashMap parentChildMap, Set children)
    {
        List c = (List)parentChildMap.get(parent);
        // No entry means the entity has no children.
        if (c == null) { return; }

        Iterator children2 = c.iterator();
        while (children2.hasNext()) {
            WmCommonEntity child = (WmCommonEntity)children2.next();
            children.add(child);
            _childEntityCache.add(child);
            addChildEntities(child, entityNameInstanceMap, parentChildMap, children);
        }
    }

    /**
     * Adds the secondary entity of each relationship whose primary is already in children,
     * repeating passes until one adds nothing. Relationships whose primary is not yet present are
     * kept for the next pass; matched ones are dropped. With relations X->Y then A->X and only A
     * present, pass one adds X and keeps X->Y, and pass two adds Y. In the reverse order both are
     * added in one pass.
     */
    private void addChildRelations(List entityRelations, HashMap entityNameInstanceMap,
                                    HashMap parentChildMap, Set children)
    {
        if (entityRelations.isEmpty()) { return; }

        boolean needReview = true;
        List toReview = entityRelations;
        List qualifiedRelations = null;

        // Reused as lookup keys and renamed per relationship; they are only passed to contains and
        // never stored.
        WmApiEntity temp = new WmApiEntity();
        WmApiEntity child = new WmApiEntity();

        while (needReview && toReview.size() > 0) {
            needReview = false;
            qualifiedRelations = new ArrayList(toReview.size());
            Iterator relItr = toReview.iterator();

            while (relItr.hasNext()) {
                EntityRelationship er = (EntityRelationship)relItr.next();
                String entityName = er.getPrimaryField().getEntityName();
                temp.setEntityName(entityName);
                if (children.contains(temp)) {
                    entityName = er.getSecondaryField().getEntityName();
                    child.setEntityName(entityName);
                    if (!children.contains(child)) {
                        WmCommonEntity ce = (WmCommonEntity)entityNameInstanceMap.get(child);
                        // A new entity is built instead of changing the instance in
                        // entityNameInstanceMap, so the parent name set below marks only this
                        // relationship copy.
                        WmCommonEntity gce = new WmCommonEntity(ce.getEntityName());
                        gce.setImageKey(ce.getImageKey());

                        // Set the parent to the original 'temp'.
                        gce.setParentEntityName(temp.getEntityName());
                        children.add(gce);
                        _childEntityCache.add(gce);
                        // The copy's own name-based descendants are also pulled in.
                        addChildEntities(gce, entityNameInstanceMap, parentChildMap, children);
                        // Anything added may be the primary of a relationship already skipped in
                        // this pass, so another pass is needed.
                        needReview = true;
                    }
                }
                else {
                    qualifiedRelations.add(er);
                }
            }

            toReview = qualifiedRelations;
        }
    }

    /**
     * Walks up the parent-name chain from child until an entity with no parent name, adding each
     * ancestor to parents and to _parentEntityCache. For C with parent B and B with parent A, it
     * adds B and then A. An entity with no parent name adds nothing.
     */
    private void addParentEntities(WmCommonEntity child, HashMap entityNameInstanceMap, Set parents) {
        // temp to be reused for most efficiency.
        WmApiEntity temp = new WmApiEntity(child.getParentEntityName());
        // temp is renamed to each next ancestor, so one key object serves the whole walk.
        while (temp.getEntityName() != null) {
            WmCommonEntity parent = (WmCommonEntity)entityNameInstanceMap.get(temp);
            parents.add(parent);
            _parentEntityCache.add(parent);

            temp.setEntityName(parent.getParentEntityName());
        }
    }

    /**
     * Adds the primary entity of each relationship whose secondary is the given entity or an
     * entity already in _parentEntityCache. Each new parent brings its name-based ancestors and is
     * then searched recursively. The parents set passed in also holds the collected children, so a
     * primary already gathered as a child is not added as a parent.
     */
    private void addParentRelations(List entityRelations, WmApiEntity entity, HashMap entityNameInstanceMap, Set parents) {
        Iterator it = entityRelations.iterator();
        // temp1 to be reused for most efficiency.
        WmApiEntity temp = new WmApiEntity();
        WmApiEntity temp1 = new WmApiEntity();
        while (it.hasNext()) {
            EntityRelationship er = (EntityRelationship)it.next();

            String entityName = er.getSecondaryField().getEntityName();
            temp.setEntityName(entityName);
            // Relationships not pointing at the entity or at a known parent are skipped.
            if (!entity.equals(temp) && !_parentEntityCache.contains(temp)) {
                continue;
            }
            // Relationship is included for further evaluation.
            entityName = er.getPrimaryField().getEntityName();
            temp1.setEntityName(entityName);
            // Only parents not yet in the set recurse, which limits recursion to one level per
            // newly found entity.
            if (!parents.contains(temp1)) {
                WmCommonEntity parent = (WmCommonEntity)entityNameInstanceMap.get(temp1);
                parents.add(parent);
                _parentEntityCache.add(parent);
                addParentEntities(parent, entityNameInstanceMap, parents);
                addParentRelations(entityRelations, parent, entityNameInstanceMap, parents);
            }
        }
    }

    /**
     * Maps each entity to itself, so a lookup by any key equal to it by name returns the full
     * instance. It also groups entities by their parent name, as WmApiEntity keys to lists of
     * children; entities with no parent name are left out of the second map.
     */
    private void buildEntityMaps(WmCommonEntity[] entities, HashMap entityNameInstanceMap, HashMap parentChildMap) {
        for (int i = 0; i < entities.length; i++) {
            WmCommonEntity ce = entities[i];
            entityNameInstanceMap.put(entities[i], entities[i]);
            if (ce.getParentEntityName() != null) {
                // Map relationship between parent and child based on the entity name.
                WmApiEntity e = new WmApiEntity(entities[i].getParentEntityName());
                List c = null;

                if ((c = (List)parentChildMap.get(e)) == null) {
                    c = new ArrayList();
                    parentChildMap.put(e, c);
                }
                c.add(ce);
            }
        }
    }

    private Set filterEnterpriseEntities(Connection conn, WmApiEntity entity, HashMap entityNameInstanceMap, HashMap parentChildMap)
        throws LocalizedException
    {
        Set es = new HashSet(entityNameInstanceMap.size());
        // Relationships are read from the database on every recompute; only the derived entity
        // sets are cached.
        List entityRelations = _entRelationDao.getDistinctEntityRelationships(conn);
        WmCommonEntity selectedEntity = (WmCommonEntity)entityNameInstanceMap.get(entity);
        es.add(selectedEntity);

        // Get the child entity relationships.
        _childEntityCache.clear();
        addChildEntities(selectedEntity, entityNameInstanceMap, parentChildMap, es);
        addChildRelations(entityRelations, entityNameInstanceMap, parentChildMap, es);
        // Added after the recursion, so the selected entity ends up in both caches, which is what
        // the cache check in getEntities(entity) looks for.
        _childEntityCache.add(selectedEntity);

        // Get the parent/zone/domain entity relationships.
        _parentEntityCache.clear();
        addParentEntities(selectedEntity, entityNameInstanceMap, es);
        // Starts from entity rather than selectedEntity; the comparison in addParentRelations
        // relies on them being equal.
        addParentRelations(entityRelations, entity, entityNameInstanceMap, es);
        _parentEntityCache.add(selectedEntity);
        return es;
    }

    /**
     * Same steps as the enterprise filter, but only through the name-based hierarchy, without the
     * relationship table.
     */
    private Set filterModuleVersionEntities(WmApiEntity entity, HashMap entityNameInstanceMap, HashMap parentChildMap) {
        Set es = new HashSet(entityNameInstanceMap.size());
        WmCommonEntity selectedEntity = (WmCommonEntity)entityNameInstanceMap.get(entity);
        es.add(selectedEntity);

        _childEntityCache.clear();
        addChildEntities(selectedEntity, entityNameInstanceMap, parentChildMap, es);
        _childEntityCache.add(selectedEntity);

        _parentEntityCache.clear();
        addParentEntities(selectedEntity, entityNameInstanceMap, es);

        _parentEntityCache.add(selectedEntity);

        return es;
    }

    /**
     * Filters the cached summary list by frequency id into a new array each time; summaries whose
     * span was not D, W or M are in no filtered list.
     */
    private WmStoredSummary[] filterStoredSummaries(int freqId) throws LocalizedException {
        WmStoredSummary[] summaries = getStoredSummaries();
        ArrayList alist = new ArrayList();
        for (int i = 0; i < summaries.length; i++) {
            if (summaries[i].getFrequencyId() == freqId) {
                alist.add(summaries[i]);
            }
        }
        return (WmStoredSummary[])alist.toArray(new WmStoredSummary[alist.size()]);
    }

    /**
     * A null _dsKey means the local enterprise database. Otherwise the enterprise datasource key
     * is read on each call, and it matches only when equal to _dsKey.
     */
    private boolean isEnterpriseDataSource(Connection conn) throws LocalizedException {

        WmDataSourcePk key = null;

        // Check to see if the report manager is accessing our local enterprise database
        if (_dsKey == null) {
            return true;
        }

        key = _dsApi.getEnterpriseDataSourcePk(conn);
        if (key != null && _dsKey.equals(key)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the finest data frequency across entities. A minimum of 900 seconds gives 86400 / 900 =
     * 96 slices. A zero or SQL NULL value gives 24, because JDBC getInt returns 0 for NULL; with
     * no row _timeSlices stays zero.
     */
    private void getEnterpriseTimeSlices(Connection conn) throws LocalizedException {

        final String sql =
            "SELECT min(data_frequency_sec) \n"
                + "  FROM pe_entity_vw \n";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int dataFrequencySec = 0;
        long duration = System.currentTimeMillis();

        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // A missing frequency falls back to hourly slices.
                dataFrequencySec = rs.getInt(1);
                if (dataFrequencySec == 0) {
                    _timeSlices = 24;
                }
                else {
                    _timeSlices = 86400 / dataFrequencySec;
                }
           }
        }
        catch (SQLException sqe) {
            WmSqlUtil.handleUnexpectedSQLException("getEnterpriseTimeSlices: ", sqe, sql, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        duration = System.currentTimeMillis() - duration;
        if (_logger.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("getEnterpriseTimeSlices: done  time: ").append(duration).append("ms");
            _logger.debug(sb.toString());
        }
    }

    /**
     * Returns the module versions that contain the entity, caching the result for the last entity
     * asked. The full flag is passed to the entity lookup.
     */
    private ArrayList getModuleVersionsForEntity(Connection conn, WmApiEntity entity) throws LocalizedException {
        // Use the cache if the entity is the same as the previous call.
        if (_modVersionCache != null && entity.equals(_modVersionCacheEntity)) {
            return _modVersionCache;
        }
        boolean full = true;
        // Update _modVersionList
        updateModuleVersionList(conn);

        ArrayList modApis = new ArrayList();
        for (int i = 0; i < _modVersionList.length; i++) {
            WmModuleVersionEntity ent;
            ent = _modEntityApi.getModuleVersionEntity(conn, _modVersionList[i], entity, full);

            // API return null if the entity is not found.
            if (ent != null) {
                modApis.add(_modVersionList[i]);
            }
        }

        // When no version holds the entity the error is logged and thrown; the cache is not
        // updated.
        if (modApis.size() == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("Unable to find entity ");
            sb.append(entity.getEntityName());
            sb.append(" on datasource ");
            sb.append(_dsKey.getName());
            _logger.error(sb.toString());
            throw new LocalizedException("mapping.entity.not_found", entity.getEntityName());
        }

        _modVersionCache = modApis;
        _modVersionCacheEntity = entity;

        return modApis;
    }

    private Connection getRemoteConnection(String method) throws LocalizedException {
        // Validates the key before any lookup uses its name.
        _dsKey.valid();

        // Call getTimeSlices to verify datasource health.
        getTimeSlices();
        if (!_dataSourceOk) {
            LocalizedMessage lm = new LocalizedMessage("datasource.not_active", _dsKey.getName());
            StringBuffer sb = new StringBuffer();
            sb.append(method).append(lm.getMessage());
            _logger.error(sb.toString());
            throw new LocalizedException(lm);
        }

        // The remote connection is opened by datasource name; the caller closes it.
        return WmDataSourceUtil.getNewConnection(_dsKey.getName());
    }

    /**
     * Rows with a field_id are busy hours; getRemoteStoredSummary reads the rows without one. Each
     * busy hour gets the datasource's current busy hour slice count and a cluster entity built
     * from the entity name.
     */
    private WmRemoteStoredBH[] getRemoteStoredBH(Connection conn) throws LocalizedException {
        final String sql =
            "SELECT b.id, b.name, e.entity_name \n"
                + "  FROM pm_busyhour b,\n"
                + "       wmn_entity e \n"
                + " WHERE field_id IS NOT NULL \n"
                + "   AND e.entity_id = b.cluster_entity_id";
        long duration = System.currentTimeMillis();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int id = 0;
        String name = null;
        String entName = null;
        WmRemoteStoredBH storedBH = null;
        List bhList = new ArrayList();

        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();

            while (rs.next()) {
                id = rs.getInt(1);
                name = rs.getString(2);
                storedBH = new WmRemoteStoredBH(name, _bhTimeSlices, id);
                entName = rs.getString(3);
                storedBH.setClusterEntity(new WmApiEntity(entName));
                bhList.add(storedBH);
            }
        }
        catch (SQLException sqe) {
            WmSqlUtil.handleUnexpectedSQLException("getRemoteStoredBH: ", sqe, sql, _logger );
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        duration = System.currentTimeMillis() - duration;
        if (_logger.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("getRemoteStoredBH: done  time: ").append(duration)
               .append("ms   size: ").append(bhList.size());
            _logger.debug(sb.toString());
        }

        WmRemoteStoredBH[] bhArray = new WmRemoteStoredBH[bhList.size()];
        bhList.toArray(bhArray);

        return bhArray;
    }

    /**
     * Reads the rows of pm_busyhour with no field_id as stored summaries. They take the busy hour
     * slice count and a frequency id from their span.
     */
    private WmStoredSummary[] getRemoteStoredSummary(Connection conn) throws LocalizedException {
        final String sql =
            "SELECT b.id, b.name, b.span, e.entity_name \n"
                + "  FROM pm_busyhour b,\n"
                + "       wmn_entity e \n"
                + " WHERE field_id IS NULL \n"
                + "   AND e.entity_id = b.cluster_entity_id";
        long duration = System.currentTimeMillis();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int id = 0;
        String name = null;
        String span = null;
        String entName = null;
        WmStoredSummary storedSM = null;
        List smList = new ArrayList();

        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();

            while (rs.next()) {
                id = rs.getInt(1);
                name = rs.getString(2);
                span = rs.getString(3);
                storedSM = new WmStoredSummary(name, _bhTimeSlices, id);
                entName = rs.getString(4);
                storedSM.setClusterEntity(new WmApiEntity(entName));
                // Span letters are matched ignoring case: "d" and "D" both map to 8. Any other
                // span leaves the frequency id unset.
                if (span.equalsIgnoreCase("D")) {
                    storedSM.setFrequencyId(8);
                }
                else if (span.equalsIgnoreCase("W")) {
                    storedSM.setFrequencyId(9);
                }
                else if (span.equalsIgnoreCase("M")) {
                    storedSM.setFrequencyId(10);
                }
                smList.add(storedSM);
            }
        }
        catch (SQLException sqe) {
            WmSqlUtil.handleUnexpectedSQLException("getRemoteStoredSummary: ", sqe, sql, _logger );
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        duration = System.currentTimeMillis() - duration;
        if (_logger.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("getRemoteStoredSummary: done  time: ").append(duration)
               .append("ms   size: ").append(smList.size());
            _logger.debug(sb.toString());
        }

        WmStoredSummary[] smArray = new WmStoredSummary[smList.size()];
        smList.toArray(smArray);

        return smArray;
    }

    /**
     * Looks up the datasource by name in the local pe_datasource table. _dataSourceOk is true only
     * for active exactly "Y" and deleted exactly "N". With no matching row the counts keep their
     * earlier values.
     */
    private void getRemoteTimeSlices(Connection conn) throws LocalizedException {
        final String sql =
            "SELECT report_timeslices, busyhour_timeslices, \n"
                + "       active, deleted \n"
                + "  FROM pe_datasource \n"
                + " WHERE datasource_name = ? \n";
        PreparedStatementWrapper pws = null;
        ResultSet rs = null;
        long duration = System.currentTimeMillis();

        try {
            pws = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pws.setString(1, _dsKey.getName());
            rs = pws.executeQuery();
            if (rs.next()) {
                _timeSlices = rs.getInt(1);
                _bhTimeSlices = rs.getInt(2);
                String active = rs.getString(3);
                String deleted = rs.getString(4);
                _dataSourceOk = ("Y".equals(active)) && ("N".equals(deleted) );
            }
        }
        catch (SQLException sqe) {
            WmSqlUtil.handleUnexpectedSQLException("getRemoteTimeSlices: ", sqe, sql, pws, _logger );
        }
        finally {
            WmSqlUtil.closeObjects(pws, rs);
        }

        // A report slice count still zero after the query means no usable record, so the call
        // throws.
        if (_timeSlices == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("getRemoteTimeSlices: Unable to find time slice information on ").append(_dsKey.getName());
            _logger.error(sb.toString());
            throw new LocalizedException("report.definition.util.no_timeslice", _dsKey.getName());
        }

        // For example, 96 report slices and 0 busy hour slices leave _bhTimeSlices at 96.
        if (_bhTimeSlices <= 0) {
           _bhTimeSlices = _timeSlices;
        }

        duration = System.currentTimeMillis() - duration;
        if (_logger.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("getRemoteTimeSlices: done  time: ").append(duration).append("ms");
            _logger.debug(sb.toString());
        }
    }

    private String[] getRemoteDimensionFieldValues(Connection promConn, Connection remoteConn, WmCommonField field, boolean exactNumberOfInstances)
        throws LocalizedException
    {
        long duration = System.currentTimeMillis();
        int dummyValue = 1;
        field.valid();
        // Only dimension fields have instance values to list.
        if (!field.isDimension()) {
            StringBuffer sb = new StringBuffer();
            sb.append("getRemoteDimensionFieldValues: Unable to gather data for a non-dimension field: ");
            sb.append(field.getEntityName()).append(".").append(field.getFieldName());
            _logger.error(sb.toString());
            throw new LocalizedException("report.definition.util.not_dimension", field.getEntityName(), field.getFieldName());
        }

        List dimValues = new ArrayList();
        PreparedStatementWrapper pws = null;
        ResultSet rs = null;
        StringBuffer sb = new StringBuffer(256);

        WmFullKeyField fullKeyField = new WmFullKeyField();
        int returnNum = 0;
        // The group security flag comes from the local datasource record; populateScenarioTable
        // may then turn it off.
        boolean groupSecurity = new WmDataSourceApi().getDataSourceLocal(promConn, _dsKey).isGroupSecurity();

        try {
            // The original auto-commit mode is restored after the query. With group security it is
            // turned off, so the rows written to xr_scenario_tmp stay in an open transaction that
            // the rollback below discards.
            boolean autoCommit = remoteConn.getAutoCommit();
            if (groupSecurity) {
                if (autoCommit)
                    remoteConn.setAutoCommit(false);
                // A false result means the user is not restricted, so the scenario table is not
                // joined.
                groupSecurity = populateScenarioTable(promConn, remoteConn, field);
            }

            // The dictionary is pointed at the remote connection before any entity or field
            // lookup.
            setupModuleVersionDictionary(remoteConn);

            // The FullKey field is read from the instance context table for the entity, limited to
            // contexts with use "R". Optional joins are added for the entity table when named, for
            // active instances of scenario entities when exact counts are wanted, and for the
            // scenario table under group security.
            if (fullKeyField.getFieldName().equals(field.getFieldName())) {
                WmEntity entity = _mvFieldDictionary.findEntity(field.getEntityName());
                int entityId = entity.getEntityId();
                String tableName = entity.getEntTable();

                sb.append("SELECT ic.fullkey \n");
                sb.append("  FROM wmn_instance_context ic, \n");
                sb.append("       wmn_context c");

                if (StringUtils.isNotBlank(tableName)) {
                    sb.append(",\n       ").append(tableName).append(" et");
                }

                if (exactNumberOfInstances && entity.isScenarioEntity()) {
                    sb.append(",\n       wmn_instance i");
                }

                 if (groupSecurity) {
                    sb.append(",\n       xr_scenario_tmp scenario");
                }

                sb.append("\n WHERE ic.entity_id = ? \n");
                sb.append("   AND ic.context_id = c.context_id \n");
                sb.append("   AND c.context_use = ? \n");

                if (StringUtils.isNotBlank(tableName)) {
                    sb.append("   AND ic.instance_id = et.instance_id \n");
                }

                if (exactNumberOfInstances && entity.isScenarioEntity()) {
                    sb.append("   AND ic.instance_id = i.instance_id \n");
                    sb.append("   AND i.active = 'y' \n");
                }

                if (groupSecurity) {
                    sb.append("   AND ic.instance_id = scenario.instance_id \n");
                }

                sb.append(" ORDER BY ic.fullkey");

                pws = new PreparedStatementWrapper(remoteConn.prepareStatement(sb.toString()));
                // The parameter order matches the two placeholders: entity id first, then the
                // context use.
                pws.setInt(1, entityId);
                pws.setString(2, "R");
            }
            else {
                // Any other field is read as distinct values of its mapped column, and an unknown
                // field raises a localized error.
                WmField mvField = _mvFieldDictionary.findField(field.getEntityName(), field.getFieldName());

                if (mvField == null) {
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append("Unable to find field in remote dictionary: ");
                    sb1.append(field.getEntityName()).append(".").append(field.getFieldName());
                    _logger.error(sb1.toString());
                    throw new LocalizedException("report.definition.util.field_not_found",
                                                 field.getEntityName(), field.getFieldName(), _dsKey.getName());
                }

                String tableName = mvField.tableName();

                // When the column lives in wmn_instance, that table already holds the active flag
                // and entity id, so no extra instance join is made. Rows are limited by an
                // entity_id parameter instead.
                boolean useViewColumn = "wmn_instance".equalsIgnoreCase(tableName);
                boolean whereClauseStarted = false;

                sb.append("SELECT DISTINCT t.").append(mvField.tableColumn()).append("\n");
                sb.append("  FROM ").append(tableName).append(" t");

                if (groupSecurity) {
                    sb.append(",\n       xr_scenario_tmp scenario");
                }

                // The join and the active filter are added only for scenario entities when exact
                // instance counts are asked for.
                if (exactNumberOfInstances && mvField.entity().isScenarioEntity() && !useViewColumn) {
                    sb.append(",\n       wmn_instance i");
                }

                if (exactNumberOfInstances && mvField.entity().isScenarioEntity()) {

                    if (useViewColumn) {
                        sb.append("\n WHERE t.active = 'y' \n");
                    }
                    else {
                        sb.append("\n WHERE t.instance_id = i.instance_id \n");
                        sb.append("   AND i.active = 'y' \n");
                    }
                    // whereClauseStarted tracks whether the next condition starts with WHERE or
                    // with AND. Example: a scenario field in a non-instance table with both
                    // options on gives WHERE t.instance_id = i.instance_id AND i.active = 'y' AND
                    // t.instance_id = scenario.instance_id.
                    whereClauseStarted = true;
                }

                if (groupSecurity) {
                    if (!whereClauseStarted) {
                        sb.append("\n WHERE ");
                    } else {
                        sb.append("   AND ");
                    }
                    sb.append("t.instance_id = scenario.instance_id \n");
                    whereClauseStarted = true;
                }

                if (useViewColumn) {
                    if (!whereClauseStarted) {
                        sb.append("\n WHERE ");
                    }
                    else {
                        sb.append("   AND ");
                    }
                    sb.append("t.entity_id = ? \n");
                }
                sb.append(" ORDER BY ").append(mvField.tableColumn());
                pws = new PreparedStatementWrapper(remoteConn.prepareStatement(sb.toString()));
                // Only the wmn_instance form has a placeholder, so only it binds a parameter.
                if (useViewColumn) {
                    pws.setInt(1, mvField.entity().getEntityId());
                }
            }

            if (_logger.isDebugEnabled()) {
                _logger.debug(sb);
            }

            rs = pws.executeQuery();

            while (rs.next()) {
                String tempStr = rs.getString(1);
                // Null and empty values are skipped.
                if (tempStr != null && tempStr.length() > 0) {
                    dimValues.add(tempStr);
                }
            }
            // Discards the temporary scenario rows, or any other uncommitted work, when
            // auto-commit was off, then restores the caller's mode.
            if (!remoteConn.getAutoCommit()) {
                remoteConn.rollback();
            }
            remoteConn.setAutoCommit(autoCommit);
        }
        catch (SQLException sqe) {
            WmSqlUtil.handleUnexpectedSQLException("getRemoteDimensionFieldValues: ", sqe, sb.toString(), pws, _logger);
        }
        finally {
            // The dictionary is detached from the remote connection even when the query fails.
            if (_mvFieldDictionary != null) {
                _mvFieldDictionary.clearConnection();
            }
            WmSqlUtil.closeObjects(pws, rs);
        }

        duration = System.currentTimeMillis() - duration;
        if (_logger.isDebugEnabled()) {
            StringBuffer dub = new StringBuffer();
            dub.append("getRemoteDimensionFieldValues: done  time: ").append(duration)
            .append("ms   size: ").append(dimValues.size());
            _logger.debug(dub.toString());
        }

        String[] dvArray = new String[dimValues.size()];
        dimValues.toArray(dvArray);

        return dvArray;

    }

    /**
     * Reuses one dictionary across calls by swapping its connection, building it from conn only
     * the first time.
     */
    private WmBaseDbDictionary setupModuleVersionDictionary(Connection conn) throws WmDictionaryException {
        if (_mvFieldDictionary != null) {
            _mvFieldDictionary.setConnection(conn);
        } else {
            _mvFieldDictionary = new WmProspectDictionary(conn);
        }

        return _mvFieldDictionary;
    }
    /**
    Populate the xr_scenario_tmp table with instances that are valid for this user.

    @param promConnection Connection
    @param remoteConn Connection
    @param field WmCommonField
    @return boolean false when a group of the user has a filter without rows, so the user is not
    restricted; with no group filter at all the table stays empty and no instance is allowed
    @exception LocalizedException
    */
    private boolean populateScenarioTable(Connection promConnection, Connection remoteConn, WmCommonField field)
        throws LocalizedException
    {
        setupModuleVersionDictionary(remoteConn);
        WmEntity entity = _mvFieldDictionary.findEntity(field.getEntityName());
        WmFilterApi filterApi = new WmFilterApi();
        GroupLevelAccessApi groupApi = new GroupLevelAccessApi();
        // Each group of the user that has a remote filter adds the condition of its first row,
        // joined with OR. Two groups with conditions c1 and c2 on field F give "ic_System.F c1 OR
        // ic_System.F c2". Groups with no filter are skipped.
        List groupNames = groupApi.getGroupsForUser(promConnection, _userName);
        String filterString = "";
        WmFilterExpRow[] rows = null;
        boolean filterDefined = false;
        for (int i = 0; i < groupNames.size(); i++) {
            String groupName = (String)groupNames.get(i);
            WmFilterExpression filter = filterApi.getDSRemoteFilter(promConnection, _dsKey, groupName);
            if (filter != null) {
                rows = filter.getExpressionRows();
                // Empty row represents not filter in the group.
                if (rows == null || rows.length == 0) {
                    return false;
                }
                if (filterDefined) {
                    filterString = filterString + " OR ";
                }
                String conditionString = groupApi.writeRight(rows[0]);
                filterString = filterString + "ic_System."  + rows[0].getField().getFieldName() + " " +  conditionString;
                filterDefined = true;
            }
        }
        // No group has a filter, so nothing is written and true is returned.
        if (!filterDefined) {
            return true;
        }

        WmField filterField = null;
        // rows holds the filter of the last group that had one; its first row's field is resolved
        // in the remote dictionary and passed to the DAO.
        WmEntity filterEntity = _mvFieldDictionary.findEntity(rows[0].getField().getEntityName());
        filterField = _mvFieldDictionary.findField(filterEntity, rows[0].getField().getFieldName());

        PrepareFilteredXrScenarioTmpDAO dao = new PrepareFilteredXrScenarioTmpDAO(entity, filterField, filterString);

        try {
            // The DAO writes into xr_scenario_tmp on the remote connection, inside the transaction
            // the caller opened. Any failure is logged and rethrown as a LocalizedException.
            dao.execute(remoteConn);
        }
        catch (Exception e) {
            StringBuffer sb = new StringBuffer();
            sb.append("populateScenarioTable: Unable to gather data for a non-dimension field: ");
            sb.append(field.getEntityName()).append(".").append(field.getFieldName());
            _logger.error(sb.toString());
            throw new LocalizedException("report.definition.util.not_dimension", field.getEntityName(), field.getFieldName());
        }
        return true;
    }

    private void updateModuleVersionList(Connection conn) throws LocalizedException {
        // Loads while null or empty, so an empty result is fetched again on the next call; the key
        // is rebuilt from the datasource name alone.
        if (_modVersionList == null || _modVersionList.length == 0) {
            WmDataSourcePk key = new WmDataSourcePk(_dsKey.getName());
            _modVersionList = _modVersionApi.getModuleVersionsFromDataSource(conn, key);
        }

        // A datasource without module versions cannot list entities or fields, so this throws.
        if (_modVersionList.length == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("updateModuleVersionCache: Unable to determine module version from datasource:").append(_dsKey.getName());
            _logger.error(sb.toString());
            throw new LocalizedException("report.definition.util.no_moduleversion", _dsKey.getName());
        }
    }

    /**
     * Keeps only fields whose group name is exactly "Peg Count", in their original order, as a new
     * array.
     */
    private WmCommonField[] extractPegFieldsOnly(WmCommonField[] fields) {
        List pegFields = new ArrayList();
        for (int i = 0; i < fields.length; i++) {
            WmCommonField f = fields[i];
            if ("Peg Count".equals(f.getGroupName())) {
                pegFields.add(f);
            }
        }
        return (WmCommonField[])pegFields.toArray(new WmCommonField[pegFields.size()]);
    }

    /**
     * An empty array is allowed and leads to frequency id 7.
     */
    private int getMostFrequentFrequencyId(Connection conn, WmApiField[] fields) throws LocalizedException {
        if (fields == null) {
            throw new IllegalArgumentException("Field array may be empty but NOT null.");
        }

        WmBaseDbDictionary dict = null;
        Connection conn2 = null;

        try {
            // The enterprise dictionary uses the local connection; the module-version dictionary
            // needs a remote connection, which is closed in the finally block.
            if (isEnterpriseDataSource(conn)) {
                dict = new WmEnterpriseDictionary(conn);
            }
            else {
                conn2 = getRemoteConnection("getMostFrequentFrequencyId: ");
                dict = setupModuleVersionDictionary(conn2);
            }
            return determineMostFrequentFrequencyId(fields, dict);
        }
        finally {
            if (dict != null){
                dict.clearConnection();
            }
            WmSqlUtil.closeConnection(conn2);
            }
        }

    /**
     * Returns the smallest frequency id among the fields, starting from 7, so no id above 7 is
     * ever returned. Ids 5 and 6 give 5; an empty array gives 7.
     */
    private int determineMostFrequentFrequencyId(WmApiField[] fields, WmBaseDbDictionary dict) throws WmDictionaryException {
        int frequencyId = 7;
        for (int i = 0; i < fields.length; i++) {
            int fid = dict.findField(fields[i].getEntityName(), fields[i].getFieldName()).frequencyId();
            if (fid < frequencyId) {
                frequencyId = fid;
            }
        }

        return frequencyId;
    }

    private int getFrequencySeconds(Connection conn, int frequencyId) throws LocalizedException {
        final String sql =
            "SELECT seconds \n"
                + "  FROM wm_frequency \n"
                + " WHERE frequency_id = ? \n";
        PreparedStatementWrapper pws = null;
        ResultSet rs = null;
        // 3600 seconds, hourly, is used when the id has no row or the value is NULL.
        int frequencySeconds = 3600;
        long duration = System.currentTimeMillis();

        try {
            pws = new PreparedStatementWrapper(conn.prepareStatement(sql));
            pws.setInt(1, frequencyId);
            rs = pws.executeQuery();
            if (rs.next()) {
                frequencySeconds = rs.getInt(1);
                if (rs.wasNull()) {
                    // Default to hourly.
                    frequencySeconds = 3600;
                }
            }
        }
        catch (SQLException sqe) {
            WmSqlUtil.handleUnexpectedSQLException("getFrequencySeconds: ", sqe, sql, pws, _logger );
        }
        finally {
            WmSqlUtil.closeObjects(pws, rs);
        }

        duration = System.currentTimeMillis() - duration;
        if (_logger.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("getFrequencySeconds: done  time: ").append(duration).append("ms");
            _logger.debug(sb.toString());
        }

        return frequencySeconds;
    }
}
