package com.jalnorex.prospect.api.dictionary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * Basic entity. Anybody can be an entity.
 */
public class Entity implements Serializable {
    
    private static final long serialVersionUID = 5448267578851206631L;
    private String  entityName;
    
    public Entity() {}
    
    /**
     * A very convinient copy constructor.
     * 
     * @param other
     */
    public Entity(Entity other) {
        this.entityName = other.entityName;
    }
    
    public Entity(String entityName) {
        this.entityName = entityName;
    }
    
    /** @see java.lang.Object#equals(java.lang.Object) */
    public boolean equals(Object other) {
        // Names compare case-insensitively, so "Host" equals "HOST"; an entity whose name is null
        // equals only itself.
        if (this == other) {
            return true;
        }
        if (other instanceof Entity) {
            Entity otherField = (Entity) other;
            if (entityName == null) {
                return false;
            } else if (entityName.equalsIgnoreCase(otherField.entityName)) {
                return true;
            }
        }
        return false;
    }
    
    /** @see java.lang.Object#hashCode() */
    public int hashCode() {
        int hash = 0;
        if (entityName != null) {
            // Upper-casing keeps the hash consistent with the case-insensitive equals.
            hash = entityName.toUpperCase().hashCode();
        }
        return hash;
    }
    
    public String getEntityName() {
        return entityName;
    }
    public void setEntityName(String newEntityName) {
        this.entityName = newEntityName;
    }
    
    public String toString() {
        StringBuffer msg = new StringBuffer("{");
        msg.append(super.toString());
        msg.append(", entityName=");
        msg.append((entityName == null) ? "null" : entityName);
        msg.append("}");
        return msg.toString();
    }
    /**
     * This complements 'validate' to throw the exception if needed.
     */
    public void valid() throws LocalizedException {
        // Throws the first message from validate, so it follows subclass overrides.
        LocalizedMessage message = validate();
        if (message != null) {
            throw new LocalizedException(message);
        }
    }
    /**
     * If a validation error was found, this method returns a <strong>LocalizedMessage</strong>
     * describing the validation exeption. null is returned if no validation errors
     * are found. This method should be overwritten by subclasses to allow implementation-
     * specific validations.
     * 
     * @return LocalizedMessage returns a <code>LocalizedMessage</code> if there was a 
     * validation error, null otherwise.
     */
    public LocalizedMessage validate() {
        LocalizedMessage result = null;
        // Both a null and an empty name fail with the same message.
        if ((entityName == null) || (entityName.length() == 0)) {
            result = new LocalizedMessage("mapping.entity.null_name");
        }
        return result;
    }
}
