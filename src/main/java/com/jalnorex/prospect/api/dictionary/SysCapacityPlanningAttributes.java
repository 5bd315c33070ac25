/*
 * Plain serializable holder for one capacity planning attribute: its name and id, the owning
 * entity's id and name, a field name, a type string, and an integer and a floating-point default.
 * No setter checks its input.
 */
package com.jalnorex.prospect.api.dictionary;

import java.io.Serializable;

public class SysCapacityPlanningAttributes implements Serializable {

	/**
	 * A fixed value, so serialized instances stay readable while the class stays compatible.
	 */
	private static final long serialVersionUID = -737785669905953695L;
	
	private String _attrName;
	private double _defaultNum;
	private int _defaultInt;
	private int _attrId;
	private int _entityId;
	private String _type;
	private String _fieldName;
	private String _entityName;
	
	
	public void setEntityName(String name) {
		_entityName = name;
	}
	
	public String getEntityName() {
		return _entityName;
	}
	
	public void setFieldName(String name) {
		_fieldName = name;
	}
	
	public String getFieldName() {
		return _fieldName;
	}
	
	public int getAttrId() {
		return _attrId;
	}
	public void setAttrId(int attrId) {
		this._attrId = attrId;
	}
	public String getAttrName() {
		return _attrName;
	}
	public void setAttrName(String name) {
		_attrName = name;
	}
	public int getDefaultInt() {
		return _defaultInt;
	}
	public void setDefaultInt(int defaultInt) {
		this._defaultInt = defaultInt;
	}
	public double getDefaultNum() {
		return _defaultNum;
	}
	public void setDefaultNum(double defaultNum) {
		this._defaultNum = defaultNum;
	}
	public int getEntityId() {
		return _entityId;
	}
	public void setEntityId(int entityId) {
		this._entityId = entityId;
	}
	
	public String getType() {
		return _type;
	}

	public void setType(String type) {
		this._type = type;
	}

	@Override
	public String toString(){
	
		// Only the attribute name is followed by a line break; later fields are appended with no
		// separator, so output reads like "_attrId 4_defaultInt 0_defaultNum 0.0", and null
		// strings print as null.
		StringBuilder attributes=new StringBuilder("Object Value [");
		
		attributes.append("_attrName = ").append(_attrName).append("\r\n");
		attributes.append("_attrId ").append(_attrId);
		attributes.append("_defaultInt ").append(_defaultInt);
		attributes.append("_defaultNum ").append(_defaultNum);
		attributes.append("_entityId ").append(_entityId);
		attributes.append("_entityName ").append(_entityName);
		attributes.append("_fieldName ").append(_fieldName);
		attributes.append("_type ").append(_type);
		attributes.append("]");
		return attributes.toString();
	}
}
