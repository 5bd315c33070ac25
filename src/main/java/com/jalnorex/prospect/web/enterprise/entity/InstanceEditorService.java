package com.jalnorex.prospect.web.enterprise.entity;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceSchema;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides services for the InstanceEditor UI.
 */
public class InstanceEditorService implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The logger is static and so never serialized; each JVM recreates it when the class loads.
	 */
	private static transient Log _logger = LogFactory.getLog(InstanceEditorService.class);

	/**
	 * Default constructor.
	 */
	public InstanceEditorService() {
		if (_logger.isDebugEnabled()) _logger.debug("Initializing");
	}

	/**
	 * Get the instance data for the given entity.
	 *
	 * @param entity The entity whose instance data is to be obtained
	 * @return WmInstanceData object corresponding to the entity
	 */
	public WmInstanceData getInstanceData(WmApiEntity entity) throws LocalizedException {
		if (_logger.isDebugEnabled()) _logger.debug(Utilities.currentMethodName() + " called");
		WmInstanceData result = null;

		// A new mapping session is created on every call and is not reused between calls.
		WmEnterpriseMappingSession mappingService = SessionHelper.createEnterpriseMappingSession();
		try {
			result = mappingService.getInstanceData(entity);
		} catch (RemoteException e) {
			// handleRemoteException always throws, so the null result below is never returned
			// after a remote failure.
			handleRemoteException(Utilities.currentMethodName() + ": ", e);
		}

		return result;
	}

	/**
	 * Get the instance data indicated by the given instance schema.
	 *
	 * @param schema A WmInstanceSchema object indicating which instance data to get
	 * @return WmInstanceData object corresponding to the instance schema
	 */
	public WmInstanceData getInstanceDataFromSchema(WmInstanceSchema schema) throws LocalizedException {
		if (_logger.isDebugEnabled()) _logger.debug(Utilities.currentMethodName() + " called");
		WmInstanceData result = null;

		WmEnterpriseMappingSession mappingService = SessionHelper.createEnterpriseMappingSession();
		try {
			result = mappingService.getInstanceDataFromSchema(schema);
		} catch (RemoteException e) {
			handleRemoteException(Utilities.currentMethodName() + ": ", e);
		}

		return result;
	}


	public WmInstanceSchema getInstanceSchema(WmApiEntity entity) throws LocalizedException {
		if (_logger.isDebugEnabled()) _logger.debug(Utilities.currentMethodName() + " called");
		WmInstanceSchema result = null;

		WmEnterpriseMappingSession mappingService = SessionHelper.createEnterpriseMappingSession();
		try {
			result = mappingService.getInstanceSchema(entity);
		} catch (RemoteException e) {
			handleRemoteException(Utilities.currentMethodName() + ": ", e);
		}

		return result;
	}



	/**
	 * Update the persistent set of instance data.
	 *
	 * @param data the WmInstanceData to be updated
	 */


	public void updateInstanceData(WmInstanceData data) throws LocalizedException {
		if (_logger.isDebugEnabled()) _logger.debug(Utilities.currentMethodName() + " called");
		WmEnterpriseMappingSession mappingService = SessionHelper.createEnterpriseMappingSession();
		try {
			mappingService.updateInstanceData(data);
		} catch (RemoteException e) {
			handleRemoteException(Utilities.currentMethodName() + ": ", e);
		}
	}

	/** Gets the entity tree, which is a description of all entities in the model */
	public List getEntityTree() throws LocalizedException {
    // A null argument is passed as shown to request the entities for the system.
    WmCommonEntity [] entities = SessionHelper.entitiesForSystem(null);
		EntityTree tree = EntityTree.createTree(entities);
		List elements = tree.getEntityList();

		return elements;
	}





	/**
	 * Returns quietly when the EJBException has no cause, so the caller must still throw.
	 */
	private void handleEJBException(String proc, EJBException ejbError) throws LocalizedException {
		Exception e = ejbError.getCausedByException();
		if (e == null) {
			return;
		}

		// A SecurityException becomes a localized no-privilege message for the UI; any other cause
		// becomes an unchecked RuntimeException.
		if (e instanceof SecurityException) {
			LocalizedMessage msg = new LocalizedMessage("mapping.instance.no_privilege");
			_logger.error(proc + msg.getMessage());

			throw new LocalizedException(msg);
		} else {
			_logger.error(proc + e.getMessage(), e);
			throw new RuntimeException(e.getMessage());
		}
	}

	private void handleRemoteException(String proc, RemoteException re) throws LocalizedException {
		Throwable t = re.getCause();
		// A SecurityException wrapped in an EJBException is converted by handleEJBException before
		// the general path below.
		if (t instanceof EJBException) {
			handleEJBException(proc, (EJBException) t);
		}

		// If the RemoteException has no cause, t is null and this line throws NullPointerException
		// instead.
		_logger.error(proc + t.getMessage(), t);
		throw new RuntimeException(t.getMessage());
	}
}
