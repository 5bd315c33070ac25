/*
 * Holds the mapping of one enterprise entity, identified by entity and datasource IDs, onto a
 * module version. It records the entity-level names, the module version details, the staging table
 * name, and per-field key and remote dimension mappings. Callers build it up through the add
 * methods. A field whose module version field or entity is null is recorded as unmapped in a
 * separate set instead of in the mapping list. The validity checks read those sets and the staging
 * table name, and toString prints mapped and unmapped fields together in one numbered listing.
 */
package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmTrafficEntityMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WmInstanceEntityMappingImpl implements WmInstanceEntityMapping {

	protected int _entityId;
	protected int _datasourceId;
	protected int _moduleVersionId;
	protected String _moduleName;
	protected String _versionName;
	protected String _stagingTableName;
	/**
	 * Ordered list of WmFieldMapping objects for fields that were mapped; it holds one entry per
	 * successful add call, so the same enterprise field added twice appears twice.
	 */
	protected List _keyFieldMappings; 
	protected List _remoteDimensionFieldMappings; 
	/**
	 * Enterprise field names of key fields last added with a null module version field or entity;
	 * isValidKeyMapping is true only while this set is empty.
	 */
	protected Set _nullKeyFieldMappings; 
	protected Set _nullDimensionFieldMappings;
	
	protected WmTrafficEntityMapping _entityMapping = null;

	public WmInstanceEntityMappingImpl(int entityId, int datasourceId) {

		// Every field is first set to its unset value (-1, null or an empty collection), so module
		// version, staging table and entity mapping read as unset until the matching add method
		// runs.
		_entityId = -1;
		_datasourceId = -1;
		_moduleVersionId = -1;
		_moduleName = null;
		_versionName = null;
		_stagingTableName = null;
		_entityMapping = null;
		_keyFieldMappings = new ArrayList(); 
		_remoteDimensionFieldMappings = new ArrayList();
		_nullKeyFieldMappings = new HashSet(); 
		_nullDimensionFieldMappings = new HashSet();

		_entityId = entityId;
		_datasourceId = datasourceId;
	}

	public int getEntityId() {
		return _entityId;
	}

	public int getDatasourceId() {
		return _datasourceId;
	}

	public WmTrafficEntityMapping getEntityMapping() {
		return _entityMapping;
	}
	
	public List getKeyFieldMapping() {
		// Read-only view over the live list, so later addKeyMapping calls show through it while
		// callers cannot change it.
		return Collections.unmodifiableList(_keyFieldMappings);
	}

	public List getRemoteDimensionFieldMapping() {
		return Collections.unmodifiableList(_remoteDimensionFieldMappings);
	}

	public int getModuleVersionId() {
		return _moduleVersionId;
	}
	public String getModuleName() {
		return _moduleName;
	}
	public String getVersionName() {
		return _versionName;
	}
	public String getStagingTableName() {
		return _stagingTableName;
	}

	public boolean isValid() {
		// Only key mappings and the staging table name count here; unmapped remote dimension
		// fields do not make the instance invalid.
		return isValidKeyMapping() && isValidStagingTableName();
	}
	
	public boolean isValidKeyMapping() {
		return _nullKeyFieldMappings.isEmpty();
	}

	public boolean isValidDimensionFieldMapping() {
		return _nullDimensionFieldMappings.isEmpty();
	}

	public boolean isValidStagingTableName() {
		// An empty string is rejected just like null.
		return (_stagingTableName != null && _stagingTableName.length() > 0);
	}
	
	/**
	 * Add a key field mapping. A null module version field or entity
	 * marks the enterprise field as unmapped.
	 * @param enterpriseFieldName
	 * @param moduleVersionFieldName
	 * @param moduleVersionEntityName
	 */
	public void addKeyMapping(
			String enterpriseFieldName,
			String moduleVersionFieldName, 
			String moduleVersionEntityName) {

		if (moduleVersionFieldName == null || 
			moduleVersionEntityName == null) {
			// The field goes only into the unmapped set; nothing is appended to the mapping list.
			_nullKeyFieldMappings.add(enterpriseFieldName);
		}
		else {
			// A later non-null call for the same field clears its unmapped mark, so the field no
			// longer blocks isValidKeyMapping.
			_nullKeyFieldMappings.remove(enterpriseFieldName);
			_keyFieldMappings.add(buildMapping(
					enterpriseFieldName,
					moduleVersionFieldName,
					moduleVersionEntityName));
		}
	}

	/**
	 * Add a remote dimension field mapping. A null module version field or
	 * entity marks the enterprise field as unmapped.
	 * @param enterpriseFieldName
	 * @param moduleVersionFieldName
	 * @param moduleVersionEntityName
	 */
	public void addRemoteDimensionFieldMapping(
			String enterpriseFieldName,
			String moduleVersionFieldName, 
			String moduleVersionEntityName) {

		if (moduleVersionFieldName == null || 
			moduleVersionEntityName == null) {
			// Same rules as addKeyMapping, but tracked in the dimension set, so only
			// isValidDimensionFieldMapping sees them.
			_nullDimensionFieldMappings.add(enterpriseFieldName);
		}
		else {
			_nullDimensionFieldMappings.remove(enterpriseFieldName);
			_remoteDimensionFieldMappings.add(buildMapping(
					enterpriseFieldName,
					moduleVersionFieldName,
					moduleVersionEntityName));
		}
	}


	/**
	 * Adds the entity mapping between the core fact entity from the enterprise
	 * to the component that will be represented by this mapping.
	 * @param enterpriseEntityName
	 * @param moduleVersionEntityName
	 * @param moduleVersionGroupName
	 */
	public void addEntityMapping(
			String enterpriseEntityName, 
			String moduleVersionEntityName,
			String moduleVersionGroupName) {
		// Each call replaces any earlier entity mapping rather than adding to it.
		_entityMapping = new WmTrafficEntityMapping();
		_entityMapping.setEnterpriseEntityName(enterpriseEntityName);
		_entityMapping.setModuleVersionEntityName(moduleVersionEntityName);
		_entityMapping.setModuleVersionGroupName(moduleVersionGroupName);
	}

	/**
	 * Sets the name of the staging table.
	 * @param stagingTableName
	 */
	protected void addStagingTableName(String stagingTableName) {
		// Protected, so outside this package only subclasses can set the name that
		// isValidStagingTableName checks.
		_stagingTableName = stagingTableName;
	}

	
	public void addModuleVersion(int moduleVersionId, String moduleName, String versionName) {
		_moduleVersionId = moduleVersionId;
		_moduleName = moduleName;
		_versionName = versionName;
	}	
	
	protected WmFieldMapping buildMapping(
			String enterpriseFieldName,
			String moduleVersionFieldName, 
			String moduleVersionEntityName) {
		WmFieldMapping mapping = new WmFieldMapping();
		mapping.setEnterpriseFieldName(enterpriseFieldName);
		mapping.setModuleVersionFieldName(moduleVersionFieldName);
		mapping.setModuleVersionEntityName(moduleVersionEntityName);
		return mapping;
	}
	
	public String toString() {
		// The 512 is only an initial capacity; the buffer grows as needed for long mapping lists.
		StringBuffer buffer = new StringBuffer(512);
		
		buffer.append("WmInstanceEntityMapping {\n");
		buffer.append("   EntityMapping {\n");
		// Stays null until addEntityMapping has run; its names then print as null.
		WmTrafficEntityMapping entityMapping = getEntityMapping();
		buffer.append("      enterpriseEntityName = ").
		       append(entityMapping == null ? null : entityMapping.getEnterpriseEntityName()).
		       append("\n      moduleVersionEntityName = ").
		       append(entityMapping == null ? null : entityMapping.getModuleVersionEntityName()).
		       append("\n      moduleVersionGroupName = ").
		       append(entityMapping == null ? null : entityMapping.getModuleVersionGroupName()).
		       append("\n      moduleName = ").
		       append(getModuleName()).
		       append("\n      versionName = ").
		       append(getVersionName()).
		       append("\n      stagingTableName = ").
		       append(_stagingTableName);
		buffer.append("\n   }\n");
		buffer.append("   KeyFieldMapping {\n");
		// The index runs on from the mapped entries into the unmapped ones: two mapped key fields
		// and one unmapped field print as FieldMapping[0], [1] and [2].
		int i = 0;
		for (Iterator iterator = getKeyFieldMapping().iterator(); iterator.hasNext(); ) {
			WmFieldMapping fieldMapping = (WmFieldMapping) iterator.next();
			buffer.append("      FieldMapping[").append(i++).append("] {").
				   append("\n         enterpriseFieldName = ").
				   append(fieldMapping.getEnterpriseFieldName()).
				   append("\n         moduleVersionFieldName = ").
				   append(fieldMapping.getModuleVersionFieldName()).
				   append("\n         moduleVersionEntityName = ").
				   append(fieldMapping.getModuleVersionEntityName()).
				   append("\n      }\n");
		}
		// Unmapped fields print with NULL placeholders after the mapped ones, in HashSet iteration
		// order, which need not match the order they were added.
		for (Iterator iterator = _nullKeyFieldMappings.iterator(); iterator.hasNext(); ) {
			String enterpriseField = (String) iterator.next();
			buffer.append("      FieldMapping[").append(i++).append("] {").
				   append("\n         enterpriseFieldName = ").
				   append(enterpriseField).
				   append("\n         moduleVersionFieldName = NULL").
				   append("\n         moduleVersionEntityName = NULL").
				   append("\n      }\n");
		}
		buffer.append("   }\n");
		buffer.append("   RemoteDimensionFieldMapping {\n");
		// Numbering restarts at zero for the dimension section.
		i = 0;
		for (Iterator iterator = getRemoteDimensionFieldMapping().iterator(); iterator.hasNext(); ) {
			WmFieldMapping fieldMapping = (WmFieldMapping) iterator.next();
			buffer.append("      FieldMapping[").append(i++).append("] {").
				   append("\n         enterpriseFieldName = ").
				   append(fieldMapping.getEnterpriseFieldName()).
				   append("\n         moduleVersionFieldName = ").
				   append(fieldMapping.getModuleVersionFieldName()).
				   append("\n         moduleVersionEntityName = ").
				   append(fieldMapping.getModuleVersionEntityName()).
				   append("\n      }\n");
		}
		for (Iterator iterator = _nullDimensionFieldMappings.iterator(); iterator.hasNext(); ) {
			String enterpriseField = (String) iterator.next();
			buffer.append("      FieldMapping[").append(i++).append("] {").
				   append("\n         enterpriseFieldName = ").
				   append(enterpriseField).
				   append("\n         moduleVersionFieldName = NULL").
				   append("\n         moduleVersionEntityName = NULL").
				   append("\n      }\n");
		}
		buffer.append("   }\n");
		buffer.append("}");
		return buffer.toString();
	}
}
