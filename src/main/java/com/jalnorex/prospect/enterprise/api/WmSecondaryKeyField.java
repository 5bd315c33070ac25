/*
 * Describes a field that carries a collection of related table ids. Its constructors set the field
 * name and optionally the entity name through the superclass setters, or copy another WmApiField.
 * The collection starts as an empty ArrayList, but any constructor or setter given a collection
 * stores the caller's reference, which may be null, and the getter returns that same reference.
 */
package com.jalnorex.prospect.enterprise.api;

import java.util.ArrayList;
import java.util.Collection;

public class WmSecondaryKeyField extends WmApiField {
	private static final long serialVersionUID = -4169566788336204282L;
	private Collection relatedTablesId = new ArrayList();

	public WmSecondaryKeyField(String fieldName) {
		super.setFieldName(fieldName);
	}

	public WmSecondaryKeyField(String fieldName, String entityName) {
		super.setFieldName(fieldName);
		super.setEntityName(entityName);
	}

	/**
	 * Delegates with a null entity name, so setEntityName(null) is called.
	 */
	public WmSecondaryKeyField(String fieldName, Collection relatedTablesId) {
		this(fieldName, null, relatedTablesId);
	}

	public WmSecondaryKeyField(String fieldName, String entityName, Collection relatedTablesId) {
		this(fieldName, entityName);
		this.relatedTablesId = relatedTablesId;
	}

	/**
	 * super(field) copies the given field's state, and then the given collection replaces the
	 * default empty list.
	 */
	public WmSecondaryKeyField(WmApiField field, Collection relatedTablesId) {
		super(field);
		this.relatedTablesId = relatedTablesId;
	}

	public Collection getRelatedTablesId() {
		return relatedTablesId;
	}

	public void setRelatedTablesId(Collection relatedTablesId) {
		this.relatedTablesId = relatedTablesId;
	}
}
