/*
 * Base dictionary entity identified by its name alone, with equality and hashing that ignore case
 * and a validate/valid pair that requires a non-empty name; subclasses extend validate() and
 * toString().
 */
package com.jalnorex.prospect.api.dictionary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class Entity implements Serializable {
	
    private String _entityName;

    public Entity() {}
    
    /**
     * Copies only the name; a null argument throws NullPointerException.
     */
    public Entity( Entity e ) {
    	_entityName = e._entityName;
    }
    
    public Entity( String entityName ) {
    	this._entityName = entityName;
    }
    
    // Override
    public boolean equals( Object o ) {
    	if ( this == o )
            return true;
    	if ( o instanceof Entity ) {
    	    Entity de = (Entity) o;
    	    // An entity with a null name equals only the same instance.
    	    if ( _entityName == null )
    	        return false;
    	    // Names compare ignoring case, and because the test is instanceof Entity, a "Cpu"
    	    // entity of one subclass equals a "CPU" entity of another.
    	    if ( _entityName.equalsIgnoreCase( de._entityName ) )
    	        return true;
    	}
    	return false;
    }
    
    // Override
    public int hashCode() {
    	int hash = 0;
    	if ( _entityName != null ) {
    		// Upper-casing keeps the hash equal for names that equals treats as equal.
    		hash = _entityName.toUpperCase().hashCode();
    	}
    	return hash;
    }    
    
    public String getEntityName() { return _entityName; }
    public void setEntityName(String entityName) { _entityName = entityName; }
 
    public String toString()
    {
        StringBuffer value = new StringBuffer("{");
        // Object's toString puts the class name and identity hash in front of the name.
        value.append(super.toString());
        value.append(", entityName=");
        value.append( _entityName == null ? "null" : _entityName);
        value.append("}");
        return value.toString();
    }
    
	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if ( message != null )
			throw new LocalizedException( message );
	}	
	
	public LocalizedMessage validate() {
		LocalizedMessage message = null;
		
		if ( ( _entityName == null )||
			 ( _entityName.length() == 0 ) )
			message = new LocalizedMessage( "mapping.entity.null_name" );
			
		return message;
	}
}
