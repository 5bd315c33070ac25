/*
 * Describes a remote file type by name, entity name and frequency tag; only the name can be set
 * through a constructor, and the other two stay null until their setters are called.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class RemoteFileType implements Serializable {

	public RemoteFileType() {
		// intentionally blank
	}
	
	public RemoteFileType(String name) {
		_name = name;
	}
	
	private String _name;
	private String _entityName;
	private String _frequencyTag;
	
	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return(_name);
	}

	public void setEntityName(String entityName) {
		_entityName = entityName;
	}
	
	public String getEntityName() {
		return(_entityName);
	}
	
	public void setFrequencyTag(String tag) {
		_frequencyTag = tag;
	}
	
	public String getFrequencyTag() {
		return(_frequencyTag);
	}
	
}
