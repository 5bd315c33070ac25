package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMappingProblem;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;
import com.jalnorex.prospect.enterprise.api.dao.GetModuleVersionBulkMappingSuggestionsDAO;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deals with bulk mappings(field and entities).
 * 
 */
public class WmModuleVersionBulkMappingApi {

    /**
     * The three helper APIs are created once in the static block and shared by every instance and
     * thread, so they must hold no per-call state.
     */
    private static WmModuleVersionMappingApi _mvMappingApi;
    private static WmModuleVersionFieldApi _mvFieldApi;
    private static WmEnterpriseFieldApi _entFieldApi;

    static {
        _mvMappingApi = new WmModuleVersionMappingApi();
        _mvFieldApi = new WmModuleVersionFieldApi();
        _entFieldApi = new WmEnterpriseFieldApi();
    }

    /**
     * Validates the given field mappings. Returns an array of problems (if not
     * empty).
     * 
     * @param conn
     * @param modVer
     * @param group
     * @param fieldMappings
     * @return array of problems
     * @throws com.jalnorex.common.exception.LocalizedException
     * 
     */
    public WmFieldMappingProblem[] validateFieldMappings(
        final Connection conn,
        final WmModuleVersion modVer,
        final WmModuleVersionGroup group,
        final WmFieldMapping[] fieldMappings)
        throws LocalizedException {

        // Problems are keyed by module version entity and field name, so each offending mapping
        // gets one problem object that collects all of its messages.
        Map problemCache = new HashMap();

        // Check existing
        validateExistingFieldMappings(conn, modVer, group, fieldMappings, problemCache);

        // Validate mappings
        validateFieldMappings(modVer, fieldMappings, problemCache);

        // Check duplicates
        validateDuplicateFieldMappings(modVer, fieldMappings, problemCache);

        // Convert fieldmapping problems to array
        return transformProblemCache(problemCache);
    }

    /**
     * Copies the common enterprise mappings (entities and their fields) of the
     * given version/group to the target version. Returns a map holding the
     * number of copied entity mappings ("entityMappings") and field mappings
     * ("fieldMappings").
     * 
     * @param conn
     * @param modVer
     * @param targetModVer
     * @param group
     * @return Map
     * @throws com.jalnorex.common.exception.LocalizedException
     * 
     */
    public Map copyEnterpriseMappings(final Connection conn, final WmModuleVersion modVer,
        final WmModuleVersion targetModVer, final WmModuleVersionGroup group)
        throws LocalizedException {

        Map mappings = new HashMap();

        // Copy entity mappings
        copyEnterpriseEntityMappings(conn, modVer, targetModVer, group,
            mappings);

        // Copy field mappings
        copyEnterpriseFieldMappings(conn, modVer, targetModVer, group,
            mappings);

        return mappings;
    }

    /**
     * Validates then saves the given field mappings . Returns an array of
     * problems (if not empty).
     * 
     * @param conn
     * @param modVer
     * @param group
     * @param fieldMappings
     * @return array of problems
     * @throws com.jalnorex.common.exception.LocalizedException
     * 
     */
    public WmFieldMappingProblem[] validateAndSaveFieldMappings(
        final Connection conn,
        final WmModuleVersion modVer,
        final WmModuleVersionGroup group,
        final WmFieldMapping[] fieldMappings)
        throws LocalizedException {

        // Validate
        WmFieldMappingProblem[] problems = validateFieldMappings(conn, modVer,
            group, fieldMappings);

        // The null check is needed because transformProblemCache returns null, not an empty array,
        // when nothing failed.
        if ((problems != null) && (problems.length > 0)) {
            return problems;
        }

        // Save
        return saveFieldMappings(conn, modVer, group, fieldMappings);
    }

    /**
     * Retrieves the suggested mappings (source and target mappings) for the
     * given entity.
     * 
     * @param conn
     * @param sourceModVer
     * @param targetModVer
     * @param sourceGroup
     * @param mvEntity
     * @param isAuto
     * @return WmFieldMapping[]
     * @throws com.jalnorex.common.exception.LocalizedException
     * 
     */
    public WmFieldMapping[] getSuggestedFieldMappings(final Connection conn,
        final WmModuleVersion sourceModVer, final WmModuleVersion targetModVer,
        final WmModuleVersionGroup sourceGroup, final WmModuleVersionEntity mvEntity, final boolean isAuto)
        throws LocalizedException {

        WmFieldMapping[] mappings = GetModuleVersionBulkMappingSuggestionsDAO.findCommonFieldMappings(conn,
            sourceModVer, targetModVer, sourceGroup, mvEntity, isAuto);

        return mappings;
    }

    /**
     * Validates the given field mappings. Failed field mappings are added to
     * the given problemCache.
     * 
     * @param modVer
     * @param fieldMappings
     * @param problemCache
     * @exception LocalizedException
     */
    private void validateFieldMappings(final WmModuleVersion modVer,
        final WmFieldMapping[] fieldMappings, final Map problemCache)
        throws LocalizedException {
        // fieldMapping.validate() returns null when the mapping is acceptable; only a non-null
        // message is recorded.
        for (int i = 0; i < fieldMappings.length; i++) {
            WmFieldMapping fieldMapping = fieldMappings[i];
            LocalizedMessage problem = fieldMapping.validate();

            if (problem != null) {
                cacheProblem(problemCache, fieldMapping, problem.getMessage());
            }

        }
    }

    /**
     * Checks for existing mappings (for the current module version). Failed
     * field mappings are added to the given problemCache.
     * 
     * @param conn
     * @param modVer
     * @param group
     * @param fieldMappings
     * @param problemCache
     * @exception LocalizedException
     */
    private void validateExistingFieldMappings(final Connection conn,
        final WmModuleVersion modVer, final WmModuleVersionGroup group,
        final WmFieldMapping[] fieldMappings, final Map problemCache)
        throws LocalizedException {

        // Get existing mappings for current module version
        WmFieldMapping[] existingMappings = _mvMappingApi.getFieldMapping(conn,
            modVer, group);

        // Existing mappings are indexed by module version entity and field name, so a new mapping
        // clashes when it targets the same source field, whatever its enterprise side.
        Map fieldMappingCache = createFieldMappings(existingMappings);

        for (int i = 0; i < fieldMappings.length; i++) {
            WmFieldMapping fieldMapping = fieldMappings[i];
            WmApiField key = new WmApiField(fieldMapping.getModuleVersionEntityName(),
                fieldMapping.getModuleVersionFieldName());

            if (fieldMappingCache.containsKey(key)) {
                cacheProblem(problemCache, fieldMapping, "Mapping already exists");
            }

        }
    }

    /**
     * Checks for duplicate module version entity and fields in the given field
     * mappings. Failed field mappings are added to the given problemCache.
     * 
     * @param modVer
     * @param fieldMappings
     * @param problemCache
     * @exception LocalizedException
     */
    private void validateDuplicateFieldMappings(final WmModuleVersion modVer,
        final WmFieldMapping[] fieldMappings, final Map problemCache)
        throws LocalizedException {

        Map fieldMappingCache = new HashMap();

        for (int i = 0; i < fieldMappings.length; i++) {
            WmFieldMapping fieldMapping = fieldMappings[i];
            WmApiField key = new WmApiField(fieldMapping.getModuleVersionEntityName(),
                fieldMapping.getModuleVersionFieldName());

            // Only mappings that are not yet cached are added, so the first occurrence stays as
            // the reference that later duplicates are compared against.
            if (key != null) {

                if (fieldMappingCache.containsKey(key)) {
                    WmFieldMapping prevFieldMapping = (WmFieldMapping) fieldMappingCache.get(key);

                    // Both the earlier and the later mapping are flagged. A third copy flags the
                    // first mapping again, and since problems merge per key, that key then holds
                    // the message twice.
                    cacheProblem(problemCache, prevFieldMapping, "Duplicate mapping");
                    cacheProblem(problemCache, fieldMapping, "Duplicate mapping");
                } else {
                    fieldMappingCache.put(key, fieldMapping);
                }
            }
        }
    }

    /**
     * Caches the given field mapping problem.
     * 
     * @param problemCache
     * @param fieldMapping
     * @param problem
     */
    private void cacheProblem(final Map problemCache,
        final WmFieldMapping fieldMapping, final String problem) {

        // The key must match the one used by the validate methods so that messages for the same
        // mapping land in a single problem object.
        WmApiField key = new WmApiField(fieldMapping.getModuleVersionEntityName(),
            fieldMapping.getModuleVersionFieldName());
        WmFieldMappingProblem fieldProblem = null;

        fieldProblem = (WmFieldMappingProblem) problemCache.get(key);

        if (fieldProblem == null) {
            fieldProblem = new WmFieldMappingProblem(fieldMapping);
            problemCache.put(key, fieldProblem);
        }

        fieldProblem.addProblem(problem);
    }

    /**
     * Caches the list of field mappings problems.
     * 
     * @param problemCache
     * @param fieldMappings
     * @param problem
     */
    private void cacheProblem(final Map problemCache,
        final List fieldMappings, final String problem) {

        // Each mapping in the list gets the same message; an empty list adds nothing.
        WmFieldMapping fieldMapping = null;
        for (Iterator iterator = fieldMappings.iterator(); iterator.hasNext();) {
            fieldMapping = (WmFieldMapping) iterator.next();
            cacheProblem(problemCache, fieldMapping, problem);
        }
    }

    /**
     * Transforms the given problemCache to an array of
     * WmFieldMappingProblem[].
     * 
     * @param problemCache
     * @return WmFieldMappingProblem[], or null if there are no problems
     */
    private WmFieldMappingProblem[] transformProblemCache(final Map problemCache) {

        WmApiField key = null;
        WmFieldMappingProblem problem = null;
        Iterator iterator = null;
        Set keys = problemCache.keySet();
        iterator = keys.iterator();
        // The array is sized from the key set, so every slot is filled and idx ends equal to size.
        int size = keys.size();

        WmFieldMappingProblem[] fieldMappingProblems = new WmFieldMappingProblem[size];
        int idx = 0;

        while (iterator.hasNext()) {
            key = (WmApiField) iterator.next();
            problem = (WmFieldMappingProblem) problemCache.get(key);
            fieldMappingProblems[idx++] = problem;
        }

        // No problems gives null rather than an empty array, so callers must check for null as
        // well as length.
        return (idx > 0) ? fieldMappingProblems : null;
    }

    /**
     * Transforms the given field mappings into a map.
     * 
     * @param fieldMappings
     * @return Map
     */
    private Map createFieldMappings(final WmFieldMapping[] fieldMappings) {

        Map mappings = new HashMap();

        for (int i = 0; i < fieldMappings.length; i++) {
            WmFieldMapping fieldMapping = fieldMappings[i];
            WmApiField key = new WmApiField(fieldMapping.getModuleVersionEntityName(),
                fieldMapping.getModuleVersionFieldName());

            mappings.put(key, fieldMapping);
        }

        return mappings;
    }

    /**
     * Saves the given field mappings.
     * 
     * @param conn
     * @param modVer
     * @param group
     * @param fieldMappings
     * @return WmFieldMappingProblem[]
     * @throws com.jalnorex.common.exception.LocalizedException
     */
    private WmFieldMappingProblem[] saveFieldMappings(final Connection conn,
        final WmModuleVersion modVer, final WmModuleVersionGroup group,
        final WmFieldMapping[] fieldMappings)
        throws LocalizedException {

        Map problemCache = new HashMap();

        // 1. Create/Lookup enterprise fields for new module version mapping
        // fields
        createOrLookupEnterpriseFields(problemCache, conn, modVer, fieldMappings);

        // Mappings are created only when every missing enterprise field was created, since a
        // mapping cannot reference an enterprise field that does not exist. Failures in the
        // creation loop are collected per mapping rather than stopping the loop, so earlier
        // mappings may already be stored.
        if (problemCache.size() == 0) {
            // 2. Create mvFieldMappings
            createFieldMappings(problemCache, conn, modVer, group,
                fieldMappings);
        }

        return transformProblemCache(problemCache);
    }

    /**
     * Creates the given field mappings.
     * 
     * @param problemCache
     * @param conn
     * @param modVer
     * @param group
     * @param fieldMappings
     */
    private void createFieldMappings(final Map problemCache, final Connection conn,
        final WmModuleVersion modVer, final WmModuleVersionGroup group,
        final WmFieldMapping[] fieldMappings) {

        for (int i = 0; i < fieldMappings.length; i++) {
            WmFieldMapping fieldMapping = fieldMappings[i];

            // One failing mapping is recorded and the loop goes on with the rest.
            try {
                _mvMappingApi.createFieldMapping(conn, modVer, group,
                    fieldMapping);
            } catch (LocalizedException e) {
                cacheProblem(problemCache, fieldMapping, e.getMessage());
            }

        }
    }

    /**
     * Filters out from the given fieldMappings all field mappings that
     * reference enterprise fields already created.
     * 
     * @param existingEnterpriseFields
     * @param fieldMappings
     * @return List
     */
    private List filterOutExistingEnterpriseFields(
        final WmApiField[] existingEnterpriseFields,
        final WmFieldMapping[] fieldMappings) {

        WmFieldMapping mapping = null;
        WmApiField key = null;
        // Lookup relies on WmApiField equality over entity and field name. The list capacity is
        // only an initial size and does not limit the result.
        Set set = new HashSet(Arrays.asList(existingEnterpriseFields));
        List filteredList = new ArrayList(existingEnterpriseFields.length);

        for (int i = 0; i < fieldMappings.length; i++) {
            mapping = fieldMappings[i];
            key = new WmApiField(mapping.getEnterpriseEntityName(),
                mapping.getEnterpriseFieldName());

            if (!set.contains(key)) {
                filteredList.add(mapping);
            }
        }

        return filteredList;
    }

    /**
     * Creates enterprise fields from the given mappings.
     * 
     * @param problemCache
     * @param conn
     * @param modVer
     * @param fieldMappings
     * @exception LocalizedException
     */
    private void createEnterpriseFieldsFromModuleVersionMappings(
        final Map problemCache, final Connection conn,
        final WmModuleVersion modVer, final List fieldMappings)
        throws LocalizedException {

        WmFieldMapping mapping = null;

        for (Iterator iterator = fieldMappings.iterator(); iterator.hasNext();) {
            mapping = (WmFieldMapping) iterator.next();
            createEnterpriseFieldFromModuleVersionMapping(problemCache, conn,
                modVer, mapping);
        }
    }

    /**
     * Creates an enterprise field based on the given fieldMapping.
     * 
     * @param problemCache
     * @param conn
     * @param modVer
     * @param fieldMapping
     * @return WmEnterpriseField
     * @exception LocalizedException
     */
    private WmEnterpriseField createEnterpriseFieldFromModuleVersionMapping(
        final Map problemCache, final Connection conn,
        final WmModuleVersion modVer, final WmFieldMapping fieldMapping)
        throws LocalizedException {

        WmApiField mvField = new WmApiField(fieldMapping.getModuleVersionEntityName(),
            fieldMapping.getModuleVersionFieldName());
        WmEnterpriseField entField = null;
        WmModuleVersionField modVerField = null;

        // A lookup, build or save failure for one field is recorded against its mapping. null is
        // returned and the remaining fields are still processed.
        try {
            // Get the module version field
            modVerField = _mvFieldApi.getModuleVersionField(conn, modVer,
                mvField);

            // Build the enterprise field
            entField = buildEnterpriseFieldFromModuleVersionField(fieldMapping,
                modVerField);

            // Persist field
            saveEnterpriseField(conn, entField);
        } catch (LocalizedException e) {
            cacheProblem(problemCache, fieldMapping, e.getMessage());
        }

        return entField;
    }

    /**
     * Persists the given enterprise field.
     * 
     * @param conn
     * @param entField
     * @exception LocalizedException
     */
    private void saveEnterpriseField(final Connection conn,
        final WmEnterpriseField entField)
        throws LocalizedException {

        WmEnterpriseField[] entFields = { entField };
        _entFieldApi.createEnterpriseFields(conn, entFields);
    }

    /**
     * Translates the module version data type to an enterprise data type.
     * 
     * @param mvDataType
     * @return String
     */
    private String translateModuleVersionDataTypeToEnterpriseDataType(
        final String mvDataType) {

        String dataType = mvDataType;

        // The comparison ignores case, so "integer" or "INTEGER" also becomes "Float"; every other
        // type passes through unchanged. A null data type would throw here.
        if ("Integer".compareToIgnoreCase(mvDataType) == 0) {
            dataType = "Float";
        }

        return dataType;
    }

    /**
     * Creates an new enterprise field based on the given module version field
     * and fieldMapping.
     * 
     * @param fieldMapping
     * @param modVerField
     * @return WmEnterpriseField
     */
    private WmEnterpriseField buildEnterpriseFieldFromModuleVersionField(
        final WmFieldMapping fieldMapping,
        final WmModuleVersionField modVerField) {

        WmEnterpriseField entField = new WmEnterpriseField();
        entField.setFieldName(fieldMapping.getEnterpriseFieldName());
        entField.setEntityName(fieldMapping.getEnterpriseEntityName());
        entField.setDescription(modVerField.getDescription());
        entField.setHeading1(modVerField.getHeading1());
        entField.setHeading2(modVerField.getHeading2());
        entField.setAggregationType(modVerField.getAggregationType());
        entField.setDataType(this.translateModuleVersionDataTypeToEnterpriseDataType(modVerField.getDataType()));
        // -1 marks the field as not being a key
        entField.setKeyOrdinal(-1);
        // New enterprise fields are always created as non-local, enabled and not deleted, whatever
        // the module version field holds.
        entField.setLocal(false);
        entField.setEnabled(true);
        entField.setDeleted(false);

        return entField;
    }

    /**
     * Creates the enterprise fields that are required in order to be able to
     * create module version mappings.
     * 
     * @param problemCache
     * @param conn
     * @param modVer
     * @param fieldMappings
     * @exception LocalizedException
     */
    private void createOrLookupEnterpriseFields(final Map problemCache,
        final Connection conn, final WmModuleVersion modVer,
        final WmFieldMapping[] fieldMappings)
        throws LocalizedException {

        // Get existing enterprise fields
        WmApiField[] existingEnterpriseFields = _entFieldApi.getEnterpriseFields(conn);

        // Filter out all field mappings that reference existing enterprise
        // fields
        List nonExisitingEnterpriseFields = filterOutExistingEnterpriseFields(
            existingEnterpriseFields, fieldMappings);

        // Two mappings that share a missing enterprise field both pass the filter, so a create is
        // attempted for each.
        createEnterpriseFieldsFromModuleVersionMappings(problemCache, conn,
            modVer, nonExisitingEnterpriseFields);
    }

    /**
     * Copies common entity mappings of the source module version and
     * sourcemodule version group to the target version. Updates the given map
     * with the total of copied entity mappings.
     * 
     * @param conn
     * @param srcModVer
     * @param targetModVer
     * @param srcGroup
     * @param map
     * @exception LocalizedException
     */
    private void copyEnterpriseEntityMappings(final Connection conn,
        final WmModuleVersion srcModVer, final WmModuleVersion targetModVer,
        final WmModuleVersionGroup srcGroup,
        final Map map)
        throws LocalizedException {

        WmEntityMapping[] mappings = GetModuleVersionBulkMappingSuggestionsDAO.findCommonEntityMappings(conn,
            srcModVer, targetModVer, srcGroup);

        WmEntityMapping mapping = null;

        for (int i = 0; i < mappings.length; i++) {
            mapping = mappings[i];
            // Entity mappings are copied before field mappings, and each copy is created under the
            // source group. Any failure throws and stops the copy part way, with no problem list.
            _mvMappingApi.createEntityMapping(conn, targetModVer, srcGroup,
                mapping);
        }

        // The count is the number found, which equals the number created only when no create
        // threw.
        map.put("entityMappings", new Integer(mappings.length));
    }

    /**
     * Copies common field mappings of the source module version and
     * sourcemodule version group to the target version. Updates the given map
     * with the total of copied field mappings.
     * 
     * @param conn
     * @param srcModVer
     * @param targetModVer
     * @param srcGroup
     * @param map
     * @exception LocalizedException
     */
    private void copyEnterpriseFieldMappings(final Connection conn,
        final WmModuleVersion srcModVer, final WmModuleVersion targetModVer,
        final WmModuleVersionGroup srcGroup,
        final Map map)
        throws LocalizedException {

        // A null entity with isAuto true asks the DAO for common field mappings across all
        // entities.
        WmFieldMapping[] mappings = GetModuleVersionBulkMappingSuggestionsDAO.findCommonFieldMappings(conn,
            srcModVer, targetModVer, srcGroup, null, true);

        WmFieldMapping mapping = null;

        for (int i = 0; i < mappings.length; i++) {
            mapping = mappings[i];
            _mvMappingApi.createFieldMapping(conn, targetModVer, srcGroup,
                mapping);
        }

        map.put("fieldMappings", new Integer(mappings.length));
    }
}
