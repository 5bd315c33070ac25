/*
 * Links a primary field to a secondary field that sit in different entities but share a field
 * name. validate checks, in order, that both fields are set, that each field's own validate
 * passes, that the entity names differ and that the field names match. Both name tests ignore
 * case. valid throws the first failure as a LocalizedException. equals and hashCode use both
 * fields and take direction into account, so A→B and B→A count as different relationships.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * This class is a relationship between one entity field and another
 * 
 */
public class EntityRelationship implements Serializable
{

    private static final long serialVersionUID = -4974513950755493628L;

    private WmApiField _primaryField;

    private WmApiField _secondaryField;

    /**
     * Constructor
     */
    public EntityRelationship()
    {
    }

    /**
     * @return primary field
     */
    public WmApiField getPrimaryField()
    {
        return _primaryField;
    }

    /**
     * Sets the primary field
     * 
     * @param primaryField
     */
    public void setPrimaryField(WmApiField primaryField)
    {
        _primaryField = primaryField;
    }

    /**
     * @return second field
     */
    public WmApiField getSecondaryField()
    {
        return _secondaryField;
    }

    /**
     * Sets the secondary field
     * 
     * @param secondaryField
     */
    public void setSecondaryField(WmApiField secondaryField)
    {
        _secondaryField = secondaryField;
    }

    /**
     * @see Object#equals
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof EntityRelationship)
        {
            EntityRelationship that = (EntityRelationship) obj;

            // A relationship with either field unset is equal only to itself, which the identity
            // test above catches.
            if (this._primaryField == null || this._secondaryField == null)
            {
                return false;
            }

            // Primary is compared with primary and secondary with secondary, so swapped ends are
            // not equal.
            return (this._primaryField.equals(that._primaryField) && this._secondaryField.equals(that._secondaryField));
        }

        return false;
    }

    /**
     * @see Object#hashCode
     */
    @Override
    public int hashCode()
    {
        int hashCode = 0;

        // Any relationship with an unset field hashes to 0.
        if (_primaryField != null && _secondaryField != null)
        {
            // Multiplying by 31 weights the primary field, so swapping the two fields usually
            // changes the hash.
            hashCode = 31 * _primaryField.hashCode() + _secondaryField.hashCode();
        }

        return hashCode;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(128);

        buf.append("[").append(super.toString());
        buf.append(" _primaryField=:");
        buf.append(_primaryField);
        buf.append(": _secondaryField=:");
        buf.append(_secondaryField);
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
        //
        // Validates primary and secondary fields
        //
        if (_primaryField == null || _secondaryField == null)
        {
            // This check comes first because every later step calls methods on both fields.
            return new LocalizedMessage("mapping.entity.relationship.null_field");
        }

        // The primary field is checked before the secondary, so when both are invalid the caller
        // sees only the primary's message.
        LocalizedMessage msg = _primaryField.validate();

        if (msg != null)
        {
            return msg;
        }

        msg = _secondaryField.validate();

        if (msg != null)
        {
            return msg;
        }

        //
        // Ensures that the relationship links two different entities
        // 
        if (_primaryField.getEntityName().equalsIgnoreCase(_secondaryField.getEntityName()))
        {
            // Example: ORDERS.CUST_ID with orders.CUST_ID is rejected here, because it links an
            // entity to itself.
            return new LocalizedMessage("mapping.entity.relationship.same_entity");
        }

        //
        // Ensures that the relationship field names match
        // 
        if (!_primaryField.getFieldName().equalsIgnoreCase(_secondaryField.getFieldName()))
        {
            // Example: ORDERS.CUST_ID with CUSTOMERS.cust_id passes, but ORDERS.CUST_ID with
            // CUSTOMERS.ID is rejected.
            return new LocalizedMessage("mapping.entity.relationship.different_field");
        }

        // null means the relationship passed every check.
        return null;
    }
}
