/*
 * Declares the remote EJB business interface that clients use to manage several groups of items:
 * enterprise entities and fields, entity links and relationships, instance data, module versions
 * with their groups, entities, fields and UDC fields, and the mappings between module-version
 * items and enterprise items. A client gets an instance from
 * WmEnterpriseMappingSessionHome.create(), and because it extends EJBObject it can release the
 * instance through the inherited remove(). Results of one call feed the next. getModuleVersions
 * yields the WmModuleVersion that scopes the group, entity, field and mapping calls.
 * getModuleVersionGroups yields the WmModuleVersionGroup that each entity and field mapping call
 * also takes. Every method declares both LocalizedException and RemoteException, so each call site
 * must catch or declare both.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.EnterpriseUdcField;
import com.jalnorex.prospect.enterprise.api.EntityLink;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMappingProblem;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;
import com.jalnorex.prospect.enterprise.api.WmInstanceSchema;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

/**
 * Defines entity aggregation mapping and related functionality. This is the
 * Client API for the Jalnorex Enterprise Server.
 * 
 */
public interface WmEnterpriseMappingSession extends javax.ejb.EJBObject {

	/*
	 * EnterpriseEntity Methods
	 */

	public void createEnterpriseEntity(WmEnterpriseEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes a WmApiEntity rather than the full WmEnterpriseEntity that createEnterpriseEntity
	 * takes. This and the following entity calls, except getEnterpriseEntities and
	 * updateEnterpriseEntity, select their target by that WmApiEntity.
	 */
	public void defineEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity entityToDefine)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void undefineEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The enable and disable calls take one entity per call, whereas the matching field calls
	 * further down take WmApiField arrays.
	 */
	public void disableEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void enableEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes no argument and returns every entity as an array; getEnterpriseEntity below is the
	 * single lookup by WmApiEntity.
	 */
	public WmEnterpriseEntity[] getEnterpriseEntities()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmEnterpriseEntity getEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Unlike the void create, update and remove calls, renaming returns a WmEnterpriseEntity. The
	 * new name is passed as a plain String next to the WmApiEntity that selects the entity.
	 */
	public WmEnterpriseEntity renameEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntityPk,
			java.lang.String newName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the full WmEnterpriseEntity value, the same type that createEnterpriseEntity takes and
	 * getEnterpriseEntity returns, so an object read from the latter has the type this call
	 * expects.
	 */
	public void updateEnterpriseEntity(WmEnterpriseEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * EnterpriseField Methods
	 */

	public void createEnterpriseFields(WmEnterpriseField[] fields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Single-field form of createEnterpriseFields. Both take WmEnterpriseField values, as
	 * updateEnterpriseFields does, while disable, enable, remove and rename select fields by
	 * WmApiField.
	 */
	public void createEnterpriseField(WmEnterpriseField field)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void disableEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiField[] enterpriseFields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void enableEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiField[] enterpriseFields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * getEnterpriseFields and getMappableEnterpriseFields share the same WmApiEntity parameter and
	 * WmEnterpriseField[] result. Swapping one for the other compiles, and only the method chosen
	 * decides which set comes back.
	 */
	public WmEnterpriseField[] getEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiEntity parentEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmEnterpriseField[] getMappableEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiEntity parentEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiField[] fieldsToDelete)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Like renameEnterpriseEntity, it returns the value type, here a WmEnterpriseField, for the
	 * WmApiField key and new String name it is given.
	 */
	public WmEnterpriseField renameEnterpriseField(com.jalnorex.prospect.enterprise.api.WmApiField enterpriseFieldPk,
			java.lang.String newName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void updateEnterpriseFields(WmEnterpriseField[] fields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Returns the same EnterpriseUdcField type that importEnterpriseUdcFields takes, so an
	 * exported array fits that import call's parameter unchanged.
	 */
	public EnterpriseUdcField[] exportEnterpriseUdcFields(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void importEnterpriseUdcFields(EnterpriseUdcField[] enterpriseUdcFields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Entity Link Methods
	 */

	public EntityLink[] getEntityLinks()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Links are created and removed by passing the EntityLink value itself, since there is no
	 * separate key type. getEntityLinks takes no filter.
	 */
	public void createEntityLink(EntityLink link)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEntityLink(EntityLink link)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Entity Relationship Methods
	 */

	public void createEntityRelationship(EntityRelationship relationship)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Array form of createEntityRelationship; removeEntityRelationship likewise has both a single
	 * and an array form.
	 */
	public void createEntityRelationships(EntityRelationship[] relationships)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public EntityRelationship[] getEntityRelationships()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * getPrimaryEntityRelationships and getSecondaryEntityRelationships take the same WmApiEntity
	 * and return the same type, so only the method name picks which set is returned.
	 * getEntityRelationships is the unfiltered form.
	 */
	public EntityRelationship[] getPrimaryEntityRelationships(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntityPk)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public EntityRelationship[] getSecondaryEntityRelationships(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntityPk)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEntityRelationship(EntityRelationship relationship)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEntityRelationships(EntityRelationship[] relationships)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Instance Data Methods
	 */

	public WmInstanceData getInstanceData(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntityPk)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the WmInstanceSchema returned by getInstanceSchema. This is a second route to instance
	 * data beside getInstanceData, which takes a WmApiEntity directly.
	 */
	public WmInstanceData getInstanceDataFromSchema(WmInstanceSchema schema)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmInstanceSchema getInstanceSchema(com.jalnorex.prospect.enterprise.api.WmApiEntity instanceType)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void updateInstanceData(WmInstanceData data)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Updates a single WmInstanceItem with a WmInstanceSchema passed alongside, whereas
	 * updateInstanceData takes a whole WmInstanceData and no schema.
	 */
	public void updateInstanceItem(WmInstanceSchema schema, WmInstanceItem item)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Server Data Methods
	 */

	public WmDataSourcePk[] getDataSourcesByEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Module Version Methods
	 */

	public WmModuleVersion[] getModuleVersions()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Selects by data source name as a String, while getDataSourcesByEntity returns WmDataSourcePk
	 * values, so that call's results are not accepted here as they are.
	 */
	public WmModuleVersion[] getModuleVersionsFromDataSource(
			java.lang.String dataSourceName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Module Version Group Methods
	 */

	public void createModuleVersionGroup(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The groups returned here are the WmModuleVersionGroup arguments that the group and mapping
	 * calls below pair with the same WmModuleVersion.
	 */
	public WmModuleVersionGroup[] getModuleVersionGroups(
			WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeModuleVersionGroup(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the module version, the group and the new name as a String. It returns nothing, unlike
	 * the enterprise entity and field renames.
	 */
	public void renameModuleVersionGroup(WmModuleVersion moduleVersion, WmModuleVersionGroup group, 
			java.lang.String newName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * ModuleVersionEntity Methods
	 */

	public WmModuleVersionEntity[] getModuleVersionEntities(
			WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
	
	/**
	 * Looks up one WmModuleVersionEntity for a module version and a WmApiEntity. That type, not
	 * WmApiEntity, is what the module-version field queries and getRemoteUdcFields take.
	 */
	public WmModuleVersionEntity getModuleVersionEntity(WmModuleVersion moduleVersion, 
			com.jalnorex.prospect.enterprise.api.WmApiEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * ModuleVersionField Methods
	 */

	public WmModuleVersionField[] getModuleVersionFields(WmModuleVersion moduleVersion, 
			WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * getModuleVersionFields, getModuleVersionDimensionFields and getModuleVersionTrafficFields
	 * share parameters and result type, so only the method chosen sets which fields come back.
	 */
	public WmModuleVersionField[] getModuleVersionDimensionFields(WmModuleVersion moduleVersion, 
			WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmModuleVersionField[] getModuleVersionTrafficFields(
			WmModuleVersion moduleVersion, WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * ModuleVersionUdcField Methods
	 */

	public WmModuleVersionUdcField[] getModuleVersionUdcFields(
			WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmModuleVersionUdcField[] getRemoteUdcFields(WmModuleVersion moduleVersion, 
			WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The result has the same type as the udcField argument, so a returned field can be passed
	 * back here or to nominateUdcField with the same module version.
	 */
	public WmModuleVersionUdcField[] getDependantUdcFields(
			WmModuleVersion moduleVersion,
			WmModuleVersionUdcField udcField)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void nominateUdcField(WmModuleVersion moduleVersion, WmModuleVersionUdcField field)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Array form of nominateUdcField. removeNominatedUdcField has only a single-field form, so
	 * undoing a batch nomination takes one call per field.
	 */
	public void nominateUdcFields(WmModuleVersion moduleVersion, WmModuleVersionUdcField[] fields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeNominatedUdcField(WmModuleVersion moduleVersion, WmModuleVersionUdcField udcField)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/*
	 * Mapping Methods
	 */

	public void createEntityMapping(WmModuleVersion moduleVersion,  
			WmModuleVersionGroup entityGroup, WmEntityMapping newMapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void createFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping newMapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmFieldMappingProblem[] validateFieldMappings(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping[] mappings)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Has the same parameters and WmFieldMappingProblem[] result as validateFieldMappings, so
	 * calling the wrong one of the two is not caught at compile time.
	 */
	public WmFieldMappingProblem[] validateAndSaveFieldMappings(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup, 
			WmFieldMapping[] mappings)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Returns a raw java.util.Map whose key and value types the signature does not fix, so callers
	 * must cast what they read. The source and target versions share one type, and swapping them
	 * still compiles.
	 */
	public java.util.Map copyEnterpriseMappings(
			WmModuleVersion sourceVersion, WmModuleVersion targetVersion,
			WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmEntityMapping[] getEntityMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmFieldMapping[] getFieldMapping(WmModuleVersion moduleVersion,
			WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Overload of getFieldMapping that adds a WmApiEntity to the module version and group; the
	 * two-argument form above has no such filter.
	 */
	public WmFieldMapping[] getFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEntityMapping(WmModuleVersion moduleVersionPk, 
			 WmModuleVersionGroup entityGroup, WmEntityMapping mapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping mapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the existing mapping plus the WmApiEntity to use and returns a WmEntityMapping.
	 * updateFieldMapping below follows the same pattern with a WmApiField and WmFieldMapping.
	 */
	public WmEntityMapping updateEntityMapping(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup,
			WmEntityMapping mapping, com.jalnorex.prospect.enterprise.api.WmApiEntity newEnterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmFieldMapping updateFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping mapping, com.jalnorex.prospect.enterprise.api.WmApiField newEnterpriseField)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Returns WmApiEntity values, the same type scheduleBackloads takes as its singleEntity
	 * argument.
	 */
	public WmApiEntity[] getBackloadingEntities()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes a module version, one WmApiEntity and a boolean dateChange flag, and returns nothing.
	 */
	public void scheduleBackloads(WmModuleVersion moduleVersion, com.jalnorex.prospect.enterprise.api.WmApiEntity singleEntity, boolean dateChange)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
