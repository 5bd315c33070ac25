package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;

import java.io.Serializable;

/**
 * This class gives more information about a file type.
 */
public class WmFileType implements Serializable {
	
	private static final long serialVersionUID = -6916431510685317831L;
	private String _name;
	private String _entityName;
	private WmFileFrequency _frequency;
	/**
	 * The numeric id of the file type.
	 */
	private int _id;
	/**
	 * The id of the entity, kept along with the entityName.
	 */
	private String _entityId;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public String getEntityId() {
		return _entityId;
	}

	public void setEntityId(String entityId) {
		this._entityId = entityId;
	}

	public String getEntityName() {
		return _entityName;
	}

	public void setEntityName(String entityName) {
		this._entityName = entityName;
	}

	public WmFileFrequency getFrequency() {
		return _frequency;
	}

	public void setFrequency(WmFileFrequency frequency) {
		this._frequency = frequency;
	}

	/**
	 * Equality uses name, entity name and frequency; id and entity id are ignored, so two types
	 * differing only by id are equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof WmFileType) {
			WmFileType that = (WmFileType) other;
			return WmCollections.areEqual(
					new Object[] 
					      {
							this.getName(),
							this.getEntityName(),
							this.getFrequency(),
						},
					new Object[] 
					      {
							that.getName(),
							that.getEntityName(),
							that.getFrequency(),
						}
					);
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		// Hashes the same three fields equals compares, keeping the two consistent.
		return WmHashUtil.makeHashCode(_name, _entityName, _frequency);
	}
	
	/**
	 * Determines whether the information in this object represents
	 * a valid file type.
	 * @return true iff it is valid.
	 */
	public boolean isValid() {
		// The entity name is not required; a type needs a name and a valid frequency.
		return this.getName() != null
				&& this.getFrequency() != null
				&& this.getFrequency().isValid();
	}

	public String toString() {
		return "WmFileType(name=" + this.getName()
			+ "(id=" + this.getId()
			+ "), entityName=" + this.getEntityName()
			+ ", " + this.getFrequency()
			+ ")";
	}
	
}
