package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.prospect.enterprise.api.WmTrafficEntityMapping;

import java.util.List;

/**
 * Interface for an entity mapping for an instance agent.
 */
public interface WmInstanceEntityMapping {

	/**
	 * Get the entity for this mapping
	 * @return entity id
	 */
	public int getEntityId();

	/**
	 * datasource id for this mapping
	 * @return datasource id
	 */
	public int getDatasourceId();
	
	
	/**
	 * Get the generic mapping for this object's entity node
	 * @return WmTrafficEntityMapping
	 */
	public WmTrafficEntityMapping getEntityMapping();

	
	/**
	 * Get List of key mappings.
	 * @return List of WmFieldMapping key mappings
	 */
	public List getKeyFieldMapping();

	
	/**
	 * Get List of dimension mappings
	 * @return List of remote dimension field WmFieldMapping instances
	 */
	public List getRemoteDimensionFieldMapping();

	
	
	/**
	 * Get the version id.
	 * @return version id
	 */
	public int getModuleVersionId();

	
	/**
	 * Get the name of the module
	 * @return module name
	 */
	public String getModuleName();

	
	/**
	 * Get the version of the remote module
	 * @return module version label
	 */
	public String getVersionName();

	
	
	/**
	 * Get the staging table name for this mapping node.
	 * @return the table name
	 */
	public String getStagingTableName();
	
	
	/**
	 * Is this a valid mapping?
	 * @return true if the mapping is valid; false otherwise.
	 */
	public boolean isValid();
}
