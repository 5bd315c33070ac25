/*
 * Creates, reads, updates and removes WmEntityMapping and WmFieldMapping values, always scoped by
 * a WmModuleVersion and a WmModuleVersionGroup. Mappings are created and removed one at a time and
 * read as arrays. An update passes the old mapping together with the new enterprise entity or
 * field, and returns the result. Field mappings can also be validated in batches, copied between
 * versions, and backloads can be listed and scheduled.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMappingProblem;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;

/**
 * Entity and field mapping and backload methods of the enterprise mapping session bean.
 */
public interface WmModuleVersionMappingApiBase {

	public void createEntityMapping(WmModuleVersion moduleVersion,  
			WmModuleVersionGroup entityGroup, WmEntityMapping newMapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void createFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping newMapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the same arguments as validateAndSaveFieldMappings, and both return
	 * WmFieldMappingProblem arrays, so a caller can check a batch here and then submit the same
	 * array to the saving call.
	 */
	public WmFieldMappingProblem[] validateFieldMappings(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping[] mappings)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmFieldMappingProblem[] validateAndSaveFieldMappings(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup, 
			WmFieldMapping[] mappings)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Returns a raw java.util.Map whose key and value types this signature does not fix, so
	 * callers cast. It takes a source and a target version but only one group.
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
	 * Overload of getFieldMapping that takes an added WmApiEntity argument alongside the version
	 * and group.
	 */
	public WmFieldMapping[] getFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The first parameter is named moduleVersionPk, but it has the same WmModuleVersion type as in
	 * the other calls.
	 */
	public void removeEntityMapping(WmModuleVersion moduleVersionPk, 
			WmModuleVersionGroup entityGroup, WmEntityMapping mapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeFieldMapping(WmModuleVersion moduleVersion, 
			WmModuleVersionGroup entityGroup, WmFieldMapping mapping)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Both updates return the new mapping; remote arguments are passed by value, so the mapping
	 * passed in is not changed on the caller's side.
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
	 * Takes no arguments and returns WmApiEntity values, the same type that scheduleBackloads
	 * takes as its entity.
	 */
	public WmApiEntity[] getBackloadingEntities()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes a version, one WmApiEntity and a boolean named dateChange. It returns void, so the
	 * caller sees no scheduling result other than a thrown exception.
	 */
	public void scheduleBackloads(WmModuleVersion moduleVersion, com.jalnorex.prospect.enterprise.api.WmApiEntity singleEntity, boolean dateChange)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
