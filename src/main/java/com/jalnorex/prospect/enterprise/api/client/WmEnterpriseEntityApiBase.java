/*
 * Manages enterprise entities and the EntityRelationship values between them. A full
 * WmEnterpriseEntity is passed only to create and update. Define, undefine, enable, disable, get,
 * rename and remove take a WmApiEntity instead. Relationships are created and removed singly or in
 * arrays, and read either all at once or by an entity taken as primary or secondary. Every method
 * declares LocalizedException and RemoteException.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;

/**
 * Enterprise entity, entity link and entity relationship methods of the enterprise mapping session bean.
 */
public interface WmEnterpriseEntityApiBase {

	/**
	 * Returns void, so the caller gets nothing back; read the entity afterwards with
	 * getEnterpriseEntities or getEnterpriseEntity.
	 */
	public void createEnterpriseEntity(WmEnterpriseEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes a WmApiEntity, not the full WmEnterpriseEntity that createEnterpriseEntity takes.
	 */
	public void defineEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity entityToDefine)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void undefineEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Disable and enable take the same argument type and return nothing, so a caller must read the
	 * entity again to see its state.
	 */
	public void disableEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void enableEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmEnterpriseEntity[] getEnterpriseEntities()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * One of only two calls here that turn a WmApiEntity argument into a full WmEnterpriseEntity;
	 * renameEnterpriseEntity is the other.
	 */
	public WmEnterpriseEntity getEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Unlike the other entity changes, rename returns the WmEnterpriseEntity, so the caller can
	 * replace its copy without a separate get.
	 */
	public WmEnterpriseEntity renameEnterpriseEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntityPk,
			java.lang.String newName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the full entity and returns nothing; over the remote interface, changes the bean makes
	 * to the argument are not sent back.
	 */
	public void updateEnterpriseEntity(WmEnterpriseEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void createEntityRelationship(EntityRelationship relationship)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Array form of createEntityRelationship, which lets several relationships go in one remote
	 * call.
	 */
	public void createEntityRelationships(EntityRelationship[] relationships)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public EntityRelationship[] getEntityRelationships()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The primary and secondary lookups take the same WmApiEntity, and the method name decides
	 * which side of the relationship it is matched on.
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

	/**
	 * Array counterpart of removeEntityRelationship, one remote call for many relationships.
	 */
	public void removeEntityRelationships(EntityRelationship[] relationships)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
