/*
 * Holds a serializable list of EntityRelationship objects and checks them as a group. validate
 * returns the first problem it finds: either the list is empty or a relationship's own validate
 * fails. valid turns that message into a LocalizedException. The static findSimilarRelationships
 * picks, from any list, the relationships that join the same pair of entity names, ignoring case.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is a container for an array of Entity Relationships
 * 
 */
public class EntityLink implements Serializable
{

    private static final long serialVersionUID = -4974413950756493629L;

    /**
     * Starts empty rather than null, so a fresh link fails validation with the empty-array message
     * instead of throwing.
     */
    private List _entityRelationships = new ArrayList();

    /**
     * Constructor
     */
    public EntityLink()
    {
    }

    /**
     * @return array of entity relationships
     */
    public List getEntityRelationships()
    {
        return _entityRelationships;
    }

    /**
     * Sets the array of entity relationships
     * 
     * @param entityRelationships
     */
    public void setEntityRelationships(List entityRelationships)
    {
        // The caller's list is stored directly, so later changes the caller makes to it show up
        // here.
        _entityRelationships = entityRelationships;
    }

    /**
     * @see Object#toString
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(128);

        buf.append("[").append(super.toString()).append("\n");

        for (int i = 0; i < _entityRelationships.size(); i++)
        {
            // Each element goes on its own tab-indented line with its index, e.g.
            // _entityRelationships[0]="[...]".
            buf.append("\t _entityRelationships[" + i + "]=\"" + _entityRelationships.get(i) + "\"\n");
        }

        buf.append(":]");

        return buf.toString();
    }

    /**
     * Validates information
     * 
     * @throws LocalizedException
     */
    public void valid() throws LocalizedException
    {
        // A null message means every check passed, so nothing is thrown.
        LocalizedMessage msg = validate();

        if (msg != null)
        {
            throw new LocalizedException(msg);
        }
    }

    /**
     * 
     * @return LocalizedMessage
     */
    public LocalizedMessage validate()
    {
        final int size = _entityRelationships.size();

        // An empty list is an error on its own, because a link needs at least one relationship.
        if (size == 0)
        {
            return new LocalizedMessage("mapping.entity.relationship.empty_array");
        }

        for (int i = 0; i < size; i++)
        {
            // Each element is cast to EntityRelationship, so the list must hold only that type.
            EntityRelationship entityRel = (EntityRelationship) _entityRelationships.get(i);
            LocalizedMessage msg = entityRel.validate();

            if (msg != null)
            {
                // Stops at the first failing relationship, so later ones are not checked.
                return msg;
            }
        }

        return null;
    }

    /**
     * Finds relationships that link the same primary and secondary entities
     * 
     * @param thisRel
     * @param relationships
     * @return list
     */
    public static List findSimilarRelationships(EntityRelationship thisRel, List relationships)
    {
        List similarRelationships = new ArrayList();

        String primaryEntity = thisRel.getPrimaryField().getEntityName();
        String secondaryEntity = thisRel.getSecondaryField().getEntityName();

        for (int i = 0; i < relationships.size(); i++)
        {
            EntityRelationship otherRel = (EntityRelationship) relationships.get(i);

            String otherPrimary = otherRel.getPrimaryField().getEntityName();
            String otherSecondary = otherRel.getSecondaryField().getEntityName();

            // Direction matters: ORDERS→CUSTOMERS matches orders→customers but not
            // CUSTOMERS→ORDERS. If thisRel is itself in the list, it is returned as well.
            if (primaryEntity.equalsIgnoreCase(otherPrimary) && secondaryEntity.equalsIgnoreCase(otherSecondary))
            {
                similarRelationships.add(otherRel);
            }
        }

        return similarRelationships;
    }

}
