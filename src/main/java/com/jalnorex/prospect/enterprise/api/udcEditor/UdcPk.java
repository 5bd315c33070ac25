/*
 * Abstract key for a user defined column, holding a numeric id, a username, an entity name and a
 * field name, all mutable through setters. The two-argument constructor leaves the entity and
 * field names null. getFieldName and setFieldName work on _udcName.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

/**
 * Primary Key for UDC
 * 
 */
public abstract class UdcPk {
	String _entityName;
	String _udcName;
	int _udcId;
	String _username;

	public UdcPk( int id, String username, String entityName, String fieldName ) {
		_udcId = id;
		_username = username;
		_entityName = entityName;
		_udcName = fieldName;
	}

	public UdcPk( int id, String username ) {
		this( id, username, null, null );
	}

	public int getId() {
		return _udcId;
	}

	public void setId( int id ) {
		_udcId = id;
	}

	public String getUsername() {
		return _username;
	}

	public void setUsername( String userName ) {
		_username = userName;
	}

	public String getEntityName() {
		return _entityName;
	}

	public void setEntityName( String entityName ) {
		_entityName = entityName;
	}

	public String getFieldName() {
		return _udcName;
	}

	public void setFieldName( String fieldName ) {
		_udcName = fieldName;
	}

}
