package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.EntityLink;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.dao.EntityRelationDAO;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;

import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Entity relationship API.
 */

public class EntityRelationApi {

	private static final Logger _logger = LogHelper.getLogger(EntityRelationApi.class);
    
    private static final EntityRelationDAO _dao = new EntityRelationDAO();
    
    private static final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
    
	/**
	 * Must be set before a create or remove fails; otherwise the catch blocks hit a null context
	 * while marking rollback.
	 */
	private SessionContext _context;
    
    public void setSessionContext(SessionContext context) {
        _context = context;
    }

    protected SessionContext getSessionContext() {
        return _context;
    }

    /**
	 * Create entity relationships
	 * 
	 * @param entityRelationships - relationships to be created.
	 * @throws LocalizedException - if an error occurs.
	 */
	public void createEntityRelationships(EntityRelationship[] entityRelationships) throws LocalizedException {

        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            // Validation runs on the same connection before any insert, so an invalid element
            // stops the whole batch before anything is written.
            validateRelationships(connection, entityRelationships);
            _dao.createEntityRelationships(connection, entityRelationships);
        } catch (LocalizedException e) {
            // mark transaction for rollback
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
	 * Returns a list of entity relationships.
	 * 
	 * @return - a list of relationships.
	 */
	public EntityRelationship[] getEntityRelationships() throws LocalizedException {
        Connection connection = null;
        List collection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            collection = _dao.getEntityRelationships(connection);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
        
        // Conversion happens after the connection is closed; a null list from the DAO would fail
        // here with NullPointerException.
        return convertToArray(collection);
    }
    
	/**
	 * Returns a list of relationships with the given primary entity.
	 * 
	 * @param primaryEntity - the primary entity to get relationships for.
	 * @return  - a list of matching relationships.
	 * @throws LocalizedException
	 */
	public EntityRelationship[] getPrimaryEntityRelationships(WmApiEntity primaryEntity)
			throws LocalizedException {

        Connection connection = null;
        List collection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            collection = _dao.getPrimaryEntityRelationships(connection, primaryEntity);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
        
        return convertToArray(collection);
	}

	/**
	 * Returns a list of relationships with the given secondary entity.
	 * 
	 * @param secondaryEntity
	 *            secondary entity to get relationships for.
	 * @return list of relationships for the entity.
	 * 
	 */
	public EntityRelationship[] getSecondaryEntityRelationships(WmApiEntity secondaryEntity)
			throws LocalizedException {

        Connection connection = null;
        List collection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            collection = _dao.getSecondaryEntityRelationships(connection, secondaryEntity);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
        
        return convertToArray(collection);
	}

	/**
	 * Removes the specified entity relationships.
	 * 
	 * @param entityRelationships
	 *            list of entity relationships to remove.
	 * @throws LocalizedException
	 */
	public void removeEntityRelationships(EntityRelationship[] entityRelationships) throws LocalizedException {

        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            _dao.removeEntityRelationships(connection, entityRelationships);
        } catch (LocalizedException e) {
            // mark transaction for rollback
            getSessionContext().setRollbackOnly();
            throw e;
       } finally {
            WmSqlUtil.closeConnection(connection);
        }
	}
    
    /**
	 * Returns the entity links: one per pair of primary and secondary entities, holding the
	 * relationships between the two.
	 * 
	 * @return - the links.
	 */
	public EntityLink[] getEntityLinks() throws LocalizedException {
        Connection connection = null;
        List pairs = null;
        List relationships = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            pairs = _dao.getDistinctEntityRelationships(connection);
            relationships = _dao.getEntityRelationships(connection);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        EntityLink[] links = new EntityLink[pairs.size()];
        for (int i = 0; i < links.length; i++) {
            links[i] = new EntityLink();
            links[i].setEntityRelationships(EntityLink.findSimilarRelationships((EntityRelationship) pairs.get(i), relationships));
        }
        return links;
	}

	/**
	 * Creates the relationships of an entity link.
	 * 
	 * @param link - the link to be created.
	 * @throws LocalizedException - if the link is empty or an error occurs.
	 */
	public void createEntityLink(EntityLink link) throws LocalizedException {
        link.valid();
        createEntityRelationships(convertToArray(link.getEntityRelationships()));
	}

	/**
	 * Removes the relationships of an entity link.
	 * 
	 * @param link - the link to be removed.
	 * @throws LocalizedException - if the link is empty or an error occurs.
	 */
	public void removeEntityLink(EntityLink link) throws LocalizedException {
        link.valid();
        removeEntityRelationships(convertToArray(link.getEntityRelationships()));
	}
    
    /**
     * Converts a generic collection to an array.
     * 
     * @param collection
     * @return array of entity relationships
     */
    private EntityRelationship[] convertToArray(Collection collection) {
        // A presized array lets toArray fill it in place; an empty collection yields a zero-length
        // array.
        EntityRelationship[] array = new EntityRelationship[collection.size()];
        collection.toArray(array);
        return array;
    }
    
    private void validateRelationships(Connection connection, EntityRelationship[] relationships) throws LocalizedException {
        if (relationships == null) {
            // A null array fails with an unchecked exception, so createEntityRelationships does
            // not mark rollback for it.
            throw new IllegalStateException("Null Parameters");
        }

        for (int i = 0; i < relationships.length; i++) {
            EntityRelationship relationship = relationships[i];
            // Elements must be non-null; a null element fails here before any field check.
            relationship.valid();

            // Both ends of every relationship must be dimension fields. The first one that is not
            // aborts the whole batch.
            validateFieldIsDimension(connection, relationship.getPrimaryField());
            validateFieldIsDimension(connection, relationship.getSecondaryField());
        }
    }

    private void validateFieldIsDimension(Connection connection, WmApiField field) throws LocalizedException {
        // Each check queries the field definition through the shared connection, so validation
        // costs two lookups per relationship.
        if (!_fieldApi.getEnterpriseField(connection, field).isDimension()) {
            LocalizedMessage message = new LocalizedMessage(
                    "mapping.entity.relationship.not_dimension",
                    field.getEntityName(), field.getFieldName());
            _logger.error("validateFieldIsDimension: " + message.getMessage());
            throw new LocalizedException(message);
        }
    }
}
